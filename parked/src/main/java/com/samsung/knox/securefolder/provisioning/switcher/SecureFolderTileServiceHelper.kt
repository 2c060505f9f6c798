/*
 * Contract for reading text colors, reading and writing hide state, unlock checks and event
 * logging.
 */
package com.samsung.knox.securefolder.provisioning.switcher

interface SecureFolderTileServiceHelper {
    fun getPrimaryTextColor(): Int

    fun getSecondaryTextColor(): Int

    fun getHideState(): Int

    fun setHideState(state: Int)

    fun needUnlock(): Boolean

    fun insertSAEventLog(isHide: Int)
}
