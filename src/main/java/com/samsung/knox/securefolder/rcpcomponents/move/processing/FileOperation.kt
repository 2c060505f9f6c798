/*
 * Processes one file, described by FileInfo, as part of a FileOperationRequest, reports through
 * the given listener, and suspends until a FileOperationResult is ready. cancel does not suspend,
 * so plain code can call it.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.processing

import com.samsung.knox.securefolder.rcpcomponents.constant.FileOperationResult
import com.samsung.knox.securefolder.rcpcomponents.move.interfaces.FileOperationListener
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileInfo
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationRequest

interface FileOperation {
    suspend fun executeFileOperation(
        fileInfo: FileInfo,
        fileOperationRequest: FileOperationRequest,
        fileOperationListener: FileOperationListener
    ): FileOperationResult

    fun cancel()
}
