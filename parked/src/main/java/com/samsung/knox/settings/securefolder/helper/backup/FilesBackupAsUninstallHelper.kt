/*
 * Contract for sizing a backup in megabytes and triggering a media scan.
 */
package com.samsung.knox.settings.securefolder.helper.backup

interface FilesBackupAsUninstallHelper {

    fun getBackupFilesMbSize(fileSize: Long): Long

    fun scanDestinationDirectory(path: String)
}
