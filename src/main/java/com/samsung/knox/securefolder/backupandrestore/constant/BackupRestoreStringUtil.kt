/*
 * Declares the text helpers for backup and restore: resource ID lookup, the notes summary,
 * progress as a percentage or byte counts, file sizes, dates and the "never backed up" text.
 */
package com.samsung.knox.securefolder.backupandrestore.constant

import android.text.Spannable

interface BackupRestoreStringUtil {
    fun getStringId(id: Int): Int
    fun getSecureFolderSettingsStringId(): Int
    fun getNotesSummary(defaultTime: String): Spannable
    fun getLastBackedUpOnNever(): String
    fun getPercentage(progress: Long, total: Long): String
    fun getByteCount(progress: Long, total: Long): String
    fun formatFileSize(bytes: Long): String
    fun getDate(time: Long): String
}
