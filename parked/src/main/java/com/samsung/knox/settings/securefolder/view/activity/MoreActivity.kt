/*
 * Shows the More settings screen through the shared settings activity. When the activity is
 * started with the from_notification extra set, or receives such an intent again, it also opens
 * the uninstall dialogs activity on top. onCreate and onNewIntent both send their intent through
 * the same check, so a notification tap reaches the dialogs whether or not this activity already
 * exists.
 */
package com.samsung.knox.settings.securefolder.view.activity

import android.content.Intent
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.settings.securefolder.constant.preference.SettingScreenType
import com.samsung.knox.settings.securefolder.helper.UninstallIntentHelper
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class MoreActivity : SettingActivity(type = SettingScreenType.MoreScreen) {

    private val tag = javaClass.simpleName
    private val history: History by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED, qualifier = named("applicationHistory"))
    private val uninstallIntentHelper: UninstallIntentHelper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /***
     * Reads whether the activity was started from a notification.
     */
    private fun getBooleanExtraWithIntent(intent: Intent): Boolean {
        // A missing extra counts as false, so a plain launch opens no dialog.
        return intent.getBooleanExtra("from_notification", false).also { value ->
            history.i(tag, "getBooleanExtraWithIntent - value = $value")
        }
    }

    private fun startUninstallDialogsIntent(intent: Intent) {
        if (getBooleanExtraWithIntent(intent)) {
            val uninstallDialogsIntent = uninstallIntentHelper.createUninstallDialogsIntent(true)
            startActivity(uninstallDialogsIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.d(tag, "onCreate - start UninstallDialogsActivity")
        startUninstallDialogsIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        history.d(tag, "onNewIntent - start UninstallDialogsActivity")
        // The new intent argument is checked here, because getIntent() still returns the old
        // intent unless setIntent is called.
        startUninstallDialogsIntent(intent = intent)
    }
}
