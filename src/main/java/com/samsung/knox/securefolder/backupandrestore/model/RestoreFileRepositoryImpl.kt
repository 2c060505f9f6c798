/*
 * Implements the repository by forwarding each call unchanged to the RestoreFileDao of the
 * Koin-provided RestoreFileDatabase.
 */
package com.samsung.knox.securefolder.backupandrestore.model

import org.koin.core.component.KoinComponent

class RestoreFileRepositoryImpl : RestoreFileRepository, KoinComponent {

    /**
     * Fetched from Koin on first use, so a RestoreFileDatabase must be registered before any
     * repository method runs. Later calls reuse the same DAO.
     */
    private val restoreFileDao: RestoreFileDao by lazy {
        getKoin().get<RestoreFileDatabase>().getRestoreFileDao()
    }

    override suspend fun insertRestoreFiles(files: List<RestoreFile>) {
        restoreFileDao.insertFiles(files)
    }

    override suspend fun getFilesInfoByCategory(category: String): List<RestoreFile> {
        return restoreFileDao.getFilesInByCategory(category)
    }

    override suspend fun getRestoreCategories(): List<String> {
        return restoreFileDao.getRestoreCategories()
    }

    override suspend fun deleteAll() {
        restoreFileDao.deleteAll()
    }
}
