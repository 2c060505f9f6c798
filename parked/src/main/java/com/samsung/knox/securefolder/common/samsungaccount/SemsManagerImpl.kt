/*
 * Requests a cached account GUID by connecting a mobile service session and relaying the outcome
 * to a task callback. requestCachedGuid connects the session on a background dispatcher, and the
 * session reports back through the onSuccess and onFailure overrides, which forward to private
 * handlers. On success the GUID is read from the session and handed to the callback. An exception
 * or a failure leads to onFailedGuidRequest instead. The session is disconnected after the result
 * is reported.
 */
package com.samsung.knox.securefolder.common.samsungaccount

import mobileservice.SeMobileServiceSessionCallback

import android.content.Context

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.feature.DebugFeature
import com.samsung.knox.securefolder.common.wrapper.SeMobileServiceSessionFactoryWrapper

import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import java.util.HashMap

class SemsManagerImpl(private val callback: SamsungAccountTaskCallback) : SemsManager, SeMobileServiceSessionCallback, KoinComponent {
    private val tag = SemsManagerImpl::class.java.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("provisioningHistory"))
    private val sessionFactoryWrapper: SeMobileServiceSessionFactoryWrapper by inject()
    private val obneNo: DebugFeature by inject()

    /**
     * Built on first use and then reused; passing this registers the overrides below as the
     * session's callbacks.
     */
    private val session by lazy {
        sessionFactoryWrapper.getSession(context, this)
    }

    private val dispatcherProvider: DispatcherProvider by inject()

    private fun onSuccess() {
        try {
            // Debug builds may skip the Samsung account and answer with a fixed GUID.
            if (obneNo.skipSettingSamsungAccount) {
                callback.onResponseGuid("test")
                history.d(tag, "onSuccess() : debug mode")
                return
            }

            // If reading the GUID throws, the catch reports onFailedGuidRequest instead of a GUID.
            val guid = getCachedGuid()
            callback.onResponseGuid(guid)
            history.d(tag, "onSuccess()")
        } catch (e: Exception) {
            history.e(tag, "getCachedGuid() exception")
            history.t(e)
            callback.onFailedGuidRequest()
        } finally {
            // Runs on the debug early return and on exceptions as well, so every success path
            // disconnects.
            session.disconnect()
        }
    }

    fun getCachedGuid(): String {
        return sessionFactoryWrapper.getCachedGuid(session)
    }

    /**
     * The map and flag are only logged; the GUID is read from the session itself.
     */
    override fun onSuccess(map: HashMap<String, Int>?, flag: Boolean) {
        history.d(tag, "onSuccess() = $map $flag")
        onSuccess()
    }

    override fun onFailure(errorCode: Int) {
        history.e(tag, "onFailure() = $errorCode")
        onFailure()
    }

    override suspend fun requestCachedGuid() {
        // The GUID is not returned here; it reaches the caller through the callback.
        withContext(dispatcherProvider.default) {
            session.connect()
        }
    }

    private fun onFailure() {
        // The failure is reported before the session is disconnected.
        callback.onFailedGuidRequest()
        session.disconnect()
    }
}
