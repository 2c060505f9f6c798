/*
 * Shows the More settings screen. When it is launched or relaunched with the from_notification
 * extra set to true, it also starts the uninstall dialogs activity. Both onCreate and onNewIntent
 * pass their intent through the same check, so an intent delivered to an instance that is already
 * running opens the dialogs just as a first launch does.
 */
package com.samsung.knox.securefolder.settings.view.activity

import android.content.Intent
import android.os.Bundle
import com.samsung.knox.securefolder.settings.constant.preference.SettingScreenType
import com.samsung.knox.securefolder.settings.helper.UninstallIntentHelper
import org.koin.core.component.inject

class MoreActivity : SettingActivity(SettingScreenType.MoreScreen) {
    private val uninstallIntentHelper: UninstallIntentHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.d(tag, "onCreate - start UninstallDialogsActivity")
        startUninstallDialogsIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        history.d(tag, "onNewIntent - start UninstallDialogsActivity")
        startUninstallDialogsIntent(intent)
    }

    private fun startUninstallDialogsIntent(intent: Intent) {
        if (getBooleanExtraWithIntent(intent)) {
            startActivity(uninstallIntentHelper.createUninstallDialogsIntent(true))
        }
    }

    private fun getBooleanExtraWithIntent(intent: Intent): Boolean {
        // A missing extra defaults to false, so ordinary launches open only the settings screen.
        val value = intent.getBooleanExtra("from_notification", false)
        history.i(tag, "getBooleanExtraWithIntent - value = $value")
        return value
    }
}
