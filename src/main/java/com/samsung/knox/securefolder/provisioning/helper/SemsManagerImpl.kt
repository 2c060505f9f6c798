/*
 * Fetches the cached Samsung account GUID through a mobile service session and reports it to a
 * SamsungAccountTaskCallback. requestCachedGuid connects the session on the default dispatcher,
 * and the session answers through onSuccess or onFailure. Both paths report to the callback and
 * then disconnect the session, so each connection is closed once its result is handled.
 */
package com.samsung.knox.securefolder.provisioning.helper

import android.content.Context
import com.samsung.android.sdk.mobileservice.SeMobileServiceSession
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.provisioning.wrapper.SeMobileServiceSessionFactoryWrapper
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SemsManagerImpl(private val callback: SamsungAccountTaskCallback) : SemsManager,
    SeMobileServiceSession.ConnectionResultCallback, KoinComponent {

    private val tag = "SemsManagerImpl"

    private val context: Context by inject()
    private val history: History by inject(qualifier = named("provisioningHistory"))
    private val sessionFactoryWrapper: SeMobileServiceSessionFactoryWrapper by inject()
    private val obneNo: ObneNo by inject()
    /**
     * Built on first access with this object as its connection listener, so connecting, reading
     * the GUID and disconnecting all use the same session.
     */
    private val session: SeMobileServiceSession by lazy {
        sessionFactoryWrapper.getSession(context = context, callback = this@SemsManagerImpl)
    }
    private val dispatcherProvider: DispatcherProvider by inject()

    /**
     * Connects the session with the sign-in agent; the result comes back through onSuccess or
     * onFailure.
     */
    override suspend fun requestCachedGuid() {
        withContext(dispatcherProvider.default) {
            session.connect()
        }
    }

    /**
     * The result may be null; onSuccess passes it to the callback unchanged.
     */
    fun getCachedGuid(): String? {
        return sessionFactoryWrapper.getCachedGuid(session)
    }

    override fun onFailure(errorCode: Int) {
        history.e(tag, "onFailure() = $errorCode")
        // The error code is only logged; the callback receives no code.
        onFailure()
    }

    override fun onSuccess(statusMap: HashMap<String, Int>, flag: Boolean) {
        history.d(tag, "onSuccess() = $statusMap $flag")
        onSuccess()
    }

    private fun onSuccess() {
        try {
            // When this flag is set, the fixed GUID "test" is reported and the session is not
            // queried.
            if (obneNo.skipSettingSamsungAccount) {
                callback.onResponseGuid("test")
                history.d(tag, "onSuccess() : debug mode")
            } else {
                val samsungAccountGuid = getCachedGuid()
                callback.onResponseGuid(samsungAccountGuid)
                history.d(tag, "onSuccess()")
            }
        } catch (e: Exception) {
            history.e(tag, "getCachedGuid() exception")
            history.t(e)
            callback.onFailedGuidRequest()
        } finally {
            // Runs on every path, so the session is disconnected even after a failure.
            session.disconnect()
        }
    }

    private fun onFailure() {
        // The callback is notified before teardown, so an exception from disconnect() cannot stop the
        // failure from being reported.
        callback.onFailedGuidRequest()
        session.disconnect()
    }
}
