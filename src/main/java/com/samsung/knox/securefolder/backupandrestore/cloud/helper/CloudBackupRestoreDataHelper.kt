/*
 * Declares starting and cancelling uploads and downloads, with flags that show whether each was
 * cancelled.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.helper

interface CloudBackupRestoreDataHelper {
    fun startUpload()
    fun startDownload()
    fun cancelUpload()
    fun cancelDownload()
    val uploadCanceled : Boolean
    val downloadCanceled : Boolean
}
