/*
 * Resolves the Galaxy Store stub update-check URL for China by caching a server host in the
 * secure-folder preferences. The updateCheckUrl getter reads the cached host and its fetch time,
 * calls getCNVasURL for a fresh host when the cache is empty or over a day old, and stores the
 * result. It then builds the HTTPS URL, or throws when no host is known. Errors along the way are
 * logged to the injected application history.
 */
package com.samsung.knox.settings.securefolder.util

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.preference.Preference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets

class ChinaGalaxyStoreStubParameterUtilImpl: ChinaGalaxyStoreStubParameterUtil, KoinComponent {
    companion object

    private val tag = ChinaGalaxyStoreStubParameterUtilImpl::class.java.simpleName

    /**
     * Both dependencies are resolved lazily through Koin by their named qualifiers.
     */
    private val history: History by inject(named("applicationHistory"))
    private val sharedPreference: Preference by inject(named("PREF_SECURE_FOLDER"))

    /**
     * Returns the text between the serverURL tags in the server's response. It returns an empty
     * string when the response isn't HTTP 200, no line matches, or a step throws before a value is
     * found. It blocks the calling thread on network I/O.
     */
    private fun getCNVasURL(): String {
        var cnVasURL = ""
        val cnVasURLServer = "https://vas.store.example/getCNVasURL.as"
        var reader: BufferedReader? = null
        var httpURLConnection: HttpURLConnection? = null
        try {
            httpURLConnection = URL(cnVasURLServer).openConnection() as HttpURLConnection
            // Any other status skips reading, so the method returns an empty string.
            if (httpURLConnection.responseCode == HttpURLConnection.HTTP_OK) {
                reader = BufferedReader(InputStreamReader(httpURLConnection.inputStream, StandardCharsets.UTF_8))
                reader.lineSequence().forEach { line ->
                    if (line.contains("serverURL")) {
                        try {
                            // Text after "<serverURL>", cut at "</serverURL>" and trimmed; a line
                            // without that tag throws at [1] and the failure is logged.
                            cnVasURL = line.split(Regex("<serverURL>"))[1].split(Regex("</serverURL>"))[0].trim()
                            return@forEach
                        } catch (e: IndexOutOfBoundsException) {
                            history.e(tag,"getCNVasURL IndexOutOfBoundsException: ${e.message}")
                        }
                    }
                }
                // Closes the reader on the success path. Failures close it in the catch below
                // instead.
                reader.close()
            }
        } catch (e: Throwable) {
            // Any failure, network or parsing, is only logged here and is not rethrown.
            history.e(tag,"getCNVasURL Throwable: ${e.message}")
            if (reader != null) {
                try {
                    reader.close()
                } catch(e: IOException) {
                    history.e(tag,"getCNVasURL IOException: ${e.message}")
                }
            }
        } finally {
            // Runs on every path, including non-200 responses and exceptions.
            httpURLConnection?.disconnect()
        }
        return cnVasURL
    }

    override val updateCheckUrl: String
        get() {
            var cnVasUrl =  sharedPreference.getString("cnVasURL", "")
            val cnVasTime = sharedPreference.getLong("cnVasTime", 0L)
            // 1000 * 60 * 60 * 24 = 86,400,000 milliseconds.
            val oneDay = 1000 * 60 * 60 * 24
            // The default time of 0 makes the first call always stale.
            val needToGetCNVasURL = (System.currentTimeMillis() - cnVasTime > oneDay)
            if (cnVasUrl.isEmpty() || needToGetCNVasURL) {
                cnVasUrl = getCNVasURL()
                // An empty result is stored too, but the isEmpty check above forces a refetch on
                // the next call anyway.
                sharedPreference.setString("cnVasURL", cnVasUrl)
                sharedPreference.setLong("cnVasTime", System.currentTimeMillis())
            }

            if (cnVasUrl.isNotEmpty()) {
                return String.format("https://%s/stub/stubUpdateCheck.as", cnVasUrl)
            } else {
                // Callers must handle this exception when no host could be fetched.
                throw IllegalStateException("Not found china domain")
            }

        }
}
