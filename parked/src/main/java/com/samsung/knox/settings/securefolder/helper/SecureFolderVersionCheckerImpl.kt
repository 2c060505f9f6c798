/*
 * Asks the stub server whether an update exists and reports the answer to a
 * VersionCheckerListener. checkVersion calls getUpdatingStatus, which fetches the server's XML on
 * dispatcherProvider.io, has xmlPullParserHelper pull out the resultCode text, converts it to an
 * Int and folds it to 0, 1, 2, 3 or 1000. The status then picks one callback: 0 or 1 means no
 * update, 2 means an update is available, and 3 or 1000 means retry.
 */
package com.samsung.knox.settings.securefolder.helper

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.settings.securefolder.util.GalaxyStoreStubUrlHelper

import java.io.InputStream
import java.net.URL

import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SecureFolderVersionCheckerImpl : SecureFolderVersionChecker, KoinComponent {
    private val tag = javaClass.simpleName

    private val history: History by inject(named("applicationHistory"))
    private val xmlPullParserHelper: XmlPullParserHelper by inject()
    private val galaxyStoreStubUrlHelper: GalaxyStoreStubUrlHelper by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    /**
     * Timeouts are in milliseconds, so this allows 10 s to connect and 5 s between reads; the
     * caller owns the returned stream and must close it.
     */
    private fun getInputStream(serverURL: URL): InputStream {
        val conn = serverURL.openConnection()
        conn.connectTimeout = 10000
        conn.readTimeout = 5000

        return conn.getInputStream()
    }

    /**
     * use closes the stream when parsing ends, even if the parser throws; a null result becomes an
     * empty string, which later fails toInt and so counts as retry.
     */
    private fun getResultCodeFromURL(serverURL: URL): String {
        val ins = getInputStream(serverURL)
        val result: String?
        ins.use {
            result = xmlPullParserHelper.getResultCode(ins)
        }
        return result ?: ""
    }

    private suspend fun getUpdatingStatus(): Int {
        val statusFromURL: Int = getStubServerResultCode()
        val status: Int = filteringResultCode(statusFromURL)
        history.i(tag, "getUpdatingStatus() return [$status]")
        return status
    }

    /**
     * Check the updating status from the stub server
     * @param versionCheckerListener the listener for version checking status
     */
    override suspend fun checkVersion(versionCheckerListener: VersionCheckerListener) {
        // For example, a server code of "5" is filtered to 3 and triggers onResultCodeRetry, while
        // "1" triggers onResultCodeUpdateNotAvailable.
        when (getUpdatingStatus()) {
            0, 1 -> {
                onResultCodeUpdateNotAvailable(versionCheckerListener)
            }

            2 -> {
                onResultCodeUpdateAvailable(versionCheckerListener)
            }

            3, 1000 -> {
                onResultCodeRetry(versionCheckerListener)
            }

            else -> {
                history.w(tag, "checkForUpdates : return unclear result code")
            }
        }
    }

    // Any code other than 0, 1, 2 and 1000 is treated as retry (3)
    private fun filteringResultCode(resultCode: Int): Int {
        return when (resultCode) {
            0, 1, 2, 1000 -> resultCode

            else -> 3
        }
    }

    private suspend fun getStubServerResultCode(): Int {
        // The connection and the parse block, so they run inside withContext on
        // dispatcherProvider.io; since 3 is the starting value, an empty or non-numeric code such
        // as "ok" stays at retry.
        return withContext(dispatcherProvider.io) {
            var resultCode: Int = 3
            try {
                val statusFromURL: String = getResultCodeFromURL(galaxyStoreStubUrlHelper.URL)
                resultCode = statusFromURL.toInt()
            } catch (e: NumberFormatException) {
                // keep the retry code
            }
            resultCode
        }
    }

    private fun onResultCodeRetry(listener: VersionCheckerListener) {
        listener.onResultCodeRetry()
    }

    private fun onResultCodeUpdateAvailable(listener: VersionCheckerListener) {
        listener.onResultCodeUpdateAvailable()
    }

    private fun onResultCodeUpdateNotAvailable(listener: VersionCheckerListener) {
        listener.onResultCodeUpdateNotAvailable()
    }

    companion object
}
