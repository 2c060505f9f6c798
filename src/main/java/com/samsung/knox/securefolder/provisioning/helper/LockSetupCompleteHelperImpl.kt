/*
 * Decides whether lock setup is complete by requiring two conditions. The stored keyguard password
 * quality for the given id must be non-zero, and the provisioning preferences must report the lock
 * type setup as finished. Each check logs its result to the provisioning history. Both
 * collaborators are fetched from Koin on every call rather than cached.
 */
package com.samsung.knox.securefolder.provisioning.helper

import org.koin.core.component.KoinComponent
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.securefolder.common.debug.dump.History

class LockSetupCompleteHelperImpl : KoinComponent, LockSetupCompleteHelper {
    override fun getKoin(): Koin = GlobalContext.get()
    private val tag = "LockSetupCompleteHelperImpl"
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<History>(named("provisioningHistory"))
    }

    override fun isLockSetupCompleted(secureFolderId: Int): Boolean {
        // The && short-circuits, so when the quality is zero the preference check neither runs nor
        // logs.
        val isLockSetupCompleted =
            isSecureFolderHasPasswordQualitySomething(secureFolderId) && isLockTypeSetupFinished()
        history.i(tag, "isLockSetupCompleted() - return[$isLockSetupCompleted]")
        return isLockSetupCompleted
    }

    private fun isSecureFolderHasPasswordQualitySomething(secureFolderId: Int): Boolean {
        val hasPasswordQualitySomething =
            (getKoin().get<SemLockPatternUtils>())
                .getKeyguardStoredPasswordQuality(secureFolderId) != 0
        history.i(tag, "isSecureFolderHasPasswordQualitySomething() - return[$hasPasswordQualitySomething]")
        return hasPasswordQualitySomething
    }

    private fun isLockTypeSetupFinished(): Boolean {
        val isLockTypeSetupFinished =
            (getKoin().get<ProvisioningPreferenceHelper>())
                .isLockTypeSetupFinished()
        history.i(tag, "isLockTypeSetupFinished() - return[$isLockTypeSetupFinished]")
        return isLockTypeSetupFinished
    }
}
