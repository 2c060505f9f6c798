package com.samsung.knox.securefolder.settings.helper

import android.content.ComponentName
import android.content.Intent

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class UninstallIntentHelperImpl : UninstallIntentHelper, KoinComponent {

    override fun createUninstallBackupNotificationServiceIntent(): Intent {
        return get<Intent>().apply {
            setComponent(
                ComponentName(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.settings.view.service.UninstallBackupNotificationService"
                )
            )
        }
    }

    override fun createUninstallDialogsIntent(fromNotification: Boolean): Intent {
        return get<Intent>().apply {
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.settings.view.activity.UninstallDialogsActivity"
            )
            putExtra(
                "from_notification", fromNotification
            )
        }
    }

}
