/*
 * Exposes the backup-and-restore screen title as a resource id and as text.
 */
package com.samsung.knox.securefolder.settings.helper.string

interface BackupAndRestoreStringHelper {
    val resourceId: Int

    val title: String
}
