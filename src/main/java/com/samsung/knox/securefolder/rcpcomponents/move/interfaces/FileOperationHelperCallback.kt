/*
 * Receives a file operation's toast messages, its progress and success count, and its final
 * result.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.interfaces

import com.samsung.knox.securefolder.rcpcomponents.constant.FileOperationResult

interface FileOperationHelperCallback {
    fun showToast(message: String)

    fun updateNotification(percent: Int, successCount: Int)

    fun updateResult(result: FileOperationResult)
}
