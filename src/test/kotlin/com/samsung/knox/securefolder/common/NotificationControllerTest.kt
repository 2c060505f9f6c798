/*
 * Checks NotificationController from Koin against what Robolectric's NotificationManager shadow
 * records: the channels, notifications posted under ids and tags, and the PendingIntents they
 * carry. The application creates the channels at start, and the controller recreates them only
 * when none are left. The intent helper reads the Intent saved inside a content PendingIntent
 * through its shadow.
 */
package com.samsung.knox.securefolder.common

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.common.model.BackupProgressData
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData
import com.samsung.knox.securefolder.common.notification.NotificationChannelType
import com.samsung.knox.securefolder.common.notification.NotificationController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Notifications of setup, backup and restore, built on the app's channels and posted under their ids. */
@RunWith(RobolectricTestRunner::class)
class NotificationControllerTest {

    /**
     * Getters, so each test sees its own application and manager.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = app.getSystemService(NotificationManager::class.java)
    private val controller by lazy { GlobalContext.get().get<NotificationController>() }

    @After
    fun tearDown() = DeviceStandIns.stopApp()

    /**
     * Null when the notification has no content intent. Otherwise returns the Intent the
     * PendingIntent was made with.
     */
    private fun Notification.intent(): Intent? = contentIntent?.let { shadowOf(it).savedIntent }

    @Test
    fun theAppCreatesItsThreeChannelsAtStartAndProgressIsSilent() {
        val channels = manager.notificationChannels.associateBy { it.id }
        // The channel ids are exactly those of the NotificationChannelType entries, no more and no
        // fewer.
        assertEquals(NotificationChannelType.entries.map { it.channelId }.toSet(), channels.keys)
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channels.getValue(NotificationChannelType.General.channelId).importance)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channels.getValue(NotificationChannelType.Information.channelId).importance)
        val progress = channels.getValue(NotificationChannelType.Progress.channelId)
        assertEquals(NotificationManager.IMPORTANCE_LOW, progress.importance)
        assertNull(progress.sound)
    }

    @Test
    fun channelsAreRecreatedBeforeBuildingOnlyWhenNoneAreLeft() {
        manager.deleteNotificationChannel(NotificationChannelType.General.channelId)
        controller.createInformationNotification("title")
        // Two channels remain, so building a notification does not bring back the deleted one.
        assertEquals(2, manager.notificationChannels.size)
        NotificationChannelType.entries.forEach { manager.deleteNotificationChannel(it.channelId) }
        val notification = controller.createGeneralNotification()
        // With all three gone, building recreates every channel before returning a notification on
        // General.
        assertEquals(3, manager.notificationChannels.size)
        assertEquals(NotificationChannelType.General.channelId, notification.channelId)
    }

    @Test
    fun progressIsPostedUnderOneIdWithCancelOnlyBelowNinetyPercent() {
        val cancel = Intent("cancel.backup")
        controller.updateProgressNotification("Backing up", "1/3", 89, cancel)
        // Progress is posted under id 105. At 89 percent it carries a single Cancel action
        // wrapping the given intent.
        val early = shadowOf(manager).getNotification(105)
        assertEquals(app.getString(R.string.cancel), early.actions.single().title)
        assertEquals("cancel.backup", shadowOf(early.actions.single().actionIntent).savedIntent.action)
        controller.updateProgressNotification("Backing up", "3/3", 90, cancel)
        // At 90 the same id is replaced rather than a second notification added, and the action is
        // gone.
        assertEquals(1, shadowOf(manager).allNotifications.size)
        val late = shadowOf(manager).getNotification(105)
        assertNull(late.actions)
        assertEquals(90, late.extras.getInt(Notification.EXTRA_PROGRESS))
        assertEquals(NotificationChannelType.Progress.channelId, late.channelId)
    }

    @Test
    fun backupResultsShowSideBySideAndSuccessOpensTheBackupFolder() {
        val progress = controller.createBackupProgressNotification(BackupProgressData(30, 3, 10))
        controller.notifyBackupFailNotification()
        // The failure's dialog stays off the progress notification, which opens the same screen.
        assertFalse(progress.intent()!!.hasExtra("dialog_case"))
        controller.notifyBackupFinishNotification("/storage/emulated/0/SecureFolderBackup")
        // Failure and success share id 10001 but carry different tags, so both are shown at once.
        val fail = shadowOf(manager).getNotification("fail", 10001)
        val success = shadowOf(manager).getNotification("success", 10001)
        assertEquals(3, fail.intent()!!.getIntExtra("dialog_case", 0))
        // Success opens the file manager at the given backup path and cancels itself when tapped.
        assertEquals("samsung.myfiles.intent.action.LAUNCH_MY_FILES", success.intent()!!.action)
        assertEquals("/storage/emulated/0/SecureFolderBackup", success.intent()!!.getStringExtra("samsung.myfiles.intent.extra.START_PATH"))
        assertTrue(success.flags and Notification.FLAG_AUTO_CANCEL != 0)
        controller.notifyAutoBackupFailNotification()
        // The auto-backup failure, under id 20001, opens BackupActivity without the
        // from_notification extra.
        val auto = shadowOf(manager).getNotification(20001)
        assertEquals("com.samsung.knox.securefolder.backupandrestore.cloud.view.BackupActivity", auto.intent()!!.component!!.className)
        assertFalse(auto.intent()!!.hasExtra("from_notification"))
    }

    @Test
    fun backupProgressShowsFilesAndPercentOnceStarted() {
        val started = controller.createBackupProgressNotification(BackupProgressData(30, 3, 10))
        // The text is files done over total, and the sub-text is the percent.
        assertEquals("3/10", started.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("30%", started.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString())
        assertEquals(30, started.extras.getInt(Notification.EXTRA_PROGRESS))
        assertFalse(started.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE))
        val waiting = controller.createBackupProgressNotification(BackupProgressData(0, 0, 10))
        // At 0 percent, with no files done, the bar is indeterminate.
        assertTrue(waiting.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE))
    }

    @Test
    fun onlyCloudRestoresOpenTheRestoreScreen() {
        // A restore that is not from the cloud has no content intent at all.
        assertNull(controller.createRestoreProgressNotification("Phone").contentIntent)
        val cloud = controller.createRestoreProgressNotification("Phone", fromCloud = true).intent()!!
        assertEquals("com.samsung.knox.securefolder.backupandrestore.cloud.view.RestoreActivity", cloud.component!!.className)
        assertTrue(cloud.getBooleanExtra("from_notification", false))
        val download = controller.createDownloadProgressNotification(BackupRestoreProgressData("t", 50, 1_000_000, 2_000_000))
        // 1,000,000 and 2,000,000 bytes show as 1.0 MB and 2.0 MB, so sizes here count 1000 bytes
        // per kilobyte.
        assertEquals("1.0 MB/2.0 MB", download.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }
}
