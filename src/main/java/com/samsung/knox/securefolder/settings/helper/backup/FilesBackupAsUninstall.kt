/*
 * Contract for a cancellable, suspending backup job that reports its progress through a
 * FilesBackupListener.
 */
package com.samsung.knox.securefolder.settings.helper.backup

interface FilesBackupAsUninstall {
    fun getBackupFilesMbSize(): Long
    suspend fun start(filesBackupListener: FilesBackupListener)
    fun cancel()
}
