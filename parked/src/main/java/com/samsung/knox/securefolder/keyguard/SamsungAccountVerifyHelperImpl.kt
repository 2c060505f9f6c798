/*
 * Routes keyguard requests for the Samsung account to injected services: lock settings and
 * container checks go to SamsungAccountUtil, and container locking goes to TrustManagerWrapper.
 * GUID verification is asynchronous. verifySamsungAccountGUID launches a cached-GUID request on
 * SemsManager, which is built with this object as its callback. The answer returns through
 * onResponseGuid, which compares it with the stored GUID via GuidHelper and reports either the
 * verified or the not-verified case to the supplied callback.
 */
package com.samsung.knox.securefolder.keyguard

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.android.TrustManagerWrapper
import com.samsung.knox.common.util.device.SamsungAccountUtil
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task.SamsungAccountTaskCallback
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task.SemsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SamsungAccountVerifyHelperImpl(
    private val callback: SamsungAccountVerifyHelperCallback
) : KoinComponent,
    SamsungAccountTaskCallback,
    SamsungAccountVerifyHelper {

    private val tag = "SamsungAccountVerifyHelperImpl"

    private val history: History by inject(named("applicationHistory"))
    private val samsungAccountUtil: SamsungAccountUtil by inject()
    private val trustManagerWrapper: TrustManagerWrapper by inject()
    /**
     * The manager receives this instance as its parameter, which is how its results reach
     * onResponseGuid and onFailedGuidRequest here.
     */
    private val semsManager: SemsManager by inject { parametersOf(this@SamsungAccountVerifyHelperImpl) }
    private val guidHelper: GuidHelper by inject()

    override fun isStored(): Boolean {
        return guidHelper.isStored()
    }

    /**
     * A failed request is only logged, and neither callback method is invoked, so the caller
     * receives no verification outcome.
     */
    override fun onFailedGuidRequest() {
        history.e(tag, "onFailedGuidRequest()")
    }

    override fun onResponseGuid(guid: String) {
        // Any mismatch with the stored GUID, including when none is stored, takes the not-verified
        // path, as far as GuidHelper reports it.
        if (guidHelper.isSameGuid(guid)) {
            callback.handleVerifiedGuidCase()
        } else {
            callback.handleNotVerifiedGuidCase()
        }
    }

    override fun setSamsungAccountLock(lockMode: Int, enable: Boolean) {
        samsungAccountUtil.setSamsungAccountLock(lockMode, enable)
    }

    override fun setUserLockAndFinish(userId: Int) {
        history.d(tag, "setUserLockAndFinish()")
        trustManagerWrapper.lockContainer(userId)
    }

    override fun verifyContainerSamsungAccount(): Boolean {
        return samsungAccountUtil.verifyContainerSamsungAccount()
    }

    override fun verifySamsungAccountGUID(viewModelScope: CoroutineScope) {
        history.d(tag, "verifySamsungAccountGUID()")
        // The result is delivered through onResponseGuid / onFailedGuidRequest.
        viewModelScope.launch {
            // The request runs in the caller's scope, so cancelling that scope also cancels a
            // pending request.
            semsManager.requestCachedGuid()
        }
    }
}
