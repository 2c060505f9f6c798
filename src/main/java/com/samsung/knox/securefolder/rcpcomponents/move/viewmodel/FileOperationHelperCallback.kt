/*
 * Receives progress as a value out of max, the final result, and toast messages.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import com.samsung.knox.securefolder.rcpcomponents.constant.FileOperationResult

interface FileOperationHelperCallback {
    fun updateNotification(progress: Int, max: Int)
    fun updateResult(fileOperationResult: FileOperationResult)
    fun showToast(message: String)
}
