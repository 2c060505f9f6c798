/*
 * Works out the address used for the store stub's update check. It takes a server host from a
 * remote response and caches it in preferences for up to a day. updateCheckUrl reads the cached
 * host and when it was saved. If the host is empty or stale, it calls cnVASURL and stores the new
 * host with the current time. It then puts the host into the check path, or throws if there is
 * still no host. cnVASURL reads the response line by line and pulls out the serverURL tag's text,
 * logging failures to history and otherwise returning an empty string.
 */
package com.samsung.knox.securefolder.settings.util

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets

class ChinaGalaxyStoreStubParameterUtilImpl : ChinaGalaxyStoreStubParameterUtil, KoinComponent {

    private val tag = ChinaGalaxyStoreStubParameterUtilImpl::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val sharedPreference: Preference by inject(named("PREF_SECURE_FOLDER"))

    override val updateCheckUrl: String
        get() {
            var cnvasURL = sharedPreference.getString(PREF_CN_VAS_URL, "")
            val lastUpdateTime = sharedPreference.getLong(PREF_CN_VAS_TIME, 0).toLong()

            //refresh if needed
            if (cnvasURL.length == 0 ||
                    UPDATE_TIME < System.currentTimeMillis() - lastUpdateTime) {
                cnvasURL = cnVASURL
                sharedPreference.setString(PREF_CN_VAS_URL, cnvasURL)
                sharedPreference.setLong(PREF_CN_VAS_TIME, System.currentTimeMillis())
            }

            if (cnvasURL.length > 0) {
                return java.lang.String.format(UPDATE_CHECK_PATH, cnvasURL)
            }

            throw IllegalStateException("Not found china domain")
        }

    @Suppress("LongMethod", "NestedBlockDepth")
    private val cnVASURL: String
        private get() {
            var reader: BufferedReader? = null
            var conn: HttpURLConnection? = null
            var cnvasURL = ""
            try {
                val url = URL(CHINA_VAS_URL)
                conn = url.openConnection() as HttpURLConnection
                // A status other than 200 returns an empty host, which makes updateCheckUrl throw.
                if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                    return ""
                }
                reader = BufferedReader(InputStreamReader(conn.inputStream,
                        StandardCharsets.UTF_8))
                for (line in reader.lineSequence()) {
                    if (line.contains(CHINA_VAS_SERVER_URL)) {
                        // Each matching line overwrites the result, so the last match wins. For
                        // the line <serverURL> cn.host </serverURL>, the two splits and trim give
                        // cn.host. A line that mentions serverURL without the opening tag splits
                        // into one part, and the index error is logged and skipped.
                        try {
                            val serverUrl = line.split(
                                    CHINA_VAS_SERVER_URL_TAG.toRegex())
                            cnvasURL = serverUrl[1].split(
                                    CHINA_VAS_SERVER_URL_TAG_END.toRegex())[0].trim()
                        } catch (exception: IndexOutOfBoundsException) {
                            history.e(tag, "getCNVasURL IndexOutOfBoundsException: " + exception.message)
                        }
                    }
                }
                reader.close()
            } catch (throwable: Throwable) {
                // Any other failure, such as a network error, is logged here, and the host parsed
                // so far is still returned.
                history.e(tag, "getCNVasURL Throwable: " + throwable.message)
                try {
                    reader?.close()
                } catch (exception: IOException) {
                    history.e(tag, "getCNVasURL IOException: " + exception.message)
                }
            } finally {
                conn?.disconnect()
            }

            return cnvasURL
        }

    companion object {
        private const val PREF_CN_VAS_URL = "cnVasURL"
        private const val PREF_CN_VAS_TIME = "cnVasTime"
        /**
         * One day in milliseconds, compared against the age of the cached host.
         */
        private const val UPDATE_TIME = 24 * 60 * 60 * 1000 // 24 hour
        private const val CHINA_VAS_URL = "https://vas.appstore.example/getCNVasURL.as"
        private const val CHINA_VAS_SERVER_URL = "serverURL"
        private const val CHINA_VAS_SERVER_URL_TAG = "<serverURL>"
        private const val CHINA_VAS_SERVER_URL_TAG_END = "</serverURL>"
        private const val UPDATE_CHECK_PATH = "https://%s/stub/stubUpdateCheck.as"
    }
}
