/*
 * Builds explicit Intents for the backup, restore and delete-backup-device screens: each method
 * takes an Intent from Koin and pins it to a fixed package and activity class.
 */
package com.samsung.knox.securefolder.backupandrestore.util

import android.content.Intent

import org.koin.core.component.KoinComponent

class BackupRestoreIntentUtilImpl: BackupRestoreIntentUtil, KoinComponent {
    /**
     * apply edits the Koin-supplied Intent in place, so a shared instance would keep whichever
     * class name was set last.
     */
    override fun getBackupActivity(): Intent = getKoin().get<Intent>().apply {
        setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.backupandrestore.cloud.view.BackupActivity"
        )
    }

    override fun getRestoreActivity(): Intent = getKoin().get<Intent>().apply {
        setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.backupandrestore.cloud.view.RestoreActivity"
        )
    }

    override fun getDeleteBackupDeviceActivity(): Intent = getKoin().get<Intent>().apply {
        setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.backupandrestore.cloud.view.DeleteBackupDeviceActivity"
        )
    }
}
