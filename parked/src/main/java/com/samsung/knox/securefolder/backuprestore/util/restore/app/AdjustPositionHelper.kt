/*
 * Declares one suspending operation that takes the mutable list of restored apps to adjust.
 */
package com.samsung.knox.securefolder.backuprestore.util.restore.app

import com.samsung.knox.securefolder.backuprestore.data.RestoreApp

import java.util.ArrayList

interface AdjustPositionHelper {
    suspend fun adjustPosition(
        restoredPackages: ArrayList<RestoreApp>
    )
}
