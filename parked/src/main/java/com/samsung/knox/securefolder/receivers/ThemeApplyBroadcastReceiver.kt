/*
 * Refreshes launcher shortcuts when the theme-center apply broadcast arrives, gated first on the
 * action and then on the owner user inside the getSecureFolderId block; unsupported actions are
 * logged as errors.
 */
package com.samsung.knox.securefolder.receivers

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.launcher.viewmodel.shortcut.ShortcutUtil
import org.koin.core.component.inject

class ThemeApplyBroadcastReceiver : AbstractBackgroundWorkBroadcastReceiver("applicationHistory") {

    private val shortcutUtil by inject<ShortcutUtil>()
    private val personaManagerUtil: PersonaManagerUtil by inject()

    override suspend fun onReceiveInternal(context: Context, intent: Intent) {
        // Reads the base receiver's action property rather than intent.action.
        if (action == "com.samsung.android.theme.themecenter.THEME_APPLY") {
            themeChanged()
        } else {
            history.e(tag, "onReceiveInternal() - don't support action[$action]")
        }
    }

    private fun themeChanged() {
        // updateShortcuts sits inside this block, so shortcuts change only if getSecureFolderId
        // invokes it and the user is the owner.
        personaManagerUtil.getSecureFolderId {
            // Only the owner user refreshes the launcher shortcuts
            if (userHandleWrapper.isOwner) {
                shortcutUtil.updateShortcuts()
            }
        }
    }
}
