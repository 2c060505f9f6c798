package com.samsung.knox.securefolder.provisioning.helper

import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.securefolder.common.debug.dump.History

class LockSetupCompleteHelperImpl : xi.a_2, LockSetupCompleteHelper {
    override fun getKoin(): wi.a_2 = bf.e0_2.x()
    private val tag = "LockSetupCompleteHelperImpl"
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().c.d.a(History::class, k7.b_2.K("provisioningHistory"), null) as History
    }

    /**
     * Both checks must hold. The && short-circuits, so when the stored quality is 0 the preference
     * is never read and its log line is missing.
     */
    override fun isLockSetupCompleted(secureFolderId: Int): Boolean {
        val isLockSetupCompleted =
            isSecureFolderHasPasswordQualitySomething(secureFolderId) && isLockTypeSetupFinished()
        history.i(tag, "isLockSetupCompleted() - return[$isLockSetupCompleted]")
        return isLockSetupCompleted
    }

    /**
     * Any nonzero stored quality counts; the exact quality is not checked. SemLockPatternUtils is
     * resolved again on every call.
     */
    private fun isSecureFolderHasPasswordQualitySomething(secureFolderId: Int): Boolean {
        val hasPasswordQualitySomething =
            (getKoin().c.d.a(SemLockPatternUtils::class, null, null) as SemLockPatternUtils)
                .getKeyguardStoredPasswordQuality(secureFolderId) != 0
        history.i(tag, "isSecureFolderHasPasswordQualitySomething() - return[$hasPasswordQualitySomething]")
        return hasPasswordQualitySomething
    }

    private fun isLockTypeSetupFinished(): Boolean {
        val isLockTypeSetupFinished =
            (getKoin().c.d.a(ProvisioningPreferenceHelper::class, null, null) as ProvisioningPreferenceHelper)
                .isLockTypeSetupFinished
        history.i(tag, "isLockTypeSetupFinished() - return[$isLockTypeSetupFinished]")
        return isLockTypeSetupFinished
    }
}
