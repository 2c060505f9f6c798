package com.samsung.knox.securefolder.backupandrestore

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.backupandrestore.smartswitch.service.BackupRestoreService
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The device's media scanner and media store for the transfer back-up: the scanner indexes the
 * files it is handed and reports back on each (as the platform does, here at once); the store
 * answers queries with the indexed files. Used through @Config(shadows = [DeviceMediaScanner::class]).
 */
@Implements(MediaScannerConnection::class)
class DeviceMediaScanner {
    companion object {
        val indexed = mutableListOf<File>()

        @JvmStatic
        @Implementation
        fun scanFile(context: android.content.Context, paths: Array<String>, mimeTypes: Array<String>?,
                     callback: MediaScannerConnection.OnScanCompletedListener?) {
            paths.forEach { indexed += File(it); callback?.onScanCompleted(it, null) }
        }
    }

    class MediaStoreProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                indexed.forEachIndexed { id, file ->
                    addRow(projection!!.map {
                        when (it) {
                            MediaStore.Files.FileColumns._ID -> id.toLong()
                            MediaStore.Files.FileColumns.DATA -> file.absolutePath
                            MediaStore.Files.FileColumns.SIZE -> file.length()
                            else -> file.name
                        }
                    })
                }
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}

/**
 * Transfer back-up, first generation: after the user chose what to carry (setup), the transfer app asks the
 * owner's copy of the app for the back-up; the private area's copy writes the encrypted files to
 * the shared SmartSwitch folder and All.sf, listing them, to the transfer app's folder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceContextImpl::class, DeviceMediaScanner::class])
class TransferBackupTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app by lazy { RuntimeEnvironment.getApplication() }

    @Before
    fun setUp() {
        BnrDevice.setUp()
        DeviceMediaScanner.indexed.clear()
        Robolectric.setupContentProvider(DeviceMediaScanner.MediaStoreProvider::class.java, MediaStore.AUTHORITY)
    }

    @After
    fun tearDown() {
        DeviceStandIns.removeProfile()
        BnrDevice.tearDown()
        DeviceStandIns.stopApp()
    }

    private fun responses(action: String) = shadowOf(app).broadcastIntents.filter { it.action == action }

    @Test
    fun backsUpThePrivateAreaForTheTransferApp() {
        DeviceStandIns.createProfile()
        val saved = tmp.newFolder("transfer")
        // The setup step's choice, as the item selection stores it.
        SmartSwitchRequest().saveBackupItemsBeforeSos(setOf("KNOX_SETTINGS"))

        BnrDevice.playProfileSide(false)
        SmartSwitchReceiver().onReceive(app, Intent("com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER")
            .putExtra("SAVE_PATH", saved.absolutePath)
            .putExtra("SESSION_KEY", "session-salt")
            .putExtra("SOURCE", "transfer"))
        var intent: Intent? = null
        assertTrue(BnrDevice.runUntil { intent = shadowOf(app).nextStartedService; intent != null })
        assertEquals("securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_START", intent!!.action)
        BnrDevice.playProfileSide(true)
        Robolectric.buildService(BackupRestoreService::class.java, intent).create().startCommand(0, 1)
        assertTrue(BnrDevice.runUntil { responses("com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER").isNotEmpty() })

        val response = responses("com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER").single()
        assertEquals("com.sec.android.easyMover", response.`package`)
        assertEquals(0, response.getIntExtra("RESULT", -1))
        // The encrypted settings wait in the shared folder; All.sf in the transfer app's folder lists them.
        val backup = File(Environment.getExternalStorageDirectory(), "SmartSwitch/securefoldersettings.az")
        assertTrue(backup.length() > 0)
        val listed = JSONObject(File(saved, "All.sf").readText()).getJSONArray("All_contents").getJSONObject(0)
        assertEquals(backup.length(), listed.getLong("size"))
        assertEquals(backup.length(), response.getLongExtra("DATA_SIZE", -1))
    }
}
