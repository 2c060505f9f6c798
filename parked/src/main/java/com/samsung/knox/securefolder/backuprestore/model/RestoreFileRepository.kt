/*
 * Suspending operations on stored restore file records, so callers can use them without touching
 * the Room DAO directly.
 */
package com.samsung.knox.securefolder.backuprestore.model

interface RestoreFileRepository {
    suspend fun insertRestoreFiles(files: List<RestoreFile>)
    suspend fun deleteAll()
    suspend fun getRestoreCategories(): List<String>
    suspend fun getFilesInfoByCategory(category: String): List<RestoreFile>
    suspend fun updateDecryptionResult(decryptionResult: Boolean, id: Int)
}
