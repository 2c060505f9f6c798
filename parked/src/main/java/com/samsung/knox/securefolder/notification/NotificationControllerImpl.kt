/*
 * Builds and posts the app's notifications for folder creation, backup, restore, upload and
 * download, spread over three channels. Most methods return a built Notification for the caller to
 * post, while the notify and update methods post through NotificationManager themselves. Every
 * notification starts from createNotificationBuilder, which sets the icon, color, ongoing state
 * and foreground behavior; each public method then adds title, text, progress and a tap target on
 * top. Tap targets are PendingIntents built lazily and cached; request codes keep the ones that
 * name the same component separate. Methods that post directly use fixed notification ids, so a
 * repeat call replaces the earlier notification instead of adding another.
 */
package com.samsung.knox.securefolder.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.format.Formatter
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.data.BackupRestoreProgressData
import com.samsung.knox.securefolder.settings.model.BackupProgressData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Context and NotificationManager come from Koin lazily, on first use, so Koin must be able to
 * supply both by the time any method runs.
 */
class NotificationControllerImpl : NotificationController, KoinComponent {

    private val context by inject<Context>()

    private val notificationManager by inject<NotificationManager>()

    private val channelFactory by lazy { NotificationChannelFactory() }

    /**
     * All three channel fields are filled while the object is constructed, which reads the lazy
     * channelFactory at once; the builders use only each channel's id.
     */
    private val generalChannel = channelFactory.createGeneralNotificationChannel()

    private val informationChannel = channelFactory.createInformationNotificationChannel()

    private val progressChannel = channelFactory.createProgressNotificationChannel()


    /**
     * Built on first access and then reused. SINGLE_TOP lets a RestoreActivity already on top
     * receive the intent instead of stacking a new instance. FLAG_UPDATE_CURRENT replaces the
     * extras of a matching existing PendingIntent, and FLAG_IMMUTABLE stops other apps from
     * filling in the intent.
     */
    private val restorePendingIntent by lazy {
        val intent = Intent()
        intent.setClassName(
            context,
            "com.samsung.knox.securefolder.backuprestore.ui.view.RestoreActivity"
        )
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("from_notification", true)
        PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Shares request code 0 with restorePendingIntent but names a different component, which is
     * enough for the system to keep them as separate PendingIntents.
     */
    private val backupPendingIntent by lazy {
        val intent = Intent()
        intent.setClassName(
            context,
            "com.samsung.knox.securefolder.backuprestore.ui.view.BackupActivity"
        )
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("from_notification", true)
        PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }


    /**
     * Request code 0 is shared by every activity PendingIntent here except the two fail ones, and
     * extras do not tell PendingIntents apart. backupAsUninstallFailPendingIntent names the same
     * component but uses its own request code, so the two stay separate PendingIntents, each
     * keeping its own extras.
     */
    private val backupAsUninstallProgressPendingIntent by lazy {
        val intent = Intent()
        intent.setClassName(
            context,
            "com.samsung.knox.securefolder.settings.view.MoreSettingsActivity"
        )
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("from_notification", true)
        PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private val backupAsUninstallFailPendingIntent by lazy{
        val intent = Intent()
        intent.setClassName(
            context,
            "com.samsung.knox.securefolder.settings.view.MoreSettingsActivity"
        )
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("from_notification", true)
        // 백업 실패 다이얼로그 표시하려면 DIALOG_CASE number 입력 필요
        intent.putExtra("dialog_case", 3)
        PendingIntent.getActivity(
            context,
            1,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Same component as backupPendingIntent but its own request code, so the two stay separate
     * PendingIntents and the progress tap keeps from_notification.
     */
    private val backupAsAutoBackupFailPendingIntent by lazy{
        val intent = Intent()
        intent.setClassName(
            context,
            "com.samsung.knox.securefolder.backuprestore.ui.view.BackupActivity"
        )
        // Unlike the other activity intents here, this one carries no from_notification extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        PendingIntent.getActivity(
            context,
            2,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }


    /**
     * Max 0 with indeterminate true shows a spinner with no measurable progress. The
     * setOngoing(true) call repeats the builder default.
     */
    override fun createGeneralNotification(): Notification {
        return createNotificationBuilder(generalChannel.id)
            .setShowWhen(true)
            .setProgress(0, 0, true)
            .setOngoing(true)
            .setAutoCancel(true)
            .setPriority(Notification.PRIORITY_MIN)
            .setContentText(context.getString(R.string.secure_folder_creating))
            .build()
    }

    /**
     * No tap target is set, and the builder defaults stay in place, so the notification remains
     * ongoing and does not cancel on tap.
     */
    override fun createInformationNotification(title: String): Notification {
        return createNotificationBuilder(informationChannel.id)
            .apply {
                setContentTitle(title)
                setProgress(0, 0, true)
            }
            .build()
    }

    override fun createBackupRestoreProgressNotification(title: String): Notification {
        return createNotificationBuilder(progressChannel.id)
            .apply {
                setContentTitle(title)
                setProgress(0, 0, true)
                setCategory(Notification.CATEGORY_RECOMMENDATION)
            }
            .build()
    }

    override fun createBackupProgressNotification(): Notification {
        return createBackupProgressNotificationBuilder().build()
    }

    /**
     * Text is done over total file counts: backupFileCount 3 and totalFileCount 10 give "3/10".
     * The bar stays indeterminate from the shared builder until percent rises above 0. Percent 45
     * switches it to a determinate 45 of 100, while percent 0 keeps the spinner with "0%" as sub
     * text.
     */
    override fun createBackupProgressNotification(backupProgressData: BackupProgressData): Notification {
        return createBackupProgressNotificationBuilder()
            .apply {
                setContentText("${backupProgressData.backupFileCount}/${backupProgressData.totalFileCount}")
                // uninstall progress -> Moresetting settings
                setContentIntent(backupAsUninstallProgressPendingIntent)
                setSubText("${backupProgressData.percent}%")
                if (backupProgressData.percent > 0) {
                    setProgress(100, backupProgressData.percent, false)
                }
            }
            .build()
    }

    /**
     * Shared base for both backup-progress overloads. Auto cancel is on, so a tap that fires the
     * content intent also dismisses the notification.
     */
    private fun createBackupProgressNotificationBuilder(): Notification.Builder {
        return createNotificationBuilder(progressChannel.id)
            .apply {
                setContentTitle(context.getString(R.string.remote_backup_progress))
                setProgress(0, 0, true)
                setCategory(Notification.CATEGORY_RECOMMENDATION)
                setAutoCancel(true)
            }
    }

    override fun createRestoreProgressNotification(name: String, fromCloud: Boolean): Notification {
        return createNotificationBuilder(progressChannel.id)
            .apply {
                setContentTitle(context.getString(R.string.restoring_data_local, name))
                setProgress(0, 0, true)

                setCategory(Notification.CATEGORY_RECOMMENDATION)
                // Only cloud restores get a tap target; a local restore has nothing to open when
                // tapped.
                if (fromCloud) {
                    setContentIntent(restorePendingIntent)
                }
                setAutoCancel(true)
            }.build()
    }

    /**
     * Percent drives a determinate bar out of 100. The text pairs the current and total byte
     * counts, each formatted as a short size string and joined with "/".
     */
    override fun createDownloadProgressNotification(progressData: BackupRestoreProgressData): Notification {
        return createNotificationBuilder(progressChannel.id)
            .apply {
                setProgress(100, progressData.percent, false)
                setContentTitle(context.getString(R.string.downloading_backup_data))
                setContentText(getDownloadProgressContentText(progressData))
                setContentIntent(restorePendingIntent)
                setAutoCancel(true)
            }.build()
    }

    private fun getDownloadProgressContentText(progressData: BackupRestoreProgressData): String {
        return "${getFileSize(progressData.currentSize)}/${getFileSize(progressData.total)}"
    }

    /**
     * Formatter.formatShortFileSize rounds the byte count to a short, locale-aware string, so the
     * text is less precise than the raw counts.
     */
    private fun getFileSize(downloadedSize: Long): String {
        return Formatter.formatShortFileSize(context, downloadedSize)
    }

    override fun createRestoreSuccessNotification(): Notification {
        return createNotificationBuilder(progressChannel.id)
            .apply {
                // Max 0 with indeterminate false removes the progress bar, and setOngoing(false)
                // lets the user swipe the finished notification away.
                setProgress(0, 0, false)
                setContentTitle(context.getString(R.string.restore_data_success))
                setContentIntent(restorePendingIntent)
                setOngoing(false)
                setAutoCancel(true)
            }.build()

    }

    /**
     * Posts the notification instead of returning it. Every call notifies under id 105, so
     * successive calls update one progress notification in place.
     */
    override fun updateProgressNotification(
        title: String,
        contentText: String,
        progress: Int,
        cancelIntent: Intent
    ) {
        val notification = createNotificationBuilder(progressChannel.id).apply {
            setProgress(100, progress, false)
            setContentTitle(title)
            setContentText(contentText)
            // The cancel button is offered only below 90: progress 89 still shows Cancel, while 90
            // or more leaves the notification without actions.
            if (progress < 90) {
                setActions(createCancelAction(cancelIntent))
            }
        }.build()

        notificationManager.notify(105, notification)
    }


    /**
     * Uses a fixed broadcast request code 101, so cancel intents that are equal under Intent
     * matching share one PendingIntent, and FLAG_UPDATE_CURRENT gives it the newest extras.
     */
    private fun createCancelAction(cancelIntent: Intent): Notification.Action {
        val cancelPendingIntent = PendingIntent.getBroadcast(
            context,
            101,
            cancelIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        return Notification.Action.Builder(
            null,
            context.getString(R.string.cancel),
            cancelPendingIntent
        ).build()
    }

    /**
     * Every notification starts ongoing and not auto-cancelling; callers that want a dismissible
     * one override both settings.
     */
    private fun createNotificationBuilder(channelId: String): Notification.Builder {
        val builder =
            Notification.Builder(context, channelId)
                .setSmallIcon(R.drawable.sf_indicator_ic)
                .setColor(context.getColor(R.color.noti_progress_color))
                .setOngoing(true)
                .setAutoCancel(false)
        // setForegroundServiceBehavior exists only from Android S (API 31), hence the check.
        // FOREGROUND_SERVICE_IMMEDIATE asks the system to show the notification right away when it
        // backs a foreground service, instead of possibly delaying it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
        }
        return builder
    }


    /**
     * Posted under id 10001, so a later successful backup replaces the earlier notice.
     */
    override fun notifyBackupFinishNotification(backupDirectoryPath: String) {
        val builder = createNotificationBuilder(informationChannel.id)
        builder.apply {
            setContentTitle(context.getString(R.string.secure_folder_backup_success_noti_title))
            setContentText(context.getString(R.string.secure_folder_backup_success_noti_msg))
            setContentIntent(createBackupAsUninstallFinishedPendingIntent(backupDirectoryPath))
            setAutoCancel(true)
        }
        notificationManager.notify(10001, builder.build())
    }

    /**
     * Built on each call instead of cached because the path varies. Its implicit action intent
     * does not match the component intents that also use request code 0. If an earlier one is
     * still pending, FLAG_UPDATE_CURRENT swaps in the newest path, stored under a key equal to the
     * action string.
     */
    private fun createBackupAsUninstallFinishedPendingIntent(backupDirectoryPath: String): PendingIntent {
        val intent = Intent()
        intent.action = "samsung.myfiles.intent.action.LAUNCH_MY_FILES"
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("samsung.myfiles.intent.action.LAUNCH_MY_FILES", backupDirectoryPath)
        return PendingIntent.getActivity(
            context, /* request code */0,
            intent, /* flags */
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE, null
        )
    }


    /**
     * Id 10002 differs from the success notice's 10001, so both can be shown at the same time.
     */
    override fun notifyBackupFailNotification(){
        val builder = createNotificationBuilder(informationChannel.id)
        builder.apply {
            setContentTitle(context.getString(R.string.secure_folder_backup_fail_title))
            setAutoCancel(true)
            setContentIntent(backupAsUninstallFailPendingIntent)
        }
        notificationManager.notify(10002, builder.build())
    }

    override fun notifyAutoBackupFailNotification() {
        // Goes on the progress channel and replaces the builder's default small icon. Id 20001
        // keeps it apart from the notices at 10001 and 10002.
        val builder = createNotificationBuilder(progressChannel.id)
        builder.apply {
            setContentTitle(context.getString(R.string.backup_failed_dialog_header))
            setContentText(context.getString(R.string.network_not_available_dialog_body))
            setSmallIcon(R.drawable.stats_notify_bnr)
            setAutoCancel(true)
            setContentIntent(backupAsAutoBackupFailPendingIntent)
        }
        notificationManager.notify(20001, builder.build())
    }


    /**
     * Uses an indeterminate spinner, with the given name formatted into the title.
     */
    override fun createBackupProgressNotification(name: String): Notification {
        return createNotificationBuilder(progressChannel.id)
            .apply {
                setContentTitle(context.getString(R.string.collecting_ps_data, name))
                setProgress(0, 0, true)
                setContentIntent(backupPendingIntent)
                setAutoCancel(true)
            }.build()
    }

    /**
     * Reuses the download text helper, so upload text has the same short-size current/total form.
     */
    override fun createUploadProgressNotification(progressData: BackupRestoreProgressData): Notification {
        return createNotificationBuilder(progressChannel.id)
            .apply {
                setProgress(100, progressData.percent, false)
                setContentTitle(context.getString(R.string.backing_up_data))
                setContentText(getDownloadProgressContentText(progressData))
                setContentIntent(backupPendingIntent)
                setAutoCancel(true)
            }.build()

    }

    override fun createBackupSuccessNotification(): Notification {
        return createNotificationBuilder(progressChannel.id)
            .apply {
                setContentTitle(context.getString(R.string.backup_complete_toast))
                setContentIntent(backupPendingIntent)
                // Passing null clears any content text. Together with the progress and ongoing
                // calls below, this turns the notification into a dismissible final state.
                setContentText(null)
                setProgress(0, 0, false)
                setOngoing(false)
                setAutoCancel(true)
            }.build()

    }

    /**
     * Matches createBackupSuccessNotification except for the title; both remove the progress bar
     * and end the ongoing state.
     */
    override fun createBackupErrorNotification(): Notification {
        return createNotificationBuilder(progressChannel.id)
            .apply {
                setContentTitle(context.getString(R.string.backup_failed_dialog_header))
                setContentIntent(backupPendingIntent)
                setContentText(null)
                setProgress(0, 0, false)
                setOngoing(false)
                setAutoCancel(true)
            }.build()
    }
}
