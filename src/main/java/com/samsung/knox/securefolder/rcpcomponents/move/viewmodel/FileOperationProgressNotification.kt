/*
 * Creates a progress notification for a file operation request, updates it from ProgressData
 * inside a coroutine, and cancels it.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import android.app.Notification

import com.samsung.knox.securefolder.rcpcomponents.constant.ProgressData

interface FileOperationProgressNotification {
    fun createProgressNotification(fileOperationRequest: FileOperationRequest): Notification

    suspend fun updateNotification(progressData: ProgressData)

    fun cancelNotification()
}
