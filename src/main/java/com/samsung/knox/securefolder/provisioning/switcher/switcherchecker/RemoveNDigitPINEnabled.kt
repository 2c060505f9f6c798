/*
 * Clears the Secure Folder's per-user secure setting n_digits_pin_enabled to 0 and turns on
 * automatic PIN confirmation, but only when a Secure Folder exists and that setting holds 6 or
 * more. The run method takes at most one branch of its when, checking existence first so the
 * setting is never read for a missing folder. It returns true on every path.
 */
package com.samsung.knox.securefolder.provisioning.switcher.switcherchecker

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.LockPatternUtilsWrapper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupInitiator
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * For an existing Secure Folder whose n_digits_pin_enabled setting is 6 or more,
 * resets that setting to 0 and turns on automatic PIN confirmation.
 */
class RemoveNDigitPINEnabled : SwitcherTask, KoinComponent {
    private val tag = "RemoveNDigitPINEnabled"
    private val history: History by inject(named("provisioningHistory"))
    private val settingsWrapper: SettingsWrapper by inject()
    private val lockPatternUtilsWrapper: LockPatternUtilsWrapper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()

    private fun isNDigitsPinEnabled(secureFolderId: Int): Boolean {
        // The default of -1 means an absent setting reads as -1 and fails the check. For example,
        // 6 or 8 passes, while 4 or -1 leaves everything unchanged.
        val nDigitsPinEnabled = settingsWrapper.getIntForUser(
            "n_digits_pin_enabled", -1, secureFolderId,
            "secure"
        )
        history.i(tag, "n_digits_pin_enabled[${nDigitsPinEnabled}]")
        return nDigitsPinEnabled >= 6
    }

    private fun isNotSecureFolderCreatedYet(): Boolean {
        return !personaManagerUtil.isSecureFolderExists()
    }

    override fun run(secureFolderId: Int, initiator: SetupInitiator, switcherAction: SwitcherAction): Boolean {
        history.d(tag,"run()")
        // Branch order matters: if the folder does not exist, the settings read and write are
        // skipped entirely.
        when {
            isNotSecureFolderCreatedYet() -> {
                history.d(tag, "run failed. There is no SecureFolder")
            }
            isNDigitsPinEnabled(secureFolderId) -> {
                history.i(tag, "run() - remove n_digits_pin_enabled settings and setAutoPinConfirm to true")
                settingsWrapper.putIntForUser("n_digits_pin_enabled", 0, secureFolderId, "secure")
                // This runs only after the setting has been reset to 0 for the same user id.
                lockPatternUtilsWrapper.setAutoPinConfirm(true, secureFolderId)
            }
        }
        // True is returned even when no Secure Folder exists or nothing was changed.
        return true
    }

}
