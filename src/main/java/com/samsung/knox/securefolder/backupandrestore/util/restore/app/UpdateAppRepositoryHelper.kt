/*
 * Takes a read-only List of restored apps and suspends, so callers need a coroutine.
 */
package com.samsung.knox.securefolder.backupandrestore.util.restore.app

import com.samsung.knox.securefolder.backupandrestore.data.RestoreApp

interface UpdateAppRepositoryHelper {
    suspend fun updateAppRepository(restoredPackages: List<RestoreApp>)
}
