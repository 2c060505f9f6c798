/*
 * Builds Android notifications for backup, restore, setup and information states, and posts some
 * of them itself. Every builder comes from createNotificationBuilder, which first makes sure the
 * channels exist and then applies shared defaults that each method overrides as needed.
 * Collaborators are injected lazily through Koin. The content-tap pending intents are built once,
 * on first use, and reused. The create methods return a Notification for the caller to post. The
 * notify methods post under fixed ids or tags, so a later post with the same tag and id replaces
 * the earlier one.
 */
package com.samsung.knox.securefolder.common.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.BackupProgressData
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData
import com.samsung.knox.securefolder.common.wrapper.android.FormatterWrapper
import com.samsung.knox.securefolder.common.wrapper.android.NotificationBuilderWrapper
import com.samsung.knox.securefolder.common.wrapper.android.PendingIntentWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class NotificationControllerImpl : NotificationController, KoinComponent {
    private val tag = NotificationControllerImpl::class.java.simpleName

    private val context by inject<Context>()
    private val history by inject<History>(named("applicationHistory"))
    private val notificationBuilderWrapper by inject<NotificationBuilderWrapper>()
    private val notificationManager by inject<NotificationManager>()
    private val formatterWrapper by inject<FormatterWrapper>()
    private val pendingIntentWrapper by inject<PendingIntentWrapper>()

    /**
     * Each pending intent is built on first access and then shared by every notification that uses
     * it, so building happens only when a notification needs it.
     */
    private val restorePendingIntent by lazy { PendingIntentType.Restore.createPendingIntent() }
    private val backupPendingIntent by lazy { PendingIntentType.Backup.createPendingIntent() }
    private val backupAsUninstallProgressPendingIntent by lazy { PendingIntentType.BackupAsUninstallProgress.createPendingIntent() }
    private val backupAsUninstallFailPendingIntent by lazy { PendingIntentType.BackupAsUninstallFail.createPendingIntent() }
    private val backupAsAutoBackupFailPendingIntent by lazy { PendingIntentType.BackupAsAutoBackupFail.createPendingIntent() }

    /**
     * Overrides the builder defaults so the finished error can be dismissed. Ongoing is set to
     * false, and auto-cancel is set to true so tapping removes it.
     */
    override fun createBackupErrorNotification(): Notification {
        val builder =
            createNotificationBuilder(NotificationChannelType.Progress.channelId).apply {
                setContentTitle(context.getString(R.string.backup_failed_dialog_header))
                setContentIntent(backupPendingIntent)
                setContentText(null)
                // A max of 0 with indeterminate false removes the progress bar left by an earlier
                // progress notification.
                setProgress(0, 0, false)
                setOngoing(false)
                setAutoCancel(true)
            }

        return builder.build()
    }

    override fun createBackupProgressNotification(): Notification =
        createBackupProgressNotificationBuilder().build()

    /**
     * An indeterminate bar is used because no percentage is known here. Ongoing and
     * non-auto-cancel stay from the shared defaults.
     */
    override fun createBackupRestoreProgressNotification(title: String): Notification {
        val builder =
            createNotificationBuilder(NotificationChannelType.Progress.channelId).apply {
                setContentTitle(title)
                setProgress(0, 0, true)
                setCategory(Notification.CATEGORY_RECOMMENDATION)
            }

        return builder.build()
    }

    override fun createBackupSuccessNotification(): Notification {
        val builder =
            createNotificationBuilder(NotificationChannelType.Progress.channelId).apply {
                setContentTitle(context.getString(R.string.backup_complete_toast))
                setContentIntent(backupPendingIntent)
                setContentText(null)
                setProgress(0, 0, false)
                setOngoing(false)
                setAutoCancel(true)
            }

        return builder.build()
    }

    /**
     * The bar runs from 0 to 100, so percent is expected in that range. For example, 40 fills the
     * bar 40%. Ongoing stays true from the defaults, so only a tap clears it.
     */
    override fun createDownloadProgressNotification(progressData: BackupRestoreProgressData): Notification {
        val builder =
            createNotificationBuilder(NotificationChannelType.Progress.channelId).apply {
                setProgress(100, progressData.percent, false)
                setContentTitle(context.getString(R.string.downloading_backup_data))
                setContentText(getDownloadProgressContentText(progressData))
                setContentIntent(restorePendingIntent)
                setAutoCancel(true)
            }

        return builder.build()
    }

    /**
     * Goes to the General channel rather than Progress. It shows its timestamp and keeps an
     * indeterminate bar while setup runs.
     */
    override fun createGeneralNotification(): Notification {
        val builder =
            createNotificationBuilder(NotificationChannelType.General.channelId).apply {
                setShowWhen(true)
                setProgress(0, 0, true)
                setOngoing(true)
                setAutoCancel(true)
                setContentText(context.getString(R.string.secure_folder_creating))
            }

        return builder.build()
    }

    override fun createInformationNotification(title: String): Notification {
        val builder =
            createNotificationBuilder(NotificationChannelType.Information.channelId).apply {
                setContentTitle(title)
                setProgress(0, 0, true)
            }

        return builder.build()
    }

    /**
     * Creates one channel per NotificationChannelType entry. Android treats re-creating an
     * existing channel id as an update, not a duplicate.
     */
    override fun createNotificationChannels() {
        NotificationChannelType.entries.forEach {
            notificationManager.createNotificationChannel(it.createNotificationChannel())
        }
        history.i(tag, "createNotificationChannels()")
    }

    /**
     * Only cloud restores get a content intent. For a local restore, tapping the notification
     * opens nothing.
     */
    override fun createRestoreProgressNotification(
        name: String,
        fromCloud: Boolean
    ): Notification {
        val builder =
            createNotificationBuilder(NotificationChannelType.Progress.channelId).apply {
                setContentTitle(context.getString(R.string.restoring_data_local, name))
                setProgress(0, 0, true)
                setCategory(Notification.CATEGORY_RECOMMENDATION)
                setAutoCancel(true)
                if (fromCloud) {
                    setContentIntent(restorePendingIntent)
                }
            }

        return builder.build()
    }

    override fun createRestoreSuccessNotification(): Notification {
        val builder =
            createNotificationBuilder(NotificationChannelType.Progress.channelId).apply {
                setProgress(0, 0, false)
                setContentTitle(context.getString(R.string.restore_data_success))
                setContentIntent(restorePendingIntent)
                setOngoing(false)
                setAutoCancel(true)
            }

        return builder.build()
    }

    override fun createUploadProgressNotification(progressData: BackupRestoreProgressData): Notification {
        val builder =
            createNotificationBuilder(NotificationChannelType.Progress.channelId).apply {
                setProgress(100, progressData.percent, false)
                setContentTitle(context.getString(R.string.backing_up_data))
                // Reuses the download text helper, so the upload text also reads as current size,
                // then "/", then total size.
                setContentText(getDownloadProgressContentText(progressData))
                setContentIntent(backupPendingIntent)
                setAutoCancel(true)
            }

        return builder.build()
    }

    /**
     * Creation runs only when the manager reports no channels at all. If any channel already
     * exists, nothing is created.
     */
    override fun ensureNotificationChannels() =
        with(notificationManager) {
            if (notificationChannels.isEmpty()) {
                history.i(tag, "Notification channels are empty, going to create")
                createNotificationChannels()
            }
        }

    /**
     * Replaces the default small icon. It is posted with no tag under id 20001, so a repeat
     * failure replaces the previous one instead of stacking.
     */
    override fun notifyAutoBackupFailNotification() {
        val builder =
            (createNotificationBuilder(NotificationChannelType.Progress.channelId)).apply {
                setContentTitle(context.getString(R.string.backup_failed_dialog_header))
                setContentText(
                    context.getString(R.string.network_not_available_dialog_body)
                )
                setSmallIcon(R.drawable.stats_notify_bnr)
                setAutoCancel(true)
                setContentIntent(backupAsAutoBackupFailPendingIntent)
            }
        val notification: Notification = builder.build()
        notificationManager.notify(NOTIFICATION_ID_AUTO_BNR_FAIL, notification)
    }

    /**
     * Android keys notifications by tag and id. The "fail" tag keeps this separate from the
     * "success" notification even though both use id 10001.
     */
    override fun notifyBackupFailNotification() {
        val builder =
            createNotificationBuilder(NotificationChannelType.Information.channelId).apply {
                setContentTitle(context.getString(R.string.secure_folder_backup_fail_title))
                setAutoCancel(true)
                setContentIntent(backupAsUninstallFailPendingIntent)
            }
        val notification: Notification = builder.build()
        notificationManager.notify(
            "fail",
            10001,
            notification
        )
    }

    /**
     * The tap intent is built per call because it carries the backup directory path.
     */
    override fun notifyBackupFinishNotification(backupDirectoryPath: String) {
        val builder =
            createNotificationBuilder(NotificationChannelType.Information.channelId).apply {
                setContentTitle(context.getString(R.string.secure_folder_backup_success_noti_title))
                setContentText(context.getString(R.string.secure_folder_backup_success_noti_msg))
                setContentIntent(createBackupAsUninstallFinishedPendingIntent(backupDirectoryPath))
                setAutoCancel(true)
            }
        val notification: Notification = builder.build()
        notificationManager.notify(
            "success",
            10001,
            notification
        )
    }

    /**
     * Builds and posts in one step under id 105, so each call overwrites the previous progress
     * notification. Ongoing stays true from the shared defaults.
     */
    override fun updateProgressNotification(
        title: String,
        contentText: String,
        progress: Int,
        cancelIntent: Intent
    ) {
        val builder =
            ((createNotificationBuilder(NotificationChannelType.Progress.channelId)).apply {
                setProgress(100, progress, false)
                setContentTitle(title)
                setContentText(contentText)
                // The Cancel action is shown only while progress is below DEFAULT_CANCEL_PMAX. For
                // example, 89 shows Cancel and 90 drops it.
                if (progress < DEFAULT_CANCEL_PMAX) {
                    setActions(createCancelAction(cancelIntent))
                }
            })
        notificationManager.notify(105, builder.build())
    }

    /**
     * The text shows files done over files total, for example "12/40", and the subtext shows the
     * percent, for example "30%".
     */
    override fun createBackupProgressNotification(backupProgressData: BackupProgressData): Notification {
        val builder = createBackupProgressNotificationBuilder()
        builder.apply {
            setContentText("${backupProgressData.backupFileCount}/${backupProgressData.totalFileCount}")
            setContentIntent(backupAsUninstallProgressPendingIntent)
            setSubText("${backupProgressData.percent}%")
            // While percent is 0 or lower the bar stays indeterminate from the shared builder.
            // From 1 upward it becomes a 0–100 bar.
            if (backupProgressData.percent > 0) {
                setProgress(100, backupProgressData.percent, false)
            }
        }

        return builder.build()
    }

    /**
     * Uses the Progress channel with an indeterminate bar and a title formatted with the given
     * name.
     */
    override fun createBackupProgressNotification(name: String): Notification {
        val builder =
            createNotificationBuilder(NotificationChannelType.Progress.channelId).apply {
                setContentTitle(context.getString(R.string.collecting_ps_data, name))
                setProgress(0, 0, true)
                setContentIntent(backupPendingIntent)
                setAutoCancel(true)
            }

        return builder.build()
    }

    /**
     * Joins two formatted sizes around "/". For example, currentSize 1,200,000 and total 5,000,000
     * give something like "1.2 MB/5.0 MB", with the exact text depending on the formatter and
     * locale.
     */
    private fun getDownloadProgressContentText(progressData: BackupRestoreProgressData) =
        getFileSize(progressData.currentSize) +
            HOW_DOWNLOAD_DATA_PROGRESS_SHOWN +
            getFileSize(progressData.total)

    /**
     * The size is formatted with the injected context, so units follow its locale.
     */
    private fun getFileSize(downloadedSize: Long) = formatterWrapper.formatShortFileSize(context, downloadedSize)

    /**
     * The action has no icon and uses a localized "Cancel" label. Tapping it sends cancelIntent as
     * a broadcast.
     */
    private fun createCancelAction(cancelIntent: Intent): Notification.Action {
        val cancelString = context.getString(R.string.cancel)
        return createNotificationActionBuilder(
            cancelString,
            createCancelPendingIntent(cancelIntent)
        ).build()
    }

    /**
     * Request code 101 is fixed. With FLAG_UPDATE_CURRENT, a later call with an equivalent intent
     * updates the extras of the existing PendingIntent rather than adding another. FLAG_IMMUTABLE
     * stops receivers from changing it.
     */
    private fun createCancelPendingIntent(cancelIntent: Intent) =
        pendingIntentWrapper.getBroadcast(
            context,
            101,
            cancelIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    /**
     * Checking the channels first ensures the target channel exists before the builder is made.
     * Posting to a missing channel is dropped by Android.
     */
    private fun createNotificationBuilder(channelId: String): Notification.Builder {
        ensureNotificationChannels()
        return notificationBuilderWrapper
            .createNotificationBuilder(channelId)
            .apply {
                setSmallIcon(R.drawable.sf_indicator_ic)
                setColor(context.getColor(R.color.noti_progress_color))
                // These defaults leave a notification persistent and not cleared by a tap. Methods
                // for finished states override both settings.
                setOngoing(true)
                setAutoCancel(false)
                // Requests immediate display when the notification backs a foreground service,
                // instead of letting the system delay it.
                setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
            }
    }

    private fun createNotificationActionBuilder(
        title: String,
        pendingIntent: PendingIntent
    ) =
        notificationBuilderWrapper.createNotificationActionBuilder(null, title, pendingIntent)

    /**
     * Request code 0 is fixed and FLAG_UPDATE_CURRENT is set, so each finished backup refreshes
     * the path extra on the same PendingIntent. The flags are added with +, which equals or for
     * these distinct bits.
     */
    private fun createBackupAsUninstallFinishedPendingIntent(backupDirectoryPath: String) =
        pendingIntentWrapper.getActivity(
            context,
            0,
            Intent("samsung.myfiles.intent.action.LAUNCH_MY_FILES").apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("samsung.myfiles.intent.extra.START_PATH", backupDirectoryPath)
            },
            PendingIntent.FLAG_UPDATE_CURRENT + PendingIntent.FLAG_IMMUTABLE
        )

    /**
     * Shared by both BackupProgressData-free and data-driven backup progress builders, so they
     * start with the same title, indeterminate bar and category.
     */
    private fun createBackupProgressNotificationBuilder() =
        createNotificationBuilder(NotificationChannelType.Progress.channelId).apply {
            setContentTitle(context.getString(R.string.remote_backup_progress))
            setProgress(0, 0, true)
            setCategory(Notification.CATEGORY_RECOMMENDATION)
            setAutoCancel(true)
        }

    companion object {
        /**
         * Progress values below this keep the Cancel action. From this value upward it is hidden.
         */
        private const val DEFAULT_CANCEL_PMAX = 90
        private const val NOTIFICATION_ID_AUTO_BNR_FAIL = 20001
        private const val HOW_DOWNLOAD_DATA_PROGRESS_SHOWN = "/"
    }

}
