package com.samsung.knox.securefolder.backupandrestore

import android.content.Intent
import android.net.Uri
import androidx.work.WorkManager
import com.samsung.knox.securefolder.DeviceStandIns
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 33-35: device-to-device transfer. The transfer app is another program: the test sends what it sends. */
@RunWith(RobolectricTestRunner::class)
class TransferBackupRestoreTest {
    @get:Rule
    val tmp = TemporaryFolder()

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
        stopKoin()
    }

    /** The transfer app's request, as it broadcasts it to the profile's copy of the app. */
    private fun request(action: String, items: List<String>, saveTo: List<String>) = Intent(action)
        .putStringArrayListExtra("EXTRA_BACKUP_ITEM", ArrayList(items))
        .putStringArrayListExtra("SAVE_PATH_URIS", ArrayList(saveTo))
        .putExtra("SOURCE", "transfer")
        .putExtra("EXPORT_SESSION_TIME", "1")
        .putExtra("SOURCE_USER_ID", DeviceStandIns.OWNER)

    private fun runWork(tag: String): Boolean {
        val workManager = WorkManager.getInstance(app)
        return BnrDevice.runUntil {
            val infos = workManager.getWorkInfosByTag(tag).get()
            infos.isNotEmpty() && infos.all { it.state.isFinished }
        }
    }

    private fun responses(action: String) =
        shadowOf(app).broadcastIntents.filter { it.action == action }

    @Test
    fun backsUpThePrivateAreaForTheTransferApp() {
        val out = tmp.newFolder("transfer-out")

        SmartSwitchActionReceiver().onReceive(app, request(
            "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_V2",
            listOf("KNOX_SETTINGS"),
            listOf(Uri.fromFile(out).toString())
        ))

        assertTrue(runWork("SmartSwitchV2BackupWorker"))
        // The backup file was handed to the transfer app's folder, and it was told the result.
        assertTrue(out.walkTopDown().any { it.isFile && it.length() > 0 })
        val response = responses("com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER_V2").single()
        assertEquals("com.sec.android.easyMover", response.`package`)
        assertEquals("transfer", response.getStringExtra("SOURCE"))
    }

    @Test
    fun ignoresTheRequestInTheOwnerUser() {
        BnrDevice.playProfileSide(false)

        SmartSwitchActionReceiver().onReceive(app, request(
            "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_V2", listOf("KNOX_SETTINGS"), listOf()
        ))

        BnrDevice.runUntil(1_000) { false }
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag("SmartSwitchV2BackupWorker").get().isEmpty())
    }
}
