/*
 * Contract for the items a backup uploads and its success outcome.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.model

interface UploadBackupData {
    @get:Throws(BackupException::class)
    val uploadItems: List<CloudItem>
    val successType: BackupSuccessType
}
