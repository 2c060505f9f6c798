/*
 * Contract for turning ids, times, byte sizes and progress values into display strings, string
 * resource ids and a styled notes summary for backup and restore.
 */
package com.samsung.knox.securefolder.backuprestore.util

import android.text.Spannable

interface BackupRestoreStringUtil {
    fun getStringId(id: Int): Int

    fun getSecureFolderSettingsStringId(): Int

    fun getDate(time: Long): String

    fun getNotesSummary(defaultTime: String): Spannable

    fun getLastBackedUpOnNever(): String

    fun formatFileSize(bytes: Long): String

    fun getPercentage(progress: Long, total: Long): String

    fun getByteCount(progress: Long, total: Long): String
}
