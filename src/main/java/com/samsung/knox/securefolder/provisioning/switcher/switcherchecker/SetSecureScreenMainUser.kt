/*
 * Decides whether the main user must set a screen lock before going on. run returns true when shop
 * demo mode is on, or when the main user's stored keyguard password quality is anything but
 * unspecified. Otherwise it builds an intent for SetSecureScreenLockActivity, attaches the
 * initiator and the intent this task was constructed with, hands it to switcherAction and returns
 * false. The main user id comes from UserManagerWrapper.
 */
package com.samsung.knox.securefolder.provisioning.switcher.switcherchecker

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.DemoModeChecker
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupInitiator
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * When the main user has no password set, starts SetSecureScreenLockActivity so that
 * one gets set before continuing; otherwise lets the switcher go on.
 */
class SetSecureScreenMainUser(private val fromIntent: Intent) : SwitcherTask, KoinComponent {
    private val tag = "SetSecureScreenMainUser"
    private val history: History by inject(named("provisioningHistory"))
    private val lockPatternUtils: SemLockPatternUtils by inject()
    private val demoModeCheckUtil: DemoModeChecker by inject()
    /**
     * This is resolved lazily on first use, so the shop-demo path never queries
     * UserManagerWrapper.
     */
    private val mainUserId: Int by lazy { get<UserManagerWrapper>().mainUserId }

    override fun run(secureFolderId: Int, initiator: SetupInitiator, switcherAction: SwitcherAction): Boolean {
        if (demoModeCheckUtil.isShopDemo) {
            history.w(tag, "run() failed - Shop Demo Mode On!")
            return true
        }
        val keyguardStoredPasswordQuality = lockPatternUtils.getKeyguardStoredPasswordQuality(mainUserId)
        // Any quality other than unspecified counts as a password already set, such as a PIN or
        // pattern quality.
        if (keyguardStoredPasswordQuality != DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED) {
            history.i(tag, "run() failed - already password was set on MainUser[${mainUserId}] currentPasswordQuality[${keyguardStoredPasswordQuality}]")
            return true
        }
        history.d(tag, "run() - There is no password on MainUser[${mainUserId}]. Need to set password on MainUser[${mainUserId}], initiator[${initiator}]")
        // The intent comes from Koin, and its target component is set just below.
        val intent: Intent = get()
        // start setSecureScreenLockActivity to configure secure lock
        val desiredComponent: ComponentName = get {
            parametersOf(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.provisioning.setup.view.SetSecureScreenLockActivity"
            )
        }
        intent.component = desiredComponent
        intent.putExtra("initiator", initiator.initiator)
        // This passes the intent this task was constructed with through to the started activity.
        intent.putExtra("original_intent", fromIntent)
        switcherAction.actionStartActivity(intent)
        // False marks that the setup activity was started instead of the check passing.
        return false
    }

}
