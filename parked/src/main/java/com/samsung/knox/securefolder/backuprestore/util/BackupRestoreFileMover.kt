/*
 * Contract for moving or copying files by path, either within the secure folder or between the
 * owner side and the secure folder. Every method except copyFile returns an Int result; copyFile
 * instead takes an overwrite flag and returns nothing.
 */
package com.samsung.knox.securefolder.backuprestore.util

import androidx.annotation.WorkerThread

interface BackupRestoreFileMover {
    fun moveFilesWithinSecureFolder(sourceFilePath: String, destFilePath: String): Int

    fun deleteAndMoveFilesWithinSecureFolder(sourceFilePath: String, destFilePath: String): Int

    fun copyFilesWithinSecureFolder(sourceFilePath: String, destFilePath: String): Int

    fun deleteAndCopyFilesWithinSecureFolder(sourceFilePath: String, destFilePath: String): Int

    /**
     * This method, the owner-to-folder copy and both folder-to-owner transfers are marked for
     * worker threads, so callers keep them off the main thread.
     */
    @WorkerThread
    fun copyFile(
        sourceFilePath: String,
        destFilePath: String,
        overwrite: Boolean,
    )

    /**
     * The listener defaults to null, so callers may leave it out.
     */
    fun moveFilesFromOwnerToSecureFolder(
        sourceFilePath: String,
        destFilePath: String,
        listener: BackupRestoreFileMoverListener? = null,
    ): Int

    @WorkerThread
    fun copyFilesFromOwnerToSecureFolder(sourceFilePath: String, destFilePath: String): Int

    @WorkerThread
    fun moveFilesFromSecureFolderToOwner(sourceFilePath: String, destFilePath: String): Int

    @WorkerThread
    fun copyFilesFromSecureFolderToOwner(sourceFilePath: String, destFilePath: String): Int

}
