/*
 * Declares the single suspending contract for moving a directory between two containers; the
 * outcome is returned as a FileOperationResult.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.processing

import com.samsung.knox.securefolder.rcpcomponents.constant.FileOperationResult
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileInfo
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationRequest

interface DirectoryOperation {
    suspend fun copyAndDelete(fileOperationRequest: FileOperationRequest, directoryInfo: FileInfo): FileOperationResult
}
