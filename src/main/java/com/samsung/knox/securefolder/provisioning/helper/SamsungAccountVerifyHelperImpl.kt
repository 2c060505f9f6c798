/*
 * Checks that the account is verified by comparing a GUID, and locks the container or the account
 * for a user. verifySamsungAccountGUID starts SemsManager's cached-GUID request on the caller's
 * coroutine scope. The SemsManager is built with this helper as its Koin parameter. onResponseGuid
 * and onFailedGuidRequest turn the outcome into a call on the supplied callback or a log entry.
 * All dependencies are injected lazily from the global Koin context.
 */
package com.samsung.knox.securefolder.provisioning.helper

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.securefolder.common.reflection.android.TrustManagerWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SamsungAccountVerifyHelperImpl(
    private val callback: SamsungAccountVerifyHelperCallback
) : KoinComponent, SamsungAccountTaskCallback,
    SamsungAccountVerifyHelper {
    private val tag = SamsungAccountVerifyHelperImpl::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val samsungAccountUtil: SamsungAccountUtil by inject()
    private val trustManagerWrapper: TrustManagerWrapper by inject()
    /**
     * Koin builds this with the helper itself as its parameter, and does so on first use, in
     * verifySamsungAccountGUID.
     */
    private val semsManager: SemsManager by inject { parametersOf(this) }
    private val guidHelper: GuidHelper by inject()

    override fun isStored(): Boolean {
        return guidHelper.isStored()
    }

    /**
     * Only logs the failure, so neither the verified nor the not-verified handler on the callback
     * runs.
     */
    override fun onFailedGuidRequest() {
        history.e(tag, "onFailedGuidRequest()")
    }

    /**
     * A null or non-matching GUID, as judged by guidHelper.isSameGuid, goes to the not-verified
     * handler.
     */
    override fun onResponseGuid(guid: String?) {
        if (guidHelper.isSameGuid(guid)) {
            callback.handleVerifiedGuidCase()
        } else {
            callback.handleNotVerifiedGuidCase()
        }
    }

    override fun setSamsungAccountLock(userId: Int, lock: Boolean) {
        samsungAccountUtil.setSamsungAccountLock(userId, lock)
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
        // Returns at once, and the result comes back later; cancelling the scope also cancels the
        // pending request.
        viewModelScope.launch {
            semsManager.requestCachedGuid()
        }
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
