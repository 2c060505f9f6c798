/*
 * Declares the operations for counting, preparing and then moving or copying selected files, with
 * suspending steps and cancellation.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import android.content.Intent

interface FileTransferHelper {
    val hasCloudFiles: Boolean
    fun getItemCount(intent: Intent, requestCode: Int): Int
    suspend fun updateSourcePaths(intent: Intent)
    val fileCount: Int
    suspend fun moveFiles()
    suspend fun copyFiles()
    fun cancel()
}
