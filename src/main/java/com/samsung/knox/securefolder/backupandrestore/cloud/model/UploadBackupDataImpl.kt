/*
 * Filters backup items lazily into uploadable ones and records whether any exceed the max upload
 * size; both properties are derived from these two results.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.model

data class UploadBackupDataImpl(private val backupItems: List<CloudItem>) : UploadBackupData {
    private val canUploadItems : List<CloudItem> by lazy { backupItems.filter { it.canUpload() } }
    private val hasGreaterThan1GBFile : Boolean by lazy { backupItems.any { it.isOverMaxUploadSize() } }

    @get:Throws(BackupException::class)
    override val uploadItems: List<CloudItem>
        get() = when {
            // Oversized files raise an error only when nothing can upload; otherwise they are left
            // out and successType reports SUCCESS_WITHOUT_GREATER_THAN_1GB_FILE.
            canUploadItems.isNotEmpty() -> canUploadItems
            hasGreaterThan1GBFile -> throw BackupException(BackupExceptionType.GREATER_THAN_1GB_FILE_PRESENT)
            else -> throw BackupException(BackupExceptionType.BACKUP_ITEM_SIZE_ZERO)
        }

    override val successType: BackupSuccessType
        get() = when {
            hasGreaterThan1GBFile -> BackupSuccessType.SUCCESS_WITHOUT_GREATER_THAN_1GB_FILE
            else -> BackupSuccessType.SUCCESS
        }
}
