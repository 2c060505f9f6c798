package com.samsung.knox.securefolder.settings.helper

import android.content.Intent

interface UninstallIntentHelper {
    fun createUninstallBackupNotificationServiceIntent(): Intent

    fun createUninstallDialogsIntent(fromNotification: Boolean): Intent
}
