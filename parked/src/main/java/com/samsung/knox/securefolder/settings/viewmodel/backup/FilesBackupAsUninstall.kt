/*
 * Declares a file backup that can be started with a progress listener, cancelled while running,
 * and sized from a source directory.
 */
package com.samsung.knox.securefolder.settings.viewmodel.backup

import java.io.File

interface FilesBackupAsUninstall {

    val backupLargestFileSize: Long

    /**
     * 파일백업 동작
     */
    suspend fun start(filesBackupListener: FilesBackupListener)

    /**
     * 파일백업 동작 중 취소
     */
    fun cancel()

    fun calculateBackupFilesSize(sourceDirectory: File)
}
