/*
 * Picks one activity to open for a switcher request and hands its intent to the given
 * SwitcherAction, deciding from injected preferences and helpers. run logs the call and passes to
 * startActivityWithHideState, whose ordered checks choose between the settings screen, setup, the
 * create-folder switch activity and the custom tile dialog. Only the setup and switch-activity
 * paths call onComplete on the action, and they call it before starting the activity.
 */
package com.samsung.knox.securefolder.provisioning.switcher.switcherchecker

import android.content.Intent

import com.samsung.knox.securefolder.common.constant.SecureFolderVisibleStatus
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.util.CommonIntentUtil
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.provisioning.helper.LockSetupCompleteHelper
import com.samsung.knox.securefolder.provisioning.helper.SecureFolderTileServiceHelper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupInitiator

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Koin resolves each injected field lazily on first use, and the two Preference fields come from
 * separate named stores.
 */
class StartSettingsActivityIfNecessary : SwitcherTask, KoinComponent {
    private val tag = "StartSettingsActivityIfNecessary"

    private val history by inject<History>(named("provisioningHistory"))
    private val commonIntentUtil by inject<CommonIntentUtil>()
    private val secureFolderTileServiceHelper by inject<SecureFolderTileServiceHelper>()
    private val lockSetupCompleteHelper by inject<LockSetupCompleteHelper>()
    private val settingsPreference by inject<Preference>(named("PREF_SECURE_FOLDER"))
    private val lockStatePreference by inject<Preference>(named("behavior_on_lock_state"))

    /**
     * apply does the work on this task, then let drops it, so run always returns false whatever
     * was launched.
     */
    override fun run(secureFolderId: Int, initiator: SetupInitiator, switcherAction: SwitcherAction) = apply {
        history.i(tag, "run() - secureFolderId[${secureFolderId}], initiator[${initiator}]")
        startActivityWithHideState(switcherAction, secureFolderId)
    }.let { false }

    /**
     * Branch order sets the priority: the first true test wins, so later checks are read only when
     * earlier ones pass. Inside the secure folder every other check is skipped. Otherwise, with
     * onboarding shown, lock-state behavior done, lock set up and the tile hidden, the tile dialog
     * opens; a visible tile falls through to settings.
     */
    private fun startActivityWithHideState(switcherAction: SwitcherAction, secureFolderId: Int) {
        when {
            isSecureFolder() -> startSecureFolderSettings(switcherAction, secureFolderId)
            !isFotaOnBoardingShown() -> startSetupActivity(switcherAction)
            !isBehaviorOnLockStateCompleted() -> startSecureFolderShortcutActivity(switcherAction)
            !isLockSetupCompleted(secureFolderId) -> startSecureFolderShortcutActivity(switcherAction)
            isHideState() -> startCustomTileDialog(switcherAction)
            else -> startSecureFolderSettings(switcherAction, secureFolderId)
        }
    }

    /**
     * A missing key counts as not completed, which leads to the switch activity.
     */
    private fun isBehaviorOnLockStateCompleted() = lockStatePreference
            .getBoolean("behavior_on_lock_state", false)
            .also {
                history.d(tag, "isFotaOnBoardingShown() - return[${it}]")
            }

    /**
     * A missing key counts as not shown, which sends the caller to setup.
     */
    private fun isFotaOnBoardingShown() = settingsPreference
            .getBoolean("isFotaOnboardingShown", false)
            .also {
                history.d(tag, "isFotaOnBoardingShown() - return[${it}]")
            }

    /**
     * True only when the tile helper's hide state equals the value of
     * SecureFolderVisibleStatus.Hide.
     */
    private fun isHideState() = (secureFolderTileServiceHelper.getHideState()
            == SecureFolderVisibleStatus.Hide.value)
            .also {
                history.i(tag, "isHideState() - return[${it}]")
            }

    private fun isLockSetupCompleted(secureFolderId: Int) = lockSetupCompleteHelper
            .isLockSetupCompleted(secureFolderId)
            .also {
                history.i(tag, "isLockSetupCompleted() - return[${it}]")
            }

    /**
     * Fetched from Koin on every call rather than held in an injected field.
     */
    private fun isSecureFolder() = getKoin().get<PersonaManagerUtil>()
            .isSecureFolder()
            .also {
                history.d(tag, "isSecureFolder() - return[${it}]")
            }

    private fun startCustomTileDialog(switcherAction: SwitcherAction) {
        history.i(tag, "startCustomTileDialog()")
        switcherAction.actionStartActivity(commonIntentUtil.getCustomTileDialogActivityIntent())
    }

    private fun startSecureFolderSettings(switcherAction: SwitcherAction, secureFolderId: Int) {
        history.i(tag, "startSecureFolderSettings()")
        // Starts as the user given by secureFolderId, unlike the tile dialog, which uses plain
        // actionStartActivity.
        switcherAction.actionStartActivityAsUser(
                commonIntentUtil.getSecureFolderSettingsIntent(), secureFolderId)
    }

    private fun startSecureFolderShortcutActivity(switcherAction: SwitcherAction) {
        history.i(tag, "startSecureFolderShortcutActivity()")
        get<Intent>().apply {
            action = "com.sec.knox.securefolder.CREATE_SECURE_FOLDER"
            setClassName("com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.provisioning.switcher.view.SwitchActivity")
            putExtra("initiator", SetupInitiator.GENERAL.initiator)
            // CLEAR_TASK together with NEW_TASK clears any existing task before the switch
            // activity starts.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            switcherAction.onComplete()
            switcherAction.actionStartActivity(this)
        }
    }

    private fun startSetupActivity(switcherAction: SwitcherAction) {
        get<Intent>().apply {
            action = Intent.ACTION_MAIN
            setClassName("com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.provisioning.setup.view.SetupActivity")
            putExtra("initiator", SetupInitiator.SETTINGS_AFTER.initiator)
            // Only NEW_TASK is set, so unlike the switch activity the existing task is not
            // cleared.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            switcherAction.onComplete()
            switcherAction.actionStartActivity(this)
        }
    }
}
