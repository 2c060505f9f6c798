/*
 * Builds intents for the uninstall backup notification service and uninstall dialogs.
 */
package com.samsung.knox.settings.securefolder.helper

import android.content.Intent

interface UninstallIntentHelper {
    fun createUninstallBackupNotificationServiceIntent(): Intent
    fun createUninstallDialogsIntent(fromNotification: Boolean): Intent
}
