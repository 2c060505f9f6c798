/*
 * Contract for suspend calls that turn quiet mode on or off, the off call taking an executeHome
 * flag, and for setting the folder's visible status.
 */
package com.samsung.knox.securefolder.provisioning.helper

import com.samsung.knox.securefolder.common.constant.SecureFolderVisibleStatus

interface HideStateHelper {
    suspend fun requestQuietModeOn()
    suspend fun requestQuietModeOff(executeHome: Boolean)
    fun setSecureFolderVisibleStatus(state: SecureFolderVisibleStatus)
}
