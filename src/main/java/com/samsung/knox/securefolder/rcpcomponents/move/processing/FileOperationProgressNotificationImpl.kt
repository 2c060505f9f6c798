/*
 * Builds and refreshes the progress notification for a file copy or move session.
 * createProgressNotification copies the request's fields into instance state and returns the
 * initial notification, so it must run before updateNotification, which reads that state for the
 * title, the "(done/total)" text and the cancel intent. An update is skipped when its percent has
 * not changed, and each posted update is followed by a one-second suspend. cancelNotification
 * removes the notification with id 105.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.processing

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.icu.text.NumberFormat
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.notification.NotificationController
import com.samsung.knox.securefolder.rcpcomponents.constant.ProgressData
import com.samsung.knox.securefolder.rcpcomponents.helper.ProgressTitle
import com.samsung.knox.securefolder.rcpcomponents.model.ProgressTitleData
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationRequest
import kotlinx.coroutines.delay
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class FileOperationProgressNotificationImpl : FileOperationProgressNotification, KoinComponent {

    companion object {
        private const val NOTIFICATION_ID = 105
    }

    private val tag = "FileOperationProgressNotificationImpl"

    private val context: Context by inject()
    private val history: History by inject(named("remoteContentHistory"))
    private val notificationController: NotificationController by inject()
    private val notificationManager: NotificationManager by inject()

    /**
     * These fields are overwritten by each new request, so every later call describes only the
     * most recent session.
     */
    private var sessionId: Long = 0L
    private var isMoveOperation: Boolean = false
    private var destContainerId: Int = 0
    private var isAddFilesViewModel: Boolean = false
    private var totalCount: Int = 0
    private var isAlivePrivacy: Boolean = false

    /**
     * Starts at -1 and is reset per request, so a first update of 0 percent is not dropped as a
     * duplicate.
     */
    private var currentNotificationPercent: Int = -1

    override fun createProgressNotification(fileOperationRequest: FileOperationRequest): Notification {
        initNotificationData(fileOperationRequest)
        notificationController.ensureNotificationChannels()
        return notificationController.createInformationNotification(getTitle())
    }

    private fun initNotificationData(fileOperationRequest: FileOperationRequest) {
        currentNotificationPercent = -1
        sessionId = fileOperationRequest.sessionId
        isMoveOperation = fileOperationRequest.isMoveOperation
        destContainerId = fileOperationRequest.destContainerId
        isAddFilesViewModel = fileOperationRequest.isAddFilesViewModel
        totalCount = fileOperationRequest.totalCount
        isAlivePrivacy = fileOperationRequest.isAlivePrivacy
    }

    override suspend fun updateNotification(progressData: ProgressData) {
        // A repeated percent posts nothing and returns at once, without the delay below.
        if (currentNotificationPercent == progressData.percent) {
            return
        }

        currentNotificationPercent = progressData.percent

        val title = getTitle()
        val contentText = getContentText(progressData.successCount)
        notificationController.updateProgressNotification(title, contentText, progressData.percent, createCancelIntent())
        history.d(tag, "updateNotification() - title[$title], contentText[$contentText], percent[${progressData.percent}]")

        // Suspends the caller for one second after each posted update, which limits how often the
        // notification changes.
        delay(1000L)
    }

    override fun cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID)
    }

    private fun getTitle(): String {
        return createProgressTitle().title
    }

    private fun createProgressTitle(): ProgressTitle {
        // A new ProgressTitle is resolved from Koin on every call, built from the current fields.
        return get { parametersOf(createProgressTitleData()) }
    }

    private fun createProgressTitleData(): ProgressTitleData {
        return ProgressTitleData(isMoveOperation, destContainerId, totalCount, isAddFilesViewModel, isAlivePrivacy)
            .also {
                history.d(tag, "createProgressTitleData() - $it")
            }
    }

    private fun getContentText(successCount: Int): String {
        // Uses the default locale's number format, so successCount 3 and totalCount 10 give
        // "(3/10)".
        return NumberFormat.getNumberInstance().run {
            "(${format(successCount)}/${format(totalCount)})"
        }
    }

    private fun createCancelIntent(): Intent {
        // Carries the current sessionId, and setPackage limits delivery of the cancel action to
        // this app's own package.
        return get<Intent>().apply {
            action = "com.samsung.knox.securefolder.TASK_CANCEL_FILE_OPERATION"
            setPackage(context.packageName)
            putExtra("move_type", "move_files")
            putExtra("sessionId", sessionId)
        }
    }
}
