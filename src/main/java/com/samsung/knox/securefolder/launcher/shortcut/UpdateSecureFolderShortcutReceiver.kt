/*
 * Background broadcast receiver that handles a single action. It refreshes shortcut user data, but
 * only when a Secure Folder is present. Any other action throws IllegalArgumentException.
 */
package com.samsung.knox.securefolder.launcher.shortcut

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.helper.launcher.ShortcutUtil
import com.samsung.knox.securefolder.common.receivers.AbstractBackgroundBroadcastReceiver
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.koin.core.component.inject

private const val REQUEST_UPDATE_SFOLDER_SHORTCUTS = "com.samsung.android.intent.action.REQUEST_UPDATE_SFOLDER_SHORTCUTS"

class UpdateSecureFolderShortcutReceiver : AbstractBackgroundBroadcastReceiver("shortcutHistory") {

    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val shortcutUtil: ShortcutUtil by inject()

    override suspend fun onReceiveInternalTask(context: Context, intent: Intent) {
        // Switches on the action held by the base class, not on the intent parameter directly.
        when (action) {
            REQUEST_UPDATE_SFOLDER_SHORTCUTS -> startUpdateSecureFolderShortcut()
            else -> throw IllegalArgumentException("Unknown Action!")
        }
    }

    private suspend fun startUpdateSecureFolderShortcut() {
        val isSecureFolderExist = personaManagerUtil.isSecureFolderExists()
        // Without a Secure Folder, it logs a warning and leaves shortcuts untouched.
        if (!isSecureFolderExist) {
            history.w(tag, "startUpdateSecureFolderShortcut() - can't find secure folder!!")
            return
        }

        history.i(tag, "startUpdateSecureFolderShortcut() - Update SecureFolder shortcut!")
        // Runs only after the existence check above has passed.
        shortcutUtil.updateShortcutsUser()
    }
}
