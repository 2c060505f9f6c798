/*
 * Produces a notes backup file, either by asking the notes app to write one over a broadcast
 * exchange or by writing a placeholder when the notes count provider shows no rows. startBackup
 * records the target path, creates the directory and picks the path. In the broadcast path, the
 * thread blocks on a one-shot latch until response() stores the result code and releases it, or
 * until the timeout ends. The stored result code then decides whether the callback gets onSuccess
 * with the file path or onError.
 */
package com.samsung.knox.securefolder.backupandrestore.work.backupwork

import android.content.IntentFilter
import android.net.Uri
import android.provider.BaseColumns
import com.samsung.knox.securefolder.backupandrestore.constant.ErrorCode
import com.samsung.knox.securefolder.backupandrestore.constant.ResultCode
import com.samsung.knox.securefolder.backupandrestore.model.BackupResult
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBaseWork
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBroadcastReceiver
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBroadcastReceiverListener
import org.koin.core.parameter.parametersOf
import java.util.concurrent.CountDownLatch

class NoteBackupWork(private val callback: BackupWorkCallback) : BackupRestoreBaseWork(),
    BackupRestoreBroadcastReceiverListener, BackupWork {
    private val SNOTE_SDOC_COUNT_PROVIDER_AUTHORITY_URI =
        Uri.parse("content://com.samsung.android.app.notes.count")
    private val contentUri = Uri.withAppendedPath(SNOTE_SDOC_COUNT_PROVIDER_AUTHORITY_URI, "sdoc")
    /**
     * Lazily created with this object as the listener and the response action, so it first exists
     * when registerReceiver runs.
     */
    private val broadcastReceiver: BackupRestoreBroadcastReceiver by lazy {
        getKoin().get(null) {
            parametersOf(this,
                "com.samsung.android.intent.action.RESPONSE_BACKUP_SAMSUNGNOTE")
        }
    }
    /**
     * Count of one: a single response releases the wait, and a CountDownLatch cannot be reset once
     * released.
     */
    private val latch = CountDownLatch(1)

    private var backupFilePath = ""

    /**
     * Sets the inherited broadcast fields before any backup runs.
     */
    init {
        broadcastAction = "com.samsung.android.intent.action.REQUEST_BACKUP_SAMSUNGNOTE"
        broadcastSessionKey = "SmartSwitchMobile"
        broadcastReceiverPermission = "com.wssnps.permission.COM_WSSNPS"
        packageName = "com.samsung.android.app.notes"
    }

    /**
     * The file name is appended directly, so backupTempPath must end with a separator: "/tmp/b/"
     * gives "/tmp/b/dummysdoc.bk". This path always reports success.
     */
    private fun backupDummyFile(backupTempPath: String): Boolean {
        val dummyFileName = "dummysdoc.bk"
        this.backupFilePath = backupTempPath + dummyFileName

        backupRestoreFileUtil.writeDummyFile(backupFilePath)
        history.d(tag, "backupNote: No Samsung Note in this device. filePath: $backupFilePath")

        return success()
    }

    private fun backupSamsungNote(backupTempPath: String): Boolean {
        history.d(tag, "backupNote: note items exist")
        backupFilePath = backupTempPath + "sdoc.bk"
        registerReceiver()
        sendBackupRequestBroadcast() // SNote sdoc backup request
        // Returns on the response or at the timeout; the result is judged only by
        // broadcastResultCode afterwards.
        waitResponse(latch, timeout.getNoteDefaultTimeout())

        // Unregistered after the wait whether or not a response arrived.
        unregisterReceiver(broadcastReceiver)

        return when (broadcastResultCode) {
            ResultCode.OK -> success()
            else -> error()
        }
    }

    /**
     * Called for every result code other than OK, not only on timeout.
     */
    private fun error(): Boolean {
        history.e(tag, "backupNote: timeout")
        callback.onError()
        return false
    }

    /**
     * True only for a non-null cursor with at least one row. A null cursor, zero rows or any
     * exception yields false, which leads to the placeholder file.
     */
    private fun existSamsungNote(): Boolean {
        try {
            context.contentResolver
                .query(contentUri, arrayOf(BaseColumns._ID), null, null, null)
            .use { cursor ->
                if (cursor != null && cursor.count > 0) { return true }
            }
        } catch (e: Exception) {
            history.e(tag, "Exception occurred while existSamsungNote(): ${e.message}")
            return false
        }

        return false
    }

    override fun errorCode(errorCode: ErrorCode) {
        history.i(tag, "errorCode() - note item backup errorCode[$errorCode]")
    }

    override fun onInterrupted() {
        // nothing to do.
    }

    override fun pingResponse() {
        // nothing to do.
    }

    /**
     * The code is stored before countDown, so the released waiting thread sees it.
     */
    override fun response(resultCode: ResultCode) {
        broadcastResultCode = resultCode
        latch.countDown()
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.samsung.android.intent.action.RESPONSE_BACKUP_SAMSUNGNOTE")
        // The progress action is registered too, and the permission string is passed along with
        // both actions.
        intentFilter.addAction("com.samsung.android.intent.action.PROGRESS_BACKUP_SAMSUNGNOTE")

        registerReceiver(broadcastReceiver, intentFilter, "com.wssnps.permission.COM_WSSNPS")
    }

    private fun success(): Boolean {
        callback.onSuccess(BackupResult(listOf(backupFilePath)))
        return true
    }

    override suspend fun startBackup(backupTempPath: String) : Boolean {
        broadcastPath = backupTempPath
        backupRestoreFileUtil.createDirectory(backupTempPath)

        return if (!existSamsungNote()) {
            backupDummyFile(backupTempPath)
        } else {
            backupSamsungNote(backupTempPath)
        }
    }
}
