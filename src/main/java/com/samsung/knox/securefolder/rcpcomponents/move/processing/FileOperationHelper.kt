/*
 * Starts a suspending task for a request, and cancels an operation by its session id.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.processing

import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationRequest

interface FileOperationHelper {
    suspend fun startFileOperationTask(fileOperationRequest: FileOperationRequest)

    fun cancelOperation(sessionId: Long)
}
