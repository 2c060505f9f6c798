/*
 * Contract for a suspending, cancellable file backup that reports progress to a listener.
 */
package com.samsung.knox.settings.securefolder.helper.backup

interface FilesBackupAsUninstall {

    val backupFilesMbSize: Long

    suspend fun start(filesBackupListener: FilesBackupListener)

    fun cancel()
}
