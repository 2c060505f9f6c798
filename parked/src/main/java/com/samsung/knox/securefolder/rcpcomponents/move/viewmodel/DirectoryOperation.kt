/*
 * Declares the suspending contract for moving one directory between containers by copying it and
 * then removing the source.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import com.samsung.knox.securefolder.rcpcomponents.constant.FileOperationResult

interface DirectoryOperation {
    suspend fun copyAndDelete(fileOperationRequest: FileOperationRequest,
                              directoryInfo: FileInfo
                             ): FileOperationResult
}
