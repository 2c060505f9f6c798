/*
 * Declares what a tile service needs: hide state, event logging, text colours and an unlock check.
 */
package com.samsung.knox.securefolder.provisioning.helper

interface SecureFolderTileServiceHelper {
    fun insertSAEventLog(isHide: Int)
    fun getHideState(): Int
    fun setHideState(state: Int)
    fun getPrimaryTextColor(): Int
    fun getSecondaryTextColor(): Int
    fun needUnlock(): Boolean
}
