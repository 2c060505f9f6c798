package com.samsung.knox.securefolder.rcpcomponents.move.handlers

import com.samsung.knox.securefolder.common.constant.FileOperationResult

interface DirectoryOperation {
    /**
     * copy and delete directory from source to destination
     */
    fun copyAndDelete(fileOperationRequest: FileOperationRequest, directoryInfo: FileInfo): FileOperationResult
}
