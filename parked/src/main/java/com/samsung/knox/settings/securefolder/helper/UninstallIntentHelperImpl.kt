/*
 * Builds explicit intents for uninstall-related components, starting each from an Intent obtained
 * through Koin and then pointing it at a fixed package and class.
 */
package com.samsung.knox.settings.securefolder.helper

import org.koin.core.component.KoinComponent
import android.content.ComponentName
import android.content.Intent

class UninstallIntentHelperImpl : UninstallIntentHelper, KoinComponent {
    override fun createUninstallBackupNotificationServiceIntent(): Intent {
        // The Intent comes from the Koin container rather than a constructor, so its initial state
        // depends on that binding.
        return getKoin().get<Intent>().apply {
            component = ComponentName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.settings.securefolder.view.service.UninstallBackupNotificationService"
            )
        }
    }

    override fun createUninstallDialogsIntent(fromNotification: Boolean): Intent {
        return getKoin().get<Intent>().apply {
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.settings.securefolder.view.activity.UninstallDialogsActivity"
            )
            // Lets the dialogs activity tell whether it was opened from the notification.
            putExtra("from_notification", fromNotification)
        }
    }
}
