/*
 * Contract for writing the restored apps back into the app repository.
 */
package com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app

import com.samsung.knox.securefolder.backupandrestore.data.RestoreApp

interface UpdateAppRepositoryHelper {
    suspend fun updateAppRepository(restoredPackages: List<RestoreApp>)
}
