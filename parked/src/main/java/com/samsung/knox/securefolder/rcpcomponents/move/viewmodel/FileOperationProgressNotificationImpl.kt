/*
 * Builds and refreshes a progress notification for a file move or copy operation.
 * createProgressNotification must be called first, because it copies the request's session id,
 * total count and flags into fields that the title, content text and cancel intent all read later.
 * Each updateNotification call with a new percent rebuilds the title from those fields, formats
 * the "(done/total)" text, attaches a fresh cancel intent, logs, then suspends for one second.
 * cancelNotification removes the notification by a fixed id.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.icu.text.NumberFormat
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.common.notification.NotificationController
import com.samsung.knox.securefolder.rcpcomponents.constant.ProgressData
import com.samsung.knox.securefolder.rcpcomponents.model.ProgressTitleData
import java.text.Format
import kotlinx.coroutines.delay
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class FileOperationProgressNotificationImpl : KoinComponent, FileOperationProgressNotification {

    private val tag = FileOperationProgressNotificationImpl::class.java.simpleName

    private val context by inject<Context>()
    private val history by inject<History>(named("remoteContentHistory"))
    private val notificationController by inject<NotificationController>()
    private val notificationManager by inject<NotificationManager>()

    /**
     * Reset to -1 so the first updateNotification after initialization is not dropped as a repeat,
     * unless the reported percent is itself -1.
     */
    private var currentNotificationPercent = -1
    /**
     * Sent back in the cancel intent's "sessionId" extra.
     */
    private var sessionId = 0L
    private var isMoveOperation = false
    private var destContainerId = 0
    private var isAddFilesViewModel = false
    private var isAlivePrivacy = false
    private var totalCount = 0

    /**
     * All inject delegates and getKoin().get calls in this class resolve against the global Koin
     * context.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * 진행 상태 알림 생성
     */
    override fun createProgressNotification(fileOperationRequest: FileOperationRequest): Notification {
        // Must run before reading title, since the title is built from the fields this sets.
        initNotificationData(fileOperationRequest)
        val title = title
        return notificationController.createInformationNotification(title)
    }

    /**
     * 취소 Intent
     */
    private fun createCancelIntent(): Intent {
        // The intent carries the cancel action, is limited to this app's package, and holds the
        // stored sessionId.
        return getKoin().get<Intent>().apply {
            action = "com.samsung.knox.securefolder.TASK_CANCEL_FILE_OPERATION"
            setPackage(context.packageName)
            putExtra("move_type", "move_files")
            putExtra("sessionId", sessionId)
        }
    }

    /**
     * 제목
     */
    private fun createProgressTitle(): ProgressTitle =
        getKoin().get { parametersOf(createProgressTitleData()) }

    /**
     * Takes a snapshot of the stored fields and passes it to Koin as the parameter for building a
     * ProgressTitle.
     */
    private fun createProgressTitleData(): ProgressTitleData {
        val data = ProgressTitleData(
            isMoveOperation = isMoveOperation,
            destContainerId = destContainerId,
            totalCount = totalCount,
            isAddFilesViewModel = isAddFilesViewModel,
            isAlivePrivacy = isAlivePrivacy
        )
        history.d(tag, "createProgressTitleData() - $data")
        return data
    }

    /**
     * 진행 상태
     */
    private fun getContentText(successCount: Int): String {
        // e.g. (2/10)
        val numberFormat: Format = NumberFormat.getNumberInstance()
        // Formatting is locale-aware: successCount 1234 and totalCount 10000 give "(1,234/10,000)"
        // in an English locale.
        val formatSuccessCount = numberFormat.format(successCount)
        val formatTotalCount = numberFormat.format(totalCount)
        return "($formatSuccessCount/$formatTotalCount)"
    }

    /**
     * Notification의 내용
     */
    override suspend fun updateNotification(progressData: ProgressData) {
        // Repeated percents return here, before the one-second delay, so identical progress
        // reports cost nothing.
        if (currentNotificationPercent == progressData.percent) {
            return
        }
        currentNotificationPercent = progressData.percent
        // A new ProgressTitle is created through Koin on every real update.
        val currentTitle = title
        val currentContentText = getContentText(progressData.successCount)
        notificationController.updateProgressNotification(
            title = currentTitle,
            contentText = currentContentText,
            percent = progressData.percent,
            cancelIntent = createCancelIntent()
        )
        history.d(
            tag, "updateNotification() - " +
                    "title[$currentTitle], " +
                    "contentText[$currentContentText], " +
                    "percent[${progressData.percent}]"
        )

        // Runs only after a real update, so one sequential caller pushes at most one notification
        // change per second.
        delay(1000L)
    }

    override fun cancelNotification() {
        // Only removes the notification. The stored fields stay as they are until the next
        // createProgressNotification resets them.
        notificationManager.cancel(105)
    }

    /**
     * Notification의 제목
     */
    private val title: String get() = createProgressTitle().getTitle()

    /**
     * Overwrites every per-operation field, so a reused instance keeps nothing from the previous
     * operation.
     */
    private fun initNotificationData(request: FileOperationRequest) {
        currentNotificationPercent = -1
        sessionId = request.sessionId
        isMoveOperation = request.isMoveOperation
        destContainerId = request.destContainerId
        isAddFilesViewModel = request.isAddFilesViewModel
        isAlivePrivacy = request.isAlivePrivacy
        totalCount = request.totalCount
    }

    companion object

}
