/*
 * Declares a source of FileInfo entries and their count, filled from a request by a suspending
 * update.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

interface FileInfoFactory {
    val fileCount: Int

    val fileInfoList: ArrayList<FileInfo>

    suspend fun updateFileInfoList(fileOperationRequest: FileOperationRequest)
}
