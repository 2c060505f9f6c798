/*
 * Reads and changes whether Secure Folder is shown or hidden.
 */
package com.samsung.knox.securefolder.common.util

interface TileStateUtil {
    val hideState: Int

    fun setHideState(state: Int, isUninstallationCase: Boolean = false)
}
