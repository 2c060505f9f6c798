/*
 * Contract for scanning one file within a file operation request.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.handlers

interface ScanFile {

    fun scanFile(fileInfo: FileInfo, fileOperationRequest: FileOperationRequest)

}
