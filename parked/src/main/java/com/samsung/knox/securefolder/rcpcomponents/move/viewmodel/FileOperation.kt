/*
 * Contract for running one file operation on a single FileInfo, reporting through a listener,
 * returning a FileOperationResult and supporting cancel.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import com.samsung.knox.securefolder.rcpcomponents.constant.FileOperationResult

interface FileOperation {
    suspend fun executeFileOperation(
        fileInfo: FileInfo,
        fileOperationRequest: FileOperationRequest,
        listener: FileOperationListener,
    ) : FileOperationResult
    fun cancel()
}
