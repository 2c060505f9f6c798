/*
 * Logs the outcome of each HTTP call passing through this OkHttp interceptor into the
 * backup-restore history, masking access tokens and response URLs unless ObneNo's
 * loggingCloudDetailHistory flag is set. intercept proceeds with the request and logs then
 * rethrows any exception. It logs a 200 response at verbose level, link-status URLs as warnings
 * and every other code as an error, then returns the response unchanged. The private helpers only
 * shape log strings and read the flag on each call, so a flag change applies to the next request.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import java.net.HttpURLConnection
import java.util.regex.Pattern
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CustomHttpLogger : Interceptor, KoinComponent {

    private val tag: String = "CustomHttpLogger"
    /**
     * Resolved lazily from Koin under the backupRestoreHistory qualifier, so that definition must
     * exist before the first log call.
     */
    private val history: History by inject(named("backupRestoreHistory"))
    private val obneNo: ObneNo by inject()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val androidHttpClientLog = try {
            chain.proceed(request)
        } catch (e: Exception) {
            val urlString = request.url.toString()
            history.e(tag, "intercept::proceed() - exception[${e.message}], requestUrl[${removeAccessToken(urlString)}]")
            // Rethrown after logging so OkHttp and the caller still see the failure; the URL is
            // masked with removeAccessToken first.
            throw e
        }

        val responseCode = androidHttpClientLog.code

        // Only exactly 200 counts as success here; 201, 204 and other codes fall through to the
        // warning or error branches.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            history.v(tag, "intercept() - HTTP_OK, response[${getResponseMessage(response = androidHttpClientLog)}]")
            return androidHttpClientLog
        }

        val requestUrl = androidHttpClientLog.request.url.toString()
        // Case-sensitive match; these responses are logged as warnings with the masked response
        // summary instead of as errors.
        if (requestUrl.contains("odi/v1/link/status", ignoreCase = false)) {
            history.w(tag, "intercept() - include odi vi link status, response[${getResponseMessage(response = androidHttpClientLog)}]")
        } else {
            val sanitizedRequestUrl = requestUrl.sanitizeAccessToken()
            val responseBody = androidHttpClientLog.body

            history.e(tag, "intercept() - responseCode[$responseCode], responseBody[$responseBody], " +
                    "urlString[${removeAccessToken(urlString = sanitizedRequestUrl)}]")
        }
        return androidHttpClientLog
    }

    private fun getResponseMessage(response: Response): String {
        val responseString = response.toString()

        // With detail logging on, the full Response.toString() including its url is logged;
        // otherwise the url part is masked.
        if (obneNo.loggingCloudDetailHistory) {
            return responseString
        } else {
            return removeUrlInfo(responseMessage = responseString)
        }
    }

    private fun removeAccessToken(urlString: String): String {
        if (obneNo.loggingCloudDetailHistory) {
            return urlString
        } else {
            // The greedy .+ runs to the end of the string, so everything after the token is masked
            // too: ?access_token=abc&x=1 becomes ?access_token=[***].
            val pattern = Pattern.compile("access_token=.+")
            val matcher = pattern.matcher(urlString)
            return matcher.replaceAll("access_token=[***]")
        }
    }

    private fun removeUrlInfo(responseMessage: String): String {
        val pattern = Pattern.compile("url=https?:\\/\\/.+\\}")
        val matcher = pattern.matcher(responseMessage)
        return matcher.replaceAll("url=[***]}")
    }

    private fun String.sanitizeAccessToken(): String {
        // Case-sensitive search; a URL without the token is returned as is.
        return if (this.contains("access_token", false)) {
            this.substring(0, this.indexOf("access_token"))
        } else {
            this
        }
    }
}
