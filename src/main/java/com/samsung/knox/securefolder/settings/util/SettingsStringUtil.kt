/*
 * Declares nullable lookups for the backup path and two settings titles.
 */
package com.samsung.knox.securefolder.settings.util

interface SettingsStringUtil {
    fun getSecureFolderBackupPath(): String?
    fun getAddSecureFolderTitle(): String?
    fun getBackupAndRestoreTitle(): String?
}
