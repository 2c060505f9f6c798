/*
 * Reacts to the theme center's THEME_APPLY broadcast by refreshing Secure Folder shortcuts and
 * then asking PackageLoaderCrossProfileCaller to load packages. The base receiver supplies action,
 * history and tag and calls onReceiveInternalTask, which dispatches on the action.
 */
package com.samsung.knox.securefolder.receiver

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.helper.launcher.ShortcutUtil
import com.samsung.knox.securefolder.common.provider.PackageLoaderCrossProfileCaller
import com.samsung.knox.securefolder.common.receivers.AbstractBackgroundBroadcastReceiver
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.koin.core.component.inject

class ThemeApplyBroadcastReceiver : AbstractBackgroundBroadcastReceiver("applicationHistory") {

    private val shortcutUtil: ShortcutUtil by inject()

    private val personaManagerUtil: PersonaManagerUtil by inject()

    private val packageLoaderCrossProfileCaller: PackageLoaderCrossProfileCaller by inject()

    private fun loadPackages() = packageLoaderCrossProfileCaller.loadPackages()

    private suspend fun themeChanged() {
        history.i(tag, "themeChanged()")
        // Without an existing Secure Folder there is nothing to refresh, so neither shortcuts nor
        // packages are touched.
        if (!personaManagerUtil.isSecureFolderExists()) {
            return
        }
        updateShortcuts()
        loadPackages()
    }

    private suspend fun updateShortcuts() {
        shortcutUtil.updateShortcuts()
    }

    override suspend fun onReceiveInternalTask(context: Context, intent: Intent) {
        // Only the THEME_APPLY action is handled; any other action is just logged.
        when (action) {
            "com.samsung.android.theme.themecenter.THEME_APPLY" -> themeChanged()
            else -> {
                history.i(tag, "onReceiveInternal() - don't support action[" + action + "]")
            }
        }
    }
}
