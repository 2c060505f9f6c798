/*
 * Contract for reordering the apps to restore and returning the full list in placement order.
 */
package com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app

import com.samsung.knox.securefolder.backupandrestore.data.RestoreApp

interface AdjustPositionHelper {
    suspend fun adjustPosition(restoreItems: List<RestoreApp>): List<RestoreApp>
}
