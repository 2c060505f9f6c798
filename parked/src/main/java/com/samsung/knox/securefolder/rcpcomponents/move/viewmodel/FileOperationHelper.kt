/*
 * Contract for starting a file operation task and cancelling one by task id.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

interface FileOperationHelper {
    suspend fun startFileOperationTask(fileOperationRequest: FileOperationRequest)

    fun cancelOperation(taskId: Long)
}
