package com.samsung.knox.securefolder.common.util

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.io.InputStream
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException

/**
 * Secure Folder app versionChecker impl class
 */
class SecureFolderVersionCheckerImpl : SecureFolderVersionChecker, KoinComponent {

    private val tag = "SecureFolderVersionCheckerImpl"

    private val history: History by inject(qualifier = named("applicationHistory"))

    private val xmlPullParserHelper: XmlPullParserHelper by inject()

    private val galaxyStoreStubUrlHelper: GalaxyStoreStubUrlHelper by inject()

    private val dispatcherProvider: DispatcherProvider by inject()

    private val versionUpdatePreferenceHelper: VersionUpdatePreferenceHelper by inject()

    /**
     * function to filter ResultCode
     * @return filtered ResultCode, 3 for any code that is not known
     */
    private fun filteringResultCode(resultCode: Int): Int {
        // Only codes 0, 1, 2 and 1000 pass through unchanged. Every other value, including the 3
        // used for fetch or parse failures, becomes 3, which checkVersion treats as retry.
        return when (resultCode) {
            0, 1, 2, 1000 -> {
                resultCode
            }

            else -> {
                3
            }
        }
    }

    /**
     * function to get inputStream for XmlPullParser
     * @param serverURL, server URL
     * @return InputStream, result inputStream
     */
    private fun getInputStream(serverURL: URL): InputStream {
        with(serverURL.openConnection()) {
            // Timeouts are in milliseconds: 10 s to connect and 5 s per read. Going past either
            // throws SocketTimeoutException, which getStubServerResultCode maps to 3.
            connectTimeout = 10000
            readTimeout = 5000
            return inputStream
        }
    }

    /**
     * getResultCodeFromURL impl method
     * @param serverURL, url to get result code from
     * @return resultCode, or empty string
     */
    private fun getResultCodeFromURL(serverURL: URL): String {
        // `use` closes the stream even when parsing throws. A missing code becomes "", which fails
        // toInt() and so also ends up as 3.
        return getInputStream(serverURL).use {
            xmlPullParserHelper.getResultCode(it) ?: ""
        }
    }

    /**
     * function to get a resultCode from galaxyStore stub server
     * @return resultCode, 3 when the code can't be fetched or parsed
     */
    private suspend fun getStubServerResultCode(): Int {
        // The network call runs on the io dispatcher. Only these three exceptions become 3; any
        // other exception from the connection or parser propagates to the caller of checkVersion.
        return withContext(dispatcherProvider.io) {
            var resultCode: Int
            try {
                resultCode = getResultCodeFromURL(galaxyStoreStubUrlHelper.getURL()).toInt()
            } catch (nfException: NumberFormatException) {
                resultCode = 3
            } catch (unknownHostException: UnknownHostException) {
                resultCode = 3
            } catch (socketTimeoutException: SocketTimeoutException) {
                resultCode = 3
            }
            resultCode
        }
    }

    /**
     * function to get version update status
     * @return status code
     */
    private suspend fun getUpdatingStatus(): Int {
        return getStubServerResultCode().run {
            filteringResultCode(this)
        }.apply {
            history.i(tag, "getUpdatingStatus() return [$this]")
        }
    }

    /**
     * on result retry action for checkVersion method
     * @param versionCheckerListener, listener to callback from check version method
     */
    private fun onResultCodeRetry(versionCheckerListener: VersionCheckerListener) {
        // The badge is visible only after a code 2 result, so a retry also hides any badge shown
        // earlier.
        versionUpdatePreferenceHelper.setBadgeVisible(false)
        versionCheckerListener.onResultCodeRetry()
    }

    /**
     * on result update available action for checkVersion method
     * @param versionCheckerListener, listener to callback from check version method
     */
    private fun onResultCodeUpdateAvailable(versionCheckerListener: VersionCheckerListener) {
        versionUpdatePreferenceHelper.setBadgeVisible(true)
        versionCheckerListener.onResultCodeUpdateAvailable()
    }

    /**
     * on result update not available action for checkVersion method
     * @param versionCheckerListener, listener to callback from check version method
     */
    private fun onResultCodeUpdateNotAvailable(versionCheckerListener: VersionCheckerListener) {
        versionUpdatePreferenceHelper.setBadgeVisible(false)
        versionCheckerListener.onResultCodeUpdateNotAvailable()
    }

    /**
     * function to check version
     */
    override suspend fun checkVersion(versionCheckerListener: VersionCheckerListener) {
        // Both 0 and 1 mean no update. A 1000 survives filtering but still lands in the retry
        // branch here, together with 3.
        when (getUpdatingStatus()) {
            0, 1 -> {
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
