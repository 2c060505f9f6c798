/*
 * Declares the suspend operations the restore flow uses to store, query and clear restore file
 * rows.
 */
package com.samsung.knox.securefolder.backupandrestore.model

interface RestoreFileRepository {
    suspend fun insertRestoreFiles(files: List<RestoreFile>)
    suspend fun getFilesInfoByCategory(category: String): List<RestoreFile>
    suspend fun getRestoreCategories(): List<String>
    suspend fun deleteAll()
}
