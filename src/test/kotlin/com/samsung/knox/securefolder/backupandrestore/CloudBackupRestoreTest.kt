/*
 * Tests cloud backup and restore end to end against the local cloud server and the signed-in
 * account that BnrDevice sets up. Most tests drive CloudViewModel or CloudRepositoryHelper from
 * Koin and check the requests the server logged, its stored devices, items and files, or the view
 * model's live values. The backup helper is shared: restore, statistics and device listing all
 * start from one KNOX_SETTINGS backup. Other tests cover roaming, size strings, the account
 * sign-in entry and the WorkManager schedule. tearDown stops the server before the app.
 */
package com.samsung.knox.securefolder.backupandrestore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.telephony.TelephonyManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import cloudserver.LocalCloudServer
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.backupandrestore.cloud.repository.CloudRepositoryHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.view.BackupRestoreActivity
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.CloudViewModel
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.util.AutoBackupScheduler
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.util.device.ConnectivityUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

/** Back up to the cloud (by hand and on schedule), the backed-up devices, quota, delete. */
@RunWith(RobolectricTestRunner::class)
class CloudBackupRestoreTest {
    /**
     * One server object lives in BnrDevice and is started in setUp and stopped in tearDown for
     * every test.
     */
    private val server = BnrDevice.server

    @Before
    fun setUp() {
        // Installs the app, waits for Koin, starts the server, adds the account and token service,
        // and registers free storage.
        BnrDevice.setUp()
    }

    @After
    fun tearDown() {
        BnrDevice.tearDown()
        DeviceStandIns.stopApp()
    }

    /**
     * Runs a backup of the settings only and returns the view model, whose later state the restore
     * test reuses.
     */
    private fun backUpSettings(): CloudViewModel {
        val cloudViewModel = BnrDevice.get<CloudViewModel>()
        cloudViewModel.backup(setOf(ItemType.KNOX_SETTINGS))
        // Either live value ends the wait; with BnrDevice's default of 20 seconds, the assert
        // fails if neither is set.
        assertTrue("backup ends", BnrDevice.runUntil {
            cloudViewModel.backupSuccessType.value != null || cloudViewModel.backupError.value != null
        })
        // peekContent reads the error without consuming it; null means the backup reported no
        // error.
        assertEquals(null, cloudViewModel.backupError.value?.peekContent())
        return cloudViewModel
    }

    @Test
    fun backsUpByHandToTheCloudServer() {
        backUpSettings()

        // The server got the start of the backup, the file and the item that names it, then the commit.
        assertTrue(server.requests.contains("POST /backup/v4/start-backup"))
        assertTrue(server.requests.contains("POST /backup/v4/items/commit"))
        // single() also checks that the backup made exactly one device on the server.
        val device = server.devices().values.single()
        val items = device.items.values.flatMap { it.values }
        assertEquals(1, items.size)
        // The item's first file_list entry names the uploaded file by hash, which keys the
        // server's file store.
        val hash = items.single().getAsJsonArray("file_list")[0].asJsonObject.get("hash").asString
        assertNotNull(server.files()[hash])
        assertTrue(server.files()[hash]!!.isNotEmpty())
    }

    /** Notes the notes app fails to back up are not replaced by the note file of an earlier backup. */
    @Test
    fun aFailedNoteBackupUploadsNoEarlierNoteFile() {
        val app = RuntimeEnvironment.getApplication()
        // A note file from an earlier backup, left in the cache, is the file that must not be
        // uploaded.
        File(app.cacheDir, "sdoc.bk").writeText("earlier notes")
        // The count provider reports one note, so the backup asks the notes app to back it up.
        shadowOf(app.contentResolver).setCursor(Uri.parse("content://com.samsung.android.app.notes.count/sdoc"),
            RoboCursor().apply { setResults(arrayOf(arrayOf<Any>(1))) })
        val permission = "com.wssnps.permission.COM_WSSNPS"
        // Acts as the notes app: answers each request with RESULT 1, the failure the test name
        // describes, under the same permission.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = context.sendBroadcast(
                Intent("com.samsung.android.intent.action.RESPONSE_BACKUP_SAMSUNGNOTE")
                    .putExtra("SOURCE", context.packageName).putExtra("RESULT", 1), permission)
        }, IntentFilter("com.samsung.android.intent.action.REQUEST_BACKUP_SAMSUNGNOTE"), permission, null)
        val cloudViewModel = BnrDevice.get<CloudViewModel>()

        cloudViewModel.backup(setOf(ItemType.SAMSUNGNOTE))
        assertTrue(BnrDevice.runUntil {
            cloudViewModel.backupSuccessType.value != null || cloudViewModel.backupError.value != null
        })
        // No upload at all: the old file in the cache was not sent in place of the failed notes.
        assertFalse(server.requests.any { it.startsWith("PUT /upload/") })
    }

    /** The statistics sent after a backup go under the backup's own trace; no restore is started. */
    @Test
    fun sendsTheBackupStatisticsWithoutStartingARestore() {
        backUpSettings()

        // The statistics may be sent after the backup's result is set, so the test waits for the
        // request.
        assertTrue(BnrDevice.runUntil { server.requests.contains("POST /backup/v4/statistics/backup") })
        assertFalse(server.requests.contains("POST /backup/v4/start-restore"))
    }

    @Test
    fun restoresTheBackedUpSettingsFromTheCloudServer() {
        val cloudViewModel = backUpSettings()
        // The backup made one device; its id selects what to restore.
        val deviceId = server.devices().keys.single()

        cloudViewModel.restore(setOf(ItemType.KNOX_SETTINGS), deviceId)
        assertTrue("restore ends", BnrDevice.runUntil {
            cloudViewModel.restoreSuccess.value != null || cloudViewModel.restoreError.value != null
        })
        assertEquals(null, cloudViewModel.restoreError.value?.peekContent())
        // Success is checked as true, not just present, and at least one item file was downloaded.
        assertEquals(true, cloudViewModel.restoreSuccess.value?.peekContent())
        assertTrue(server.requests.any { it.startsWith("GET /backup/v4/items/") && it.endsWith("/file") })
    }

    @Test
    fun listsBackedUpDevicesAndQuotaAndDeletesADevice() = runBlocking {
        backUpSettings()
        val repository = BnrDevice.get<CloudRepositoryHelper>()

        // Each repository call runs on the IO dispatcher while the test thread waits.
        val devices = withContext(Dispatchers.IO) { repository.getBackupDevices() }
        assertEquals(1, devices.size)
        val storage = withContext(Dispatchers.IO) { repository.getCloudStorage() }
        // The quota is the server's fixed value; usage is above 0 because of the backup just made.
        assertEquals(LocalCloudServer.QUOTA_BYTES, storage.totalAllocated)
        assertTrue(storage.allUsage > 0)

        withContext(Dispatchers.IO) { repository.deleteBackup(devices) }
        assertTrue(server.requests.contains("DELETE /backup/v4/devices/${devices.single().deviceId}"))
        // After the delete the server lists no devices.
        assertTrue(withContext(Dispatchers.IO) { repository.getBackupDevices() }.isEmpty())
    }

    /** A look-up of this device's items that fails keeps the stored last backup time. */
    @Test
    fun aFailedItemLookUpKeepsTheLastBackupTime() = runBlocking {
        val preference = GlobalContext.get().get<Preference>(named("AutoBackupSettings"))
        // A known stored time to compare against after the failed look-up.
        preference.setLong("last_backup_time", 1234L)
        // The server is gone, so the look-up fails.
        val url = System.getProperty(LocalCloudServer.URL_PROPERTY)
        // The URL is read before stop and set again after it, so the client still aims at the
        // stopped server and the look-up fails.
        server.stop()
        System.setProperty(LocalCloudServer.URL_PROPERTY, url)

        withContext(Dispatchers.IO) { BnrDevice.get<CloudRepositoryHelper>().getBackupInformation() }

        // 0 is only the default for a missing key; reading 1234 shows the failure left the value
        // unchanged.
        assertEquals(1234L, preference.getLong("last_backup_time", 0))
    }

    /** Backup and restore are refused while roaming only when data roaming is off. */
    @Test
    fun roamingRefusesTheCloudOnlyWithDataRoamingOff() {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The active network is made cellular, the case where roaming matters.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().apply { addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR) })
        val telephony = app.getSystemService(TelephonyManager::class.java)
        val connectivityUtil = BnrDevice.get<ConnectivityUtil>()

        telephony.setDataRoamingEnabled(true)
        // With data roaming allowed, roaming does not refuse the cloud.
        assertFalse(connectivityUtil.isRoamingAndDataRoamingOff)
        telephony.setDataRoamingEnabled(false)
        assertTrue(connectivityUtil.isRoamingAndDataRoamingOff)
    }

    /** Sizes on the backup and restore screens read as the number, then its unit. */
    @Test
    fun sizesReadAsTheNumberThenItsUnit() {
        val strings = BnrDevice.get<BackupRestoreStringUtil>()
        assertEquals("512 B", strings.formatFileSize(512))
        // 2,190,000 bytes / 1,000,000 = 2.19, so sizes are shown in units of 1000, the number
        // before its unit.
        assertEquals("2.19 MB", strings.formatFileSize(2_190_000))
    }

    /** With no account, tapping the account entry starts the account app's sign-in for a result. */
    @Test
    fun addingAnAccountStartsTheSignInForAResult() {
        val app = RuntimeEnvironment.getApplication()
        // Removes the account added in setUp, so the screen offers to add one.
        shadowOf(android.accounts.AccountManager.get(app)).removeAllAccounts()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // A network with internet, so the screen does not stop at the offline state before the
        // account entry.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val screen = Robolectric.buildActivity(BackupRestoreActivity::class.java).setup().get()

        screen.fragment.findPreference<androidx.preference.Preference>("pref_account_preference")!!.performClick()
        // Lets the click's posted work run before the started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals("com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT", started.intent.action)
        // A non-negative code shows it was started for a result, not a plain start.
        assertTrue(started.requestCode >= 0)
    }

    @Test
    fun schedulesTheDailyAutomaticBackup() {
        // Enqueues unique work named AUTO_BACKUP_WORK; one entry shows no duplicate.
        BnrDevice.get<AutoBackupScheduler>().schedule()

        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
            .getWorkInfosForUniqueWork("AUTO_BACKUP_WORK").get()
        assertEquals(1, work.size)
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)

        BnrDevice.get<AutoBackupScheduler>().cancel()
        val cancelled = WorkManager.getInstance(RuntimeEnvironment.getApplication())
            .getWorkInfosForUniqueWork("AUTO_BACKUP_WORK").get()
        // After cancel the unique work may still be listed, but none of it is waiting to run.
        assertFalse(cancelled.any { it.state == WorkInfo.State.ENQUEUED })
    }
}
