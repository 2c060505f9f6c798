/*
 * Declares a contract for scanning one file, given its FileInfo and the FileOperationRequest it
 * belongs to.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.helper

import com.samsung.knox.securefolder.rcpcomponents.move.model.FileInfo
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationRequest

interface ScanFile {
    fun scanFile(fileInfo: FileInfo, fileOperationRequest: FileOperationRequest)
}
