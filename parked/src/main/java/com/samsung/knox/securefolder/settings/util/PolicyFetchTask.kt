/*
 * Downloads a policy HTML page in the background and hands it, restyled for the current night
 * mode, to a PolicyResponse along with the URL that answered. The init block builds two
 * country-specific URLs from the agreed-terms country code. execute launches the work on the IO
 * dispatcher: getServerResponse tries those URLs and then a global fallback, repeatInBackground
 * makes each request, and readStream reads the body. repeatInBackground records the winning URL in
 * the shared serverUrl field, which execute reads after the fetch finishes.
 */
package com.samsung.knox.securefolder.settings.util

import android.app.UiModeManager
import com.samsung.knox.securefolder.debug.dump.History
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PolicyFetchTask(private val policyResponse: PolicyResponse) : KoinComponent {

    val tag: String = javaClass.simpleName

    private val history: History by inject(named("applicationHistory"))
    private val coroutineScope: CoroutineScope by inject(named("global"))
    private val dispatcherIO: CoroutineDispatcher by inject(named("io"))

    private var url: URL? = null
    /**
     * Set only after an HTTP 200 body has been read, so a failed fetch leaves any value from an
     * earlier run, or null on a fresh task.
     */
    private var serverUrl: String? = null

    private val policyUtil: AboutPolicyUtil = AboutPolicyUtil()
    private var FIRST_URL: String
    private var SECOND_URL: String

    /**
     * For "kr" both URLs are the same kor/kor page, so the second try repeats the first.
     * Otherwise, for country "de" on a German device, the URLs are .../de/deu/globalpp.html and
     * then .../de/default/globalpp.html. An empty code leaves an empty path segment.
     */
    init {
        val countryCode = policyUtil.countryCodeAgreedTerms
        if (countryCode.isNotEmpty() && "kr".equals(countryCode, ignoreCase = true)) {
            FIRST_URL = "https://static.policy.example/contents/legal/" + "kor" + "/" + "kor" + "/globalpp.html"
            SECOND_URL = "https://static.policy.example/contents/legal/" + "kor" + "/" + "kor" + "/globalpp.html"
        } else {
            FIRST_URL = "https://static.policy.example/contents/legal/$countryCode/" + Locale.getDefault().isO3Language + "/globalpp.html"
            SECOND_URL = "https://static.policy.example/contents/legal/$countryCode/" + "default" + "/globalpp.html"
        }
    }

    /**
     * Returns at once; setPolicyData is later called from a thread of the IO dispatcher, not from
     * the caller's thread.
     */
    fun execute() {
        history.d(tag, "execute")

        coroutineScope.launch(dispatcherIO) {

            val serverResponse: String? = getServerResponse()

            // When every attempt fails, the listener gets a null page so it can still react.
            if (serverResponse == null) {
                policyResponse.setPolicyData(null, serverUrl)
                return@launch
            } else {
                val resultOnPolicyData: String = getResultOnPolicyData(serverResponse)
                policyResponse.setPolicyData(resultOnPolicyData, serverUrl)
            }
        }
    }

    private fun getResultOnPolicyData(serverResponse: String): String {
        var resultOnPolicyData: String = serverResponse
        // The style block is inserted just before "</head>", or at the start if there is none, so it
        // applies to the whole body.
        val codeIndexTemp = resultOnPolicyData.indexOf("</head>").coerceAtLeast(0)
        var resultOnPolicyData2: String? = null

        // The UiModeManager is fetched from Koin on each call, so the current mode is read when
        // the page arrives.
        val uiModeManager: UiModeManager = get()

        // Only MODE_NIGHT_YES selects the dark colours; automatic and every other mode get the
        // light style.
        if (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
            resultOnPolicyData2 = (StringBuilder(resultOnPolicyData)
                .insert(
                codeIndexTemp,
                "<style type=\"text/css\">body{color: #e0e0e0; background-color: #000000;}\"></style>"
            )).toString()
        } else {
            resultOnPolicyData2 = (StringBuilder(resultOnPolicyData).insert(
                codeIndexTemp,
                "<style type=\"text/css\">body{color: #505050; background-color: #f2f2f2;}\"></style>"
            )).toString()
        }
        resultOnPolicyData = resultOnPolicyData2
        return resultOnPolicyData
    }

    private fun getServerResponse(): String? {
        var serverResponse: String? = null
        var connectionCount = 0

        // At most two rounds run, and each round tries the first, second and global URLs in that
        // order until one succeeds. That allows up to six requests before null is returned.
        while (connectionCount++ < 2 && serverResponse == null) {
            // First connection try
            serverResponse = repeatInBackground(FIRST_URL)
            // Second connection try
            if (serverResponse == null) {
                serverResponse = repeatInBackground(SECOND_URL)
            }
            // Third connection try
            if (serverResponse == null) {
                serverResponse = repeatInBackground(
                    "https://static.policy.example/contents/legal/global/default/globalpp.html"
                )
            }
        }

        history.d(tag, "getServerResponse serverResponse = $serverResponse")
        return serverResponse
    }

    /**
     * Returns the body only for HTTP 200. Any other code, an IOException (including one rethrown
     * by readStream) or a RuntimeException is logged and yields null.
     */
    private fun repeatInBackground(requestedUrl: String): String? {
        var responseAfter: String? = null

        history.d(tag, "repeatInBackground requestedUrl = $requestedUrl")
        var urlConnection: HttpURLConnection? = null
        try {
            url = URL(requestedUrl)

            history.d(tag, "repeatInBackground url = $url")

            urlConnection = url?.openConnection() as HttpURLConnection?

            history.d(tag, "repeatInBackground urlConnection = $urlConnection")

            if (urlConnection != null) {

                // Reading responseCode is what actually opens the connection and sends the
                // request.
                val responseCode: Int = urlConnection.responseCode

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val `in` = urlConnection.inputStream
                    responseAfter = readStream(`in`)
                    // Set after readStream returns, so a read failure does not mark this URL as
                    // the server that answered.
                    serverUrl = requestedUrl

                    history.d(tag, "repeatInBackground responseCode is HTTP_OK : serverUrl = $serverUrl, serverResponse = $responseAfter")
                } else {
                    history.e(tag, "repeatInBackground responseCode $responseCode, ${urlConnection.responseMessage}")
                }
            }
        } catch (e: IOException) {
            history.e(tag, "IOException is :" + e.message)
        } catch (e: RuntimeException) {
            history.e(tag, "RuntimeException is :" + e.message)
        } finally {
            // Runs on success and on failure, so no connection is left open between attempts.
            urlConnection?.disconnect()
        }
        return responseAfter
    }

    /**
     * readLine strips line endings, so lines are joined with no separator. A read error is passed
     * on to the caller.
     */
    private fun readStream(inputStream: InputStream): String {
        val response = StringBuffer()
        var `in`: BufferedReader? = null
        try {
            `in` = BufferedReader(InputStreamReader(inputStream))
            var inputLine: String? = ""
            while ((`in`.readLine().also { inputLine = it }) != null) {
                response.append(inputLine)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        } finally {
            try {
                `in`?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        history.e(tag, "response is $response")

        return response.toString()
    }

}
