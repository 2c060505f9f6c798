/*
 * Decides, during a secure folder switch, whether the setup screen must be shown before switching
 * goes on, and launches it when it must. Only a GENERAL initiator is examined, against three
 * checks: no stored password quality outside shop demo mode, restore data present with no restore
 * already running, and a stored welcome-permission flag. If any check holds, the setup activity is
 * started through the given action and false is returned to stop the following tasks. Each check
 * writes its result to the provisioning history before returning.
 */
package com.samsung.knox.securefolder.provisioning.switcher.switcherchecker

import android.app.admin.DevicePolicyManager
import android.content.Intent
import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.securefolder.common.helper.DemoModeChecker
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupInitiator
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class StartSetupActivityWhenRequired : SwitcherTask, KoinComponent {
    private val tag = javaClass.simpleName
    private val history: History by inject(named("provisioningHistory"))
    private val semLockPatternUtils: SemLockPatternUtils by inject()
    private val demoModeChecker: DemoModeChecker by inject()
    private val smartSwitchUtil: SmartSwitchUtil by inject()
    private val settingsPreference: Preference by inject(named("PREF_SECURE_FOLDER"))

    override fun run(
        secureFolderId: Int,
        initiator: SetupInitiator,
        action: SwitcherAction
    ): Boolean {
        // Any other initiator skips every check and returns true, so the next switcher task runs.
        val isGeneral = isGeneral(initiator)
        if (!isGeneral) return true

        // All three checks are computed before they are combined, so each writes its history entry
        // even when an earlier one is already true.
        val passwordSetupState = isPasswordSetupRequired(secureFolderId)
        val isDataRestoreRequired = isRestoreDataRequired()
        val isNeedWelcomePermissionFlow = isNeedWelcomePermissionFlow()

        // Example: password set, restore data present with no restore running, welcome flag false
        // gives true, and the launch carries password_setup_required=false and
        // restore_data_required=true. The welcome flag alone can trigger the launch but is not put
        // in the intent.
        val isSetupRequired =
            passwordSetupState || isDataRestoreRequired || isNeedWelcomePermissionFlow
        return if (isSetupRequired) {
            // Returns false after the launch so the switch stops here and the setup activity takes
            // over.
            startSetupActivity(action, passwordSetupState, isDataRestoreRequired)
        } else true
    }

    private fun isGeneral(initiator: SetupInitiator): Boolean {
        history.i(tag, "isGeneral() - initiator[$initiator]")
        return initiator == SetupInitiator.GENERAL
    }

    private fun isPasswordSetupRequired(secureFolderId: Int): Boolean {
        // In shop demo mode the stored quality is never read, because && short-circuits, so a
        // folder without a password does not force setup.
        return !isRetailMode() && isPasswordQualityUnspecified(secureFolderId)
    }

    private fun isRetailMode(): Boolean {
        val isRetailMode = demoModeChecker.isShopDemo
        history.i(tag, "isRetailMode() - isRetailMode[$isRetailMode]")
        return isRetailMode
    }


    private fun isPasswordQualityUnspecified(secureFolderId: Int): Boolean {
        val quality = getKeyguardStoredPasswordQuality(secureFolderId)
        // An unspecified stored quality for this user id is taken to mean no password has been set
        // yet.
        return quality == DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED
    }

    private fun getKeyguardStoredPasswordQuality(secureFolderId: Int): Int {
        val quality = semLockPatternUtils.getKeyguardStoredPasswordQuality(secureFolderId)
        history.i(tag, "getKeyguardStoredPasswordQuality() - quality[$quality]")
        return quality
    }

    private fun isRestoreDataRequired(): Boolean {
        // Restore counts as required only when no restore is running; if one is running, the
        // data-present check is skipped.
        return !isRestoreInProgress() && isRestoreDataPresent()
    }

    private fun isRestoreInProgress(): Boolean {
        val isRestoreInProgress = smartSwitchUtil.isRestoreInProgress()
        history.i(tag, "isRestoreInProgress() - isRestoreInProgress[$isRestoreInProgress]")
        return isRestoreInProgress
    }

    private fun isRestoreDataPresent(): Boolean {
        val isRestoreDataPresent = smartSwitchUtil.isRestoreDataPresent()
        history.i(tag, "isRestoreDataPresent() - isRestoreDataPresent[$isRestoreDataPresent]")
        return isRestoreDataPresent
    }

    private fun isNeedWelcomePermissionFlow(): Boolean {
        // A missing key reads as false, so the flow is off until the preference is written.
        val isNeedWelcomePermissionFlow =
            settingsPreference.getBoolean("needWelcomePermission", false)
        history.i(
            tag,
            "isNeedWelcomePermissionFlow() - isNeedWelcomePermissionFlow[$isNeedWelcomePermissionFlow]"
        )
        return isNeedWelcomePermissionFlow
    }

    private fun startSetupActivity(
        action: SwitcherAction,
        isPasswordSetupRequired: Boolean,
        isRestoreDataFromSSRequired: Boolean
    ): Boolean {
        val setupIntent = getSetupActivityIntent(isPasswordSetupRequired, isRestoreDataFromSSRequired)
        action.actionStartActivity(setupIntent)
        return false
    }

    private fun getSetupActivityIntent(
        isPasswordSetupRequired: Boolean,
        isRestoreDataFromSSRequired: Boolean
    ): Intent {
        // The extras hand both flags to SetupActivity, and FLAG_ACTIVITY_NEW_TASK lets the launch
        // work from a context that is not an Activity.
        return get<Intent>().apply {
            action = Intent.ACTION_MAIN
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.provisioning.setup.view.SetupActivity"
            )
            putExtra("initiator", SetupInitiator.GENERAL_AFTER.initiator)
            putExtra("password_setup_required", isPasswordSetupRequired)
            putExtra("restore_data_required", isRestoreDataFromSSRequired)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
