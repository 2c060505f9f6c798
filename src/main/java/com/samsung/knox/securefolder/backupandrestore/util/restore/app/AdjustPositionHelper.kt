/*
 * Returns Unit, so any adjustment reaches callers only through the mutated list; it must be called
 * from a coroutine.
 */
package com.samsung.knox.securefolder.backupandrestore.util.restore.app

import com.samsung.knox.securefolder.backupandrestore.data.RestoreApp

interface AdjustPositionHelper {
    suspend fun adjustPosition(restoreItems: ArrayList<RestoreApp>)
}
