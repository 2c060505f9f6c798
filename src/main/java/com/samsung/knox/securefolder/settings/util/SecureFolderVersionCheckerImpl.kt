/*
 * Asks a stub server for an update result code, reports it to a listener and stores whether the
 * update badge shows. checkVersion calls getUpdatingStatus. On the IO dispatcher, that fetches the
 * URL from galaxyStoreStubUrlHelper, reads the result code from the XML reply and maps the caught
 * network and number-format exceptions to 3. filteringResultCode turns unknown codes into 3, and
 * the status is logged. Then 0 or 1 clears the badge and reports no update, 2 sets it and reports
 * an update, and every other code clears it and asks for a retry.
 */
package com.samsung.knox.securefolder.settings.util

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.XmlPullParserHelper
import java.io.InputStream
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLConnection
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SecureFolderVersionCheckerImpl : SecureFolderVersionChecker, KoinComponent {
    private val tag = "SecureFolderVersionCheckerImpl"
    private val history: History by inject(named("applicationHistory"))
    private val xmlPullParserHelper: XmlPullParserHelper by inject()
    private val galaxyStoreStubUrlHelper: GalaxyStoreStubUrlHelper by inject()
    private val dispatcherProvider: DispatcherProvider by inject()
    private val versionUpdatePreferenceHelper: VersionUpdatePreferenceHelper by inject()

    // Any result code other than 0, 1, 2 or 1000 is treated as 3.
    private fun filteringResultCode(resultCode: Int): Int {
        if (resultCode != 0 && resultCode != 1 && resultCode != 2 && resultCode != 1000) {
            return 3
        }
        return resultCode
    }

    private fun getInputStream(serverURL: URL): InputStream {
        val connection: URLConnection = serverURL.openConnection()
        // The timeouts are in milliseconds: 10 s to connect and 5 s to read. Going over either
        // throws SocketTimeoutException, which getStubServerResultCode catches.
        connection.connectTimeout = 10000
        connection.readTimeout = 5000
        return connection.getInputStream()
    }

    /**
     * `use` closes the stream even when parsing throws. A missing code becomes "", and toInt
     * rejects it with NumberFormatException, so the caller falls back to 3.
     */
    private fun getResultCodeFromURL(serverURL: URL): String =
        getInputStream(serverURL).use { inputStream ->
            xmlPullParserHelper.getResultCode(inputStream) ?: ""
        }

    private suspend fun getStubServerResultCode(): Int =
        withContext(dispatcherProvider.io) {
            // On network or parse failures the default code 3 is returned.
            var resultCode = 3
            // Only these four exception types are swallowed, and any other exception propagates
            // out of checkVersion. For example, a reply of "2" gives 2, while "abc" keeps 3.
            try {
                resultCode = getResultCodeFromURL(galaxyStoreStubUrlHelper.getURL()).toInt()
            } catch (unknownHostException: UnknownHostException) {
            } catch (socketTimeoutException: SocketTimeoutException) {
            } catch (socketException: SocketException) {
            } catch (numberFormatException: NumberFormatException) {
            }
            resultCode
        }

    private suspend fun getUpdatingStatus(): Int {
        // For example, a server code of 7 is filtered to 3 and ends in the retry branch.
        val status = filteringResultCode(getStubServerResultCode())
        history.i(tag, "getUpdatingStatus() return [$status]")
        return status
    }

    private fun onResultCodeRetry(versionCheckerListener: VersionCheckerListener) {
        // The badge is stored before the listener is told, so a listener reading isBadgeVisible
        // sees the new value.
        versionUpdatePreferenceHelper.isBadgeVisible = false
        versionCheckerListener.onResultCodeRetry()
    }

    private fun onResultCodeUpdateAvailable(versionCheckerListener: VersionCheckerListener) {
        versionUpdatePreferenceHelper.isBadgeVisible = true
        versionCheckerListener.onResultCodeUpdateAvailable()
    }

    private fun onResultCodeUpdateNotAvailable(versionCheckerListener: VersionCheckerListener) {
        versionUpdatePreferenceHelper.isBadgeVisible = false
        versionCheckerListener.onResultCodeUpdateNotAvailable()
    }

    override suspend fun checkVersion(versionCheckerListener: VersionCheckerListener) {
        // filteringResultCode keeps 1000, but here it falls to else like 3, so it clears the badge
        // and triggers a retry.
        when (getUpdatingStatus()) {
            0,
            1 -> {
                onResultCodeUpdateNotAvailable(versionCheckerListener)
            }

            2 -> {
                onResultCodeUpdateAvailable(versionCheckerListener)
            }

            else -> {
                onResultCodeRetry(versionCheckerListener)
            }
        }
    }

    companion object
}
