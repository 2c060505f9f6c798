/*
 * Handles the system locale-change broadcast by refreshing launcher shortcuts, but only when the
 * current user is the owner, and only from inside the callback that getSecureFolderId supplies.
 * Any other action is logged as an error and ignored.
 */
package com.samsung.knox.securefolder.receivers

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.launcher.viewmodel.shortcut.ShortcutUtil
import org.koin.core.component.inject

class LocaleChangeBroadcastReceiver : AbstractBackgroundWorkBroadcastReceiver(
        "applicationHistory",
    ) {
    private val shortcutUtil: ShortcutUtil by inject()

    private val personaManagerUtil: PersonaManagerUtil by inject()

    override suspend fun onReceiveInternal(
        context: Context,
        intent: Intent
    ) {
        // Only ACTION_LOCALE_CHANGED leads to work.
        if (action == Intent.ACTION_LOCALE_CHANGED) {
            localeChanged()
        } else {
            history.e(tag, "onReceiveInternal() - don't support action[$action]")
        }
    }

    private fun localeChanged() {
        // The callback ignores the Secure Folder id it is given.
        personaManagerUtil.getSecureFolderId {
            if (userHandleWrapper.isOwner()) {
                shortcutUtil.updateShortcuts()
            }
        }
    }
}
