/*
 * Backs up notes by asking the notes app over broadcasts and waiting for its answer. startBackup
 * sets the broadcast path, creates the directory and checks the notes count provider for rows;
 * with none it writes a placeholder file and reports success at once. Otherwise it registers a
 * receiver for the response and progress actions, sends the request, and blocks on a one-shot
 * latch until response() releases it or the note timeout passes. The stored result code then picks
 * onSuccess with the file path or onError.
 */
package com.samsung.knox.securefolder.backuprestore.work.backupwork

import android.content.IntentFilter
import android.net.Uri

import com.samsung.knox.securefolder.backuprestore.BackupRestoreBaseWork
import com.samsung.knox.securefolder.backuprestore.constant.ErrorCode
import com.samsung.knox.securefolder.backuprestore.constant.ResultCode
import com.samsung.knox.securefolder.backuprestore.model.BackupResult
import com.samsung.knox.securefolder.backuprestore.work.BackupRestoreBroadcastReceiver
import com.samsung.knox.securefolder.backuprestore.work.BackupRestoreBroadcastReceiverListener
import com.samsung.knox.securefolder.backuprestore.work.BackupWork

import java.util.concurrent.CountDownLatch

import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Class for backup Samsung Note items.
 */
class NoteBackupWork(
    private val callback: BackupWork.Callback,
) : BackupRestoreBaseWork(), BackupRestoreBroadcastReceiverListener, BackupWork {

    private val SNOTE_SDOC_COUNT_PROVIDER_AUTHORITY_URI: Uri = Uri.parse("content://com.samsung.android.app.notes.count")

    /**
     * The query against this URI asks only for _id, since existSamsungNote needs just the row
     * count.
     */
    private val contentUri: Uri = Uri.withAppendedPath(
        SNOTE_SDOC_COUNT_PROVIDER_AUTHORITY_URI,
        "sdoc"
    )

    init {
        setBroadcastAction("com.samsung.android.intent.action.REQUEST_BACKUP_SAMSUNGNOTE")
        setBroadcastSessionKey("SmartSwitchMobile")
        setBroadcastReceiverPermission("com.wssnps.permission.COM_WSSNPS")
        setPackageName("com.samsung.android.app.notes")
    }

    /**
     * The receiver is given this object as its listener, so its events arrive in response and
     * errorCode below.
     */
    private val broadcastReceiver by inject<BackupRestoreBroadcastReceiver> {
        parametersOf(this, "com.samsung.android.intent.action.RESPONSE_BACKUP_SAMSUNGNOTE")
    }

    /**
     * A count of one means the first response releases the wait. The latch is never recreated, so
     * a later backup on the same instance would not block.
     */
    private val latch = CountDownLatch(1)

    /**
     * Must be set before success() runs, because the success result lists this path. It is built
     * by plain concatenation, so path needs its own trailing separator.
     */
    private var backupFilePath = ""

    override suspend fun startBackup(path: String): Boolean {
        setBroadcastPath(path)

        backupRestoreFileUtil.createDirectory(path)

        if (!existSamsungNote()) {
            backupDummyFile(path)
            return true
        }

        return backupSamsungNote(path)
    }

    private fun backupDummyFile(path: String) {
        backupFilePath = path + "dummysdoc.bk"
        backupRestoreFileUtil.writeDummyFile(backupFilePath)
        history.d(tag, "backupNote: No Samsung Note in this device. filePath: $backupFilePath")
        success()
    }

    private fun backupSamsungNote(path: String): Boolean {
        history.d(tag, "backupNote: note items exist")
        backupFilePath = path + "sdoc.bk"

        registerReceiver()
        sendBackupRequestBroadcast()
        // This blocks the calling thread for up to the note timeout, even though startBackup is a
        // suspend function.
        waitResponse(latch, timeout.noteDefaultTimeout)
        unregisterReceiver(broadcastReceiver)

        // broadcastResultCode is written only by response(). On timeout it keeps its earlier
        // value, and any code other than OK leads to error().
        return when {
            broadcastResultCode == ResultCode.OK -> success()
            else -> error()
        }
    }

    private fun error(): Boolean {
        history.e(tag, "backupNote: timeout")
        callback.onError()
        return false
    }

    private fun success(): Boolean {
        callback.onSuccess(BackupResult(listOf(backupFilePath)))
        return true
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.samsung.android.intent.action.RESPONSE_BACKUP_SAMSUNGNOTE")
        intentFilter.addAction("com.samsung.android.intent.action.PROGRESS_BACKUP_SAMSUNGNOTE")
        registerReceiver(broadcastReceiver, intentFilter, "com.wssnps.permission.COM_WSSNPS")
    }

    private fun existSamsungNote(): Boolean {
        val projections = arrayOf("_id")

        try {
            val cursor = context.contentResolver.query(
                contentUri, projections, null, null, null
            )
            // A null cursor, an empty result or a thrown exception all count as no notes, which
            // sends startBackup down the placeholder-file path.
            return cursor?.use {
                it.count > 0
            } ?: false
        } catch (e: Exception) {
            history.e(tag, "Exception occurred while existSamsungNote(): ${e.message}")
            return false
        }
    }

    override fun onInterrupted() {
    }

    override fun errorCode(errorCode: ErrorCode) {
        // ::errorCode.name yields the parameter's name, errorCode, as the label in the log line.
        history.i(tag, "errorCode() - note item backup ${::errorCode.name}[$errorCode]")
    }

    override fun pingResponse() {
    }

    override fun response(resultCode: ResultCode) {
        // The code is stored before the countdown, so the waiting thread reads the new value once
        // it wakes.
        broadcastResultCode = resultCode
        latch.countDown()
    }

}
