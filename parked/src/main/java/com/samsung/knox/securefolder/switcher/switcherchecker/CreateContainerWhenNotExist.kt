/*
 * Sends the user to Secure Folder setup when no Secure Folder id exists yet. A non-negative id
 * makes run return true and do nothing else. A negative id builds a setup intent, starts it
 * through the action, and returns false. The intent carries the original intent's extras, the
 * initiator and a password-setup flag.
 */
package com.samsung.knox.securefolder.switcher.switcherchecker

import android.content.Intent
import android.os.Bundle
import com.samsung.knox.securefolder.setup.viewmodel.SetupInitiator
import com.samsung.knox.securefolder.switcher.SwitchControllerImpl
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CreateContainerWhenNotExist(private val fromIntent: Intent) : SwitcherTask, KoinComponent {
    override fun run(secureFolderId: Int, initiator: SetupInitiator, action: SwitchControllerImpl.Action): Boolean {
        return if(secureFolderId > -1) true
        else {
            // Any initiator other than MOVE is sent to setup as GENERAL, so GENERAL and every
            // other value both yield SetupInitiator.GENERAL.initiator.
            var initiatorValue = SetupInitiator.GENERAL.initiator
            if(initiator == SetupInitiator.MOVE) initiatorValue = SetupInitiator.MOVE.initiator
            action.actionStartActivity(getSetupActivityIntent(initiatorValue))
            false
        }

    }

    private fun getSetupActivityIntent(initiator: Int): Intent {
        val intent : Intent by inject()
        intent.action = Intent.ACTION_MAIN
        intent.setClassName("com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.setup.view.SetupActivity")
        // The caller's extras are copied first, so the initiator and password keys written after
        // them replace any extras with the same name; null extras add nothing.
        intent.putExtras(fromIntent.extras ?: Bundle())
        intent.putExtra("initiator", initiator)
        intent.putExtra("password_setup_required", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }
}
