/*
 * Declares one suspending operation that takes the mutable list of restored apps for the app
 * repository.
 */
package com.samsung.knox.securefolder.backuprestore.util.restore.app

import com.samsung.knox.securefolder.backuprestore.data.RestoreApp

import java.util.ArrayList

interface UpdateAppRepositoryHelper {
    suspend fun updateAppRepository(
        restoredPackages: ArrayList<RestoreApp>
    )
}
