/*
 * Implements RestoreFileRepository by passing each call unchanged to RestoreFileDao, which comes
 * from the RestoreFileDatabase that Koin provides.
 */
package com.samsung.knox.securefolder.backuprestore.model

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class RestoreFileRepositoryImpl : RestoreFileRepository, KoinComponent {
    /**
     * Resolved on first use, so Koin must have the database registered before any repository
     * method runs; later calls reuse the same DAO.
     */
    private val restoreFileDao: RestoreFileDao by lazy {
        get<RestoreFileDatabase>().restoreFileDao
    }

    override suspend fun insertRestoreFiles(files: List<RestoreFile>) {
        restoreFileDao.insertFiles(files)
    }

    override suspend fun deleteAll() {
        this.restoreFileDao.deleteAll()
    }

    override suspend fun getRestoreCategories(): List<String> {
        return restoreFileDao.getRestoreCategories()
    }

    /**
     * Maps to the DAO method named getFilesInByCategory.
     */
    override suspend fun getFilesInfoByCategory(category: String): List<RestoreFile> {
        return restoreFileDao.getFilesInByCategory(category)
    }

    override suspend fun updateDecryptionResult(decryptionResult: Boolean, id: Int) {
        restoreFileDao.updateDecryptionResult(decryptionResult, id)
    }
}
