/*
 * An OkHttp interceptor that passes each request down the chain unchanged, writes one line about
 * the outcome to the injected backup-restore History, and then returns the response. Failures from
 * proceed are logged and rethrown, 200 replies are logged at verbose level, non-200 replies to the
 * link-status path at debug level, and all other replies at error level. Whether URLs and access
 * tokens are masked in these lines depends on the loggingCloudDetailHistory flag of the injected
 * ObneNo, which is read each time a message is built.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network

import com.samsung.knox.securefolder.debug.ObneNo
import com.samsung.knox.securefolder.debug.dump.History
import java.io.IOException
import java.net.HttpURLConnection
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CustomHttpLogger : Interceptor, KoinComponent {
    private val tag = javaClass.simpleName
    private val history by inject<History>(named("backupRestoreHistory"))
    private val obneNo by inject<ObneNo>()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            history.e(
                tag,
                "intercept::proceed() - exception[${e.message}], requestUrl[${
                    removeAccessToken(chain.request().url.toString())
                }]"
            )
            // Rethrown unchanged, so the caller sees the same failure it would see without this
            // interceptor; only the log line is added.
            throw e
        }

        when (response.code) {
            HttpURLConnection.HTTP_OK -> {
                history.v(
                    tag,
                    "intercept() - HTTP_OK, response[${getResponseMessage(response)}]"
                )
            }

            else -> {
                val requestUrl = response.request.url.toString()
                // Non-200 replies to the link-status endpoint are logged at debug level rather
                // than as errors.
                if (requestUrl.contains("odi/v1/link/status")) {
                    history.d(
                        tag,
                        "intercept() - include odi vi link status, response[${getResponseMessage(response)}]"
                    )
                } else {
                    val sanitizedRequestUrl = sanitizeAccessToken(requestUrl)
                    val responseBody = response.body.toString()
                    val responseCode = response.code

                    history.e(
                        tag,
                        "intercept() - responseCode[$responseCode], responseBody[$responseBody], urlString[${
                            removeAccessToken(sanitizedRequestUrl)
                        }]"
                    )
                }
            }
        }
        return response
    }

    private fun sanitizeAccessToken(requestUrl: String): String {
        if (requestUrl.contains("access_token")) {
            val removeIndex = requestUrl.indexOf("access_token")
            return requestUrl.substring(0, removeIndex)
        }
        return requestUrl
    }

    private fun getResponseMessage(response: Response): String {
        val responseMessage = response.toString()
        // With detailed logging on, the full Response text is kept; otherwise removeUrlInfo masks
        // its url field.
        return when (obneNo.loggingCloudDetailHistory) {
            true -> responseMessage
            false -> removeUrlInfo(responseMessage)
        }
    }

    private fun removeUrlInfo(responseMessage: String): String {
        val REGEX_URL_INFO_RESPONSE = """url=https?:\/\/.+\}"""
        val replaceMessage = "url=[***]}"

        return responseMessage.replace(REGEX_URL_INFO_RESPONSE.toRegex(), replaceMessage)
    }

    private fun removeAccessToken(message: String): String {
        // The greedy .+ masks everything from the first access_token= to the end of the line,
        // including any later query parameters; for example ?access_token=abc&x=1 becomes
        // ?access_token=[***].
        val REGEX_ACCESS_TOKEN = "access_token=.+"
        val replaceMessage = "access_token=[***]"

        val loggingCloudDetailHistoryEnabled = obneNo.loggingCloudDetailHistory
        return when (loggingCloudDetailHistoryEnabled) {
            true -> message
            false -> message.replace(REGEX_ACCESS_TOKEN.toRegex(), replaceMessage)
        }
    }
}
