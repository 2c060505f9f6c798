/*
 * Gets a cached GUID through an SeMobileServiceSession and hands it to a SemsManager.Callback.
 * requestCachedGuid connects the session, which is created on first use. The result then arrives
 * through onSuccess or onFailure, the SemsSessionResultCallback.Callback methods. Both paths
 * report an outcome to callback and then disconnect the session.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning

import android.content.Context

import com.samsung.android.sdk.mobileservice.SeMobileServiceSession
import com.samsung.android.sdk.mobileservice.common.exception.NotAuthorizedException
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException
import com.samsung.android.sdk.mobileservice.common.exception.NotSupportedApiException
import com.samsung.knox.securefolder.common.wrapper.SeMobileServiceSessionFactoryWrapper
import com.samsung.knox.securefolder.debug.ObneNo
import com.samsung.knox.securefolder.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SemsManagerImpl(private val callback: SemsManager.Callback) : SemsManager, SemsSessionResultCallback.Callback, KoinComponent {
    private val tag = SemsManagerImpl::class.java.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("provisioningHistory"))
    private val sessionFactoryWrapper: SeMobileServiceSessionFactoryWrapper by inject()
    private val obneNo: ObneNo by inject()

    // Lazy initialization of SemSession object
    private val session: SeMobileServiceSession by lazy {
        // This instance is passed to the factory along with the context.
        sessionFactoryWrapper.getSession(context, this)
    }

    override fun requestCachedGuid() {
        session.connect()
    }

    override fun onFailure() {
        callback.onFailedGuidRequest()
        session.disconnect()
    }

    override fun onSuccess() {
        try {
            // When this ObneNo flag is set, the fixed string "test" is sent instead of a real
            // GUID, and the finally block still disconnects.
            if (obneNo.skipSettingSamsungAccount) {
                callback.onResponseGuid("test")
                history.d(tag, "onSuccess() : debug mode")
                return
            }
            val guid = getCachedGuid()
            callback.onResponseGuid(guid)
            history.d(tag, "onSuccess()")
        } catch (e: Exception) {
            history.e(tag, "getCachedGuid() exception")
            history.t(e)
            callback.onFailedGuidRequest()
        } finally {
            session.disconnect()
        }
    }

    @Throws(
        NotConnectedException::class,
        NotAuthorizedException::class,
        NotSupportedApiException::class,
        NullPointerException::class
    )
    fun getCachedGuid(): String = sessionFactoryWrapper.getCachedGuid(session)
}
