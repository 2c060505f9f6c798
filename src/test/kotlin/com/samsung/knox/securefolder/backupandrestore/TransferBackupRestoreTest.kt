/*
 * Plays a transfer app against the second-generation broadcast flow. A request intent is handed
 * straight to the action receiver, which queues WorkManager work tagged by direction, and each
 * test waits for that work to finish before it checks files, settings and the response broadcasts
 * Robolectric recorded. Work left over from earlier tests is left out by taking a snapshot of the
 * tag's work ids before each request. A backup writes its files into a temporary folder, and their
 * file URIs then serve as the restore's input, so the restore tests run a backup first.
 */
package com.samsung.knox.securefolder.backupandrestore

import android.content.Intent
import android.net.Uri
import androidx.work.WorkManager
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Device-to-device transfer. The transfer app is another program: the test sends what it sends. */
@RunWith(RobolectricTestRunner::class)
class TransferBackupRestoreTest {
    /**
     * The rule makes fresh folders for each test and deletes them afterwards, so backup output
     * never carries over between tests.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Request actions; transfer() picks the worker tag by whether the action contains RESTORE.
     */
    private val backupRequest = "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_V2"
    private val restoreRequest = "com.samsung.android.intent.action.REQUEST_RESTORE_SFOLDER_V2"
    /**
     * Resolved on first use, which is after Robolectric has set up the application for the running
     * test.
     */
    private val app by lazy { RuntimeEnvironment.getApplication() }

    @Before
    fun setUp() {
        BnrDevice.setUp()
        DeviceStandIns.createProfile()
        // The transfer's second generation is handled by the app's copy in the private profile.
        BnrDevice.playProfileSide(true)
    }

    @After
    fun tearDown() {
        DeviceStandIns.removeProfile()
        BnrDevice.tearDown()
        DeviceStandIns.stopApp()
    }

    /** The transfer app's request, as it broadcasts it to the profile's copy of the app. */
    private fun request(action: String, items: List<String>, saveTo: List<String>, senderVersion: Int = 0) = Intent(action)
        .putStringArrayListExtra("EXTRA_BACKUP_ITEM", ArrayList(items))
        .putStringArrayListExtra("SAVE_PATH_URIS", ArrayList(saveTo))
        .putExtra("SOURCE", "transfer")
        .putExtra("EXPORT_SESSION_TIME", "1")
        .putExtra("SOURCE_USER_ID", DeviceStandIns.OWNER)
        .putExtra("SF_SENDER_VERSION", senderVersion)

    /**
     * Sends the transfer app's request and runs the work it starts until that work ends. WorkManager
     * outlives one test in the test process, so the work of earlier tests is left out by its id.
     */
    private fun transfer(action: String, items: List<String>, saveTo: List<String>, senderVersion: Int = 0): Boolean {
        // For example, the restore action gives SmartSwitchV2RestoreWorker and the backup action
        // gives SmartSwitchV2BackupWorker. The tag must equal the one the receiver's work carries,
        // or the wait below never sees that work.
        val tag = "SmartSwitchV2" + (if (action.contains("RESTORE")) "Restore" else "Backup") + "Worker"
        // The snapshot is taken before the request, so the new work is exactly the ids that appear
        // after it.
        val before = workIds(tag)
        // onReceive is called directly rather than through a broadcast, so it runs at once on the
        // test's thread.
        SmartSwitchActionReceiver().onReceive(app, request(action, items, saveTo, senderVersion))
        // Returns whatever runUntil returns. isNotEmpty is needed because all{} over an empty list
        // is true, which would end the wait before any work was queued.
        return BnrDevice.runUntil {
            val infos = WorkManager.getInstance(app).getWorkInfosByTag(tag).get().filter { it.id !in before }
            infos.isNotEmpty() && infos.all { it.state.isFinished }
        }
    }

    /**
     * Blocks on the query's future and collects the ids of work in every state, finished work
     * included.
     */
    private fun workIds(tag: String) = WorkManager.getInstance(app).getWorkInfosByTag(tag).get().map { it.id }.toSet()

    /**
     * Robolectric keeps every broadcast the application sent during the test; callers filter by
     * action and expect exactly one.
     */
    private fun responses(action: String) =
        shadowOf(app).broadcastIntents.filter { it.action == action }

    @Test
    fun backsUpThePrivateAreaForTheTransferApp() {
        val out = tmp.newFolder("transfer-out")

        // The save location goes in as a file URI string, not a plain path.
        assertTrue(transfer(backupRequest, listOf("KNOX_SETTINGS"), listOf(Uri.fromFile(out).toString())))

        // The backup file was handed to the transfer app's folder, and it was told the result.
        assertTrue(out.walkTopDown().any { it.isFile && it.length() > 0 })
        val response = responses("com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER_V2").single()
        // The response goes to one named package rather than to any receiver, and it repeats the
        // request's SOURCE.
        assertEquals("com.sec.android.easyMover", response.`package`)
        assertEquals("transfer", response.getStringExtra("SOURCE"))
    }

    @Test
    fun restoresTheTransferredBackupIntoThePrivateArea() {
        // Set before the backup, so the backup holds 600000. It is set to 0 below, so reading
        // 600000 after the restore shows the value came from the backup.
        val settings = BnrDevice.get<SettingsWrapper>()
        settings.putIntForUser("knox_screen_off_timeout", 600000, DeviceStandIns.PROFILE, "system")
        val out = tmp.newFolder("transfer")
        assertTrue(transfer(backupRequest, listOf("KNOX_SETTINGS"), listOf(Uri.fromFile(out).toString())))
        // The new phone: other settings, then the transfer app hands over the files it carried.
        settings.putIntForUser("knox_screen_off_timeout", 0, DeviceStandIns.PROFILE, "system")
        // Marks restore data as present; a successful restore is expected to clear this flag.
        BnrDevice.get<SmartSwitchUtil>().setRestoreDataPresent(true)
        // Every file the backup wrote is handed back as a file URI, in walk order.
        val files = out.walkTopDown().filter { it.isFile }.map { Uri.fromFile(it).toString() }.toList()

        assertTrue(transfer(restoreRequest, listOf("KNOX_SETTINGS"), files))
        assertEquals(600000, settings.getIntForUser("knox_screen_off_timeout", DeviceStandIns.PROFILE, "system"))
        assertFalse(BnrDevice.get<SmartSwitchUtil>().isRestoreDataPresent())
        val response = responses("com.samsung.android.intent.action.RESPONSE_RESTORE_SFOLDER_V2").single()
        // The extra defaults to -1 here, so a missing ERR_CODE fails the check rather than passing
        // as 0.
        assertEquals(0, response.getIntExtra("ERR_CODE", -1))
    }

    @Test
    fun aRestoreFromANewerSenderKeepsTheAppsOtherFiles() {
        val out = tmp.newFolder("transfer")
        assertTrue(transfer(backupRequest, listOf("KNOX_SETTINGS"), listOf(Uri.fromFile(out).toString())))
        val files = out.walkTopDown().filter { it.isFile }.map { Uri.fromFile(it).toString() }.toList()
        // A file in the app's own files directory that the backup does not contain; the restore
        // must leave it in place.
        val kept = File(app.filesDir, "other.txt").apply { writeText("kept") }

        // Same request as the plain restore, except for the sender version argument.
        assertTrue(transfer(restoreRequest, listOf("KNOX_SETTINGS"), files, 202000000))
        assertTrue(kept.exists())
    }

    @Test
    fun reportsARestoreWithoutFilesAsFailedAndKeepsTheRestoreData() {
        // The flag is set first, so the test can show that a failed restore leaves it set.
        BnrDevice.get<SmartSwitchUtil>().setRestoreDataPresent(true)

        // Even with no files the work still finishes, so transfer() returns true while the restore
        // itself fails.
        assertTrue(transfer(restoreRequest, listOf("KNOX_SETTINGS"), listOf()))
        val response = responses("com.samsung.android.intent.action.RESPONSE_RESTORE_SFOLDER_V2").single()
        assertEquals(6, response.getIntExtra("ERR_CODE", -1))
        assertTrue(BnrDevice.get<SmartSwitchUtil>().isRestoreDataPresent())
    }

    @Test
    fun ignoresTheRequestInTheOwnerUser() {
        // Acts as the owner-side copy, where the request must be ignored.
        BnrDevice.playProfileSide(false)

        val before = workIds("SmartSwitchV2BackupWorker")

        SmartSwitchActionReceiver().onReceive(app, request(backupRequest, listOf("KNOX_SETTINGS"), listOf()))

        // Waits out a bound of 1_000 with a condition that never holds, giving any queued work
        // time to appear; the result is ignored.
        BnrDevice.runUntil(1_000) { false }
        // Equal id sets mean the request queued no new backup work.
        assertEquals(before, workIds("SmartSwitchV2BackupWorker"))
    }
}
