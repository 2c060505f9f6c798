/*
 * Contract for a per-file operation: a suspending call handles one FileInfo, reports progress to
 * the listener and returns a result; cancel is a separate, non-suspending call.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.handlers

import com.samsung.knox.securefolder.common.constant.FileOperationResult

interface FileOperation {
    suspend fun executeFileOperation(
        fileInfo: FileInfo, fileOperationRequest: FileOperationRequest,
        fileOperationListener: FileOperationListener
    ): FileOperationResult

    fun cancel()
}
