/*
 * Declares what a file source provides: a cloud-file check, an item count for an intent, a
 * suspending path update and the resulting RCPData.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import android.content.Intent
import com.samsung.knox.securefolder.rcpcomponents.model.RCPData

interface FileTransfer {
    fun hasCloudFiles(): Boolean
    fun getItemCount(intent: Intent): Int
    suspend fun updateSourcePaths(intent: Intent)
    fun getRCPData(): RCPData
}
