/*
 * Contract for turning a size into megabytes and for scanning a destination directory path.
 */
package com.samsung.knox.securefolder.settings.helper.backup

interface FilesBackupAsUninstallHelper {
    fun scanDestinationDirectory(path: String)
    fun getBackupFilesMbSize(fileSize: Long): Long
}
