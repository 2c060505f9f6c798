/*
 * Restores Samsung Notes data through a broadcast handshake with the Notes app. It copies the
 * restore file into the configured broadcast path and starts a Notes service. It then registers a
 * receiver for the response action, sends the request broadcast and blocks on a latch. The wait
 * ends when response, pingResponse or errorCode counts the latch down, or when the Notes timeout
 * expires. The init block sets the inherited broadcast settings before any restore runs. No
 * per-item failures are tracked, so getFailedItems is always empty.
 */
package com.samsung.knox.securefolder.backupandrestore.work.restorework

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.samsung.knox.securefolder.backupandrestore.constant.ErrorCode
import com.samsung.knox.securefolder.backupandrestore.constant.ResultCode
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBaseWork
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBroadcastReceiver
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBroadcastReceiverListener
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.io.File
import java.util.concurrent.CountDownLatch

class CloudNoteRestoreWorkImpl(private val restoreFilePath: String) :
    BackupRestoreBaseWork(), BackupRestoreBroadcastReceiverListener, RestoreWork {

    /**
     * Passing this as the listener routes the receiver's callbacks into response, pingResponse,
     * errorCode and onInterrupted.
     */
    private val broadcastReceiver: BackupRestoreBroadcastReceiver by inject {
        parametersOf(
            this, "com.samsung.android.intent.action.RESPONSE_RESTORE_SAMSUNGNOTE"
        )
    }

    private val contextWrapper: ContextWrapper by inject()

    /**
     * A count of one means the first callback that counts down releases the wait in restoreNote.
     */
    private var latch: CountDownLatch = CountDownLatch(1)

    init {
        broadcastAction = "com.samsung.android.intent.action.REQUEST_RESTORE_SAMSUNGNOTE"
        broadcastPath = backupRestorePath.noteRestoreSavePath
        broadcastSessionKey = "SmartSwitchMobile"
        broadcastReceiverPermission = "com.wssnps.permission.COM_WSSNPS"
        packageName = "com.samsung.android.app.notes"
    }

    private fun copyRestoreFile(): Int {
        // The kept name includes its leading separator; for example "/a/b/note.bk" gives
        // "/note.bk". A path with no separator makes lastIndexOf return -1, and substring then
        // throws.
        val restoreFileName =
            restoreFilePath.substring(restoreFilePath.lastIndexOf(File.separator))
        val restoreFileDestPath = "$broadcastPath$restoreFileName"
        return backupRestoreFileMover.deleteAndCopyFilesWithinSecureFolder(
            restoreFilePath, restoreFileDestPath
        )
    }

    override fun errorCode(errorCode: ErrorCode) {
        history.e(tag, "errorCode() - errorCode[$errorCode]")
        latch.countDown()
    }

    override fun getFailedItems(): List<String> {
        return listOf()
    }

    override fun onInterrupted() {
        history.e(tag, "onInterrupted()")
    }

    override fun pingResponse() {
        history.d(tag, "pingResponse()")
        latch.countDown()
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.samsung.android.intent.action.RESPONSE_RESTORE_SAMSUNGNOTE")
        registerReceiver(broadcastReceiver, intentFilter, "com.wssnps.permission.COM_WSSNPS")
    }

    private fun restoreNote() {
        val resultCode: Int = copyRestoreFile()
        // Any non-zero result is a copy failure, and the restore stops before Notes is contacted
        // or a receiver is registered.
        if (resultCode != 0) {
            history.e(tag, "restoreNote() - copyRestoreFile resultCode[$resultCode] fail!")
            return
        }
        wakeUpNote()
        // The receiver is registered before the request is sent so that an early response is not
        // missed.
        registerReceiver()
        sendRestoreRequestBroadcast()
        waitResponse(latch, timeout.getNoteDefaultTimeout())
        // Runs after the wait, whether a callback arrived or the timeout expired.
        unregisterReceiver(broadcastReceiver)
        history.d(tag, "restoreNote() - end")
    }

    override fun response(resultCode: ResultCode) {
        history.i(tag, "response() - resultCode[$resultCode]")
        latch.countDown()
    }

    override suspend fun startRestore() {
        history.d(tag, "startRestore() - start note restore!")
        restoreNote()
    }

    private fun wakeUpNote() {
        history.d(tag, "wakeUpNote()")
        // A failure to start the service is only logged, and the broadcast request is still sent.
        try {
            val serviceName = ComponentName(
                "com.samsung.android.app.notes",
                "com.samsung.android.app.notes.trigger.EmptyTriggerService"
            )
            val intent = Intent()
            intent.component = serviceName
            intent.putExtra("source", "SecureFolder")
            contextWrapper.startService(intent)
        } catch (e: Exception) {
            history.e(tag, "wakeUpNote() - exception occurred $e")
        }
    }
}
