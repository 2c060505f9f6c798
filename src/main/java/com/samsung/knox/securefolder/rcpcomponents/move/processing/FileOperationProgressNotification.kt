/*
 * Builds an Android Notification for a request, updates it from ProgressData inside a coroutine,
 * and cancels it.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.processing

import android.app.Notification
import com.samsung.knox.securefolder.rcpcomponents.constant.ProgressData
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationRequest

interface FileOperationProgressNotification {
    fun createProgressNotification(fileOperationRequest: FileOperationRequest): Notification

    suspend fun updateNotification(progressData: ProgressData)

    fun cancelNotification()
}
