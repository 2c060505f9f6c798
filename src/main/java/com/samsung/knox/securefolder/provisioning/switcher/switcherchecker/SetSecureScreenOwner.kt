/*
 * Checks whether the owner user has a screen lock, and launches the screen-lock setup activity
 * when it has none. run returns true to let the switcher go on. It returns false once it has
 * started the activity, which carries the initiator and the triggering intent as extras. Shop demo
 * mode and an already set owner password both end early with true.
 */
package com.samsung.knox.securefolder.provisioning.switcher.switcherchecker

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.DemoModeChecker
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupInitiator
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SetSecureScreenOwner(private val fromIntent: Intent) : SwitcherTask, KoinComponent {
    private val tag = this::class.java.simpleName
    private val history : History by inject(qualifier = named("provisioningHistory"))
    private val lockPatternUtils by inject<SemLockPatternUtils>()
    private val demoModeCheckUtil by inject<DemoModeChecker>()

    override fun run(secureFolderId: Int, initiator: SetupInitiator, switcherAction: SwitcherAction): Boolean {

        // In shop demo mode no owner lock is required, so returning true lets the caller continue
        // as if the check passed.
        if (demoModeCheckUtil.isShopDemo) {
            history.w(tag, "run() failed - Shop Demo Mode On!")
            return true
        }

        // Password quality of the owner user (id 0)
        val currentPasswordQuality = lockPatternUtils.getKeyguardStoredPasswordQuality(0)
        if (currentPasswordQuality != DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED) {
            history.i(tag, "run() failed - already password was set on OWNER " +
                    "currentPasswordQuality[$currentPasswordQuality]")
            return true
        }

        history.d(tag, "run() - There is no password on OWNER. Need to set password on OWNER, initiator[$initiator]")

        // The Intent and ComponentName come from Koin, and the component is built from the package
        // and class names given as parameters.
        val intent: Intent = get()

        intent.component = get<ComponentName> { parametersOf("com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.provisioning.setup.view.SetSecureScreenLockActivity") }

        intent.putExtra("initiator", initiator.initiator)
        intent.putExtra("original_intent", fromIntent)
        switcherAction.actionStartActivity(intent)
        // Returning false tells the caller that an activity was started instead of the check
        // passing.
        return false
    }

    /**
     * Makes every injection in this class resolve against the global Koin instance.
     */
    override fun getKoin() = GlobalContext.get()
}
