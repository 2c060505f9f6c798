/*
 * Declares the suspend storage operations for restore file rows: bulk insert, lookup by category,
 * distinct categories and full wipe.
 */
package com.samsung.knox.securefolder.backupandrestore.model

interface RestoreFileDao {
    suspend fun insertFiles(files: List<RestoreFile>)

    suspend fun getFilesInByCategory(category: String): List<RestoreFile>

    suspend fun getRestoreCategories(): List<String>

    suspend fun deleteAll()
}
