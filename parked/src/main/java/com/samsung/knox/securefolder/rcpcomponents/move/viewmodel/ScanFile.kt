/*
 * Declares a single scanFile operation that takes one FileInfo and its FileOperationRequest.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

interface ScanFile {
    fun scanFile(fileInfo: FileInfo, request: FileOperationRequest)
}
