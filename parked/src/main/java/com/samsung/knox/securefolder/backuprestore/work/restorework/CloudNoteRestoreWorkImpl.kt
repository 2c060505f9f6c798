/*
 * Restores a notes backup by copying the backup file into the broadcast path and then asking the
 * notes app, by broadcast, to restore it. The receiver is registered before the request is sent,
 * and the call blocks on a one-count latch until errorCode, response or pingResponse releases it
 * or the timeout passes. The receiver is then unregistered. getFailedItems always returns an empty
 * list, so failures appear only in the history log.
 */
package com.samsung.knox.securefolder.backuprestore.work.restorework

import android.content.IntentFilter

import com.samsung.knox.securefolder.backuprestore.BackupRestoreBaseWork
import com.samsung.knox.securefolder.backuprestore.constant.ErrorCode
import com.samsung.knox.securefolder.backuprestore.constant.ResultCode
import com.samsung.knox.securefolder.backuprestore.work.BackupRestoreBroadcastReceiver
import com.samsung.knox.securefolder.backuprestore.work.BackupRestoreBroadcastReceiverListener
import com.samsung.knox.securefolder.backuprestore.work.RestoreWork

import java.io.File
import java.util.concurrent.CountDownLatch

import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class CloudNoteRestoreWorkImpl(
    private val restoreFilePath: String,
) : BackupRestoreBaseWork(), BackupRestoreBroadcastReceiverListener, RestoreWork {

    private val broadcastReceiver: BackupRestoreBroadcastReceiver by inject {
        parametersOf(this@CloudNoteRestoreWorkImpl, "com.samsung.android.intent.action.RESPONSE_RESTORE_SAMSUNGNOTE")
    }

    /**
     * The latch has a count of one, so the first errorCode, response or pingResponse call ends the
     * wait.
     */
    private var latch = CountDownLatch(1)

    /**
     * These setters run at construction, so broadcastPath is already set when copyRestoreFile
     * reads it.
     */
    init {
        setBroadcastAction("com.samsung.android.intent.action.REQUEST_RESTORE_SAMSUNGNOTE")
        setBroadcastPath(backupRestorePath.getNoteRestoreSavePath())
        setBroadcastSessionKey("SmartSwitchMobile")
        setBroadcastReceiverPermission("com.wssnps.permission.COM_WSSNPS")
        setPackageName("com.samsung.android.app.notes")
    }

    override fun getFailedItems(): List<String> {
        return emptyList()
    }

    override suspend fun startRestore() {
        history.d(tag, "startRestore() - start note restore!")

        restoreNote()
    }

    private fun restoreNote() {
        val resultCode = copyRestoreFile()

        // A non-zero result from the mover counts as failure, and the method returns before any
        // receiver is registered or request is sent.
        if (resultCode != 0) {
            history.e(tag, "restoreNote() - copyRestoreFile resultCode[$resultCode] fail!")
            return
        }

        // The receiver is registered before the request is sent, so a fast response is not missed.
        registerReceiver()
        sendRestoreRequestBroadcast()

        waitResponse(latch, timeout.getNoteDefaultTimeout())

        unregisterReceiver(broadcastReceiver)

        history.d(tag, "restoreNote() - end")
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.samsung.android.intent.action.RESPONSE_RESTORE_SAMSUNGNOTE")
        registerReceiver(broadcastReceiver, intentFilter, "com.wssnps.permission.COM_WSSNPS")
    }

    private fun copyRestoreFile(): Int {
        val index = restoreFilePath.lastIndexOf(File.separator)
        // substring keeps the leading separator, so "/a/b/note.bk" becomes "/note.bk" and is
        // appended to broadcastPath.
        val fileName = restoreFilePath.substring(index)
        val toFilePath = broadcastPath + fileName
        return backupRestoreFileMover.deleteAndCopyFilesWithinSecureFolder(restoreFilePath, toFilePath)
    }

    /**
     * Interruption only logs and does not count down the latch.
     */
    override fun onInterrupted() {
        history.e(tag, "onInterrupted()")
    }

    override fun errorCode(errorCode: ErrorCode) {
        history.e(tag, "errorCode() - errorCode[$errorCode]")
        latch.countDown()
    }

    override fun response(resultCode: ResultCode) {
        history.i(tag, "response() - resultCode[$resultCode]")
        latch.countDown()
    }

    override fun pingResponse() {
        history.d(tag, "pingResponse()")
        latch.countDown()
    }
}
