/*
 * Supplies Intents that open the backup, restore and backup-device deletion screens.
 */
package com.samsung.knox.securefolder.backupandrestore.util

import android.content.Intent

interface BackupRestoreIntentUtil {
    fun getBackupActivity(): Intent
    fun getRestoreActivity(): Intent
    fun getDeleteBackupDeviceActivity(): Intent
}
