/*
 * Backs up the browser's data through a broadcast exchange with the browser app. The init block
 * sets the request action, the cache path, the session key and the target package. startBackup
 * registers a receiver for the response action, then sends the request. It then waits on a
 * one-count latch until response() records a result code or the timeout passes. On an OK code,
 * backup.enc is moved into the backup directory, and the callback hears success or error.
 */
package com.samsung.knox.securefolder.backuprestore.work.backupwork

import android.content.IntentFilter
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

class SBrowserBackupWork(
    private val callback: BackupWork.Callback
) : BackupRestoreBaseWork(), BackupRestoreBroadcastReceiverListener, BackupWork {

    /**
     * Count of one, so the first response() call releases the waiting startBackup.
     */
    private val latch = CountDownLatch(1)
    /**
     * This object is passed as the listener, so the receiver's callbacks land in response(),
     * errorCode() and the other overrides.
     */
    private val broadcastReceiver: BackupRestoreBroadcastReceiver by inject {
        parametersOf(this, "com.samsung.android.intent.action.RESPONSE_BACKUP_SBROWSER")
    }

    init {
        setBroadcastAction("com.samsung.android.intent.action.REQUEST_BACKUP_SBROWSER")
        setBroadcastPath(backupRestorePath.sBrowserCacheDirectory)
        setBroadcastSessionKey("SmartSwitchMobile")
        setPackageName("com.sec.android.app.sbrowser")
    }

    override suspend fun startBackup(path: String): Boolean {
        // Register receiver and send Broadcast Intent
        registerReceiver()
        // The receiver is registered before the request goes out, so a fast reply cannot arrive
        // unheard.
        sendBackupRequestBroadcast()
        waitResponse(latch, timeout.getSBrowserDefaultTimeout())
        // Runs whether the latch was released or the wait timed out.
        unregisterReceiver(broadcastReceiver)

        // Check the result code and process further
        return handleBroadcastResult()
    }

    private fun handleBroadcastResult() =
        when (getBroadcastResultCode()) {
            // Any code other than OK, including no response at all, goes to the error branch.
            ResultCode.OK -> moveBackupFileToPath()
            else -> {
                history.e(tag, "startBackup: timeout")
                callback.onError()
                false
            }
        }

    private fun moveBackupFileToPath(): Boolean {
        // The directory string is joined straight to the file name, so broadcastPath must end with
        // a separator.
        val fromFilePath = "${broadcastPath}backup.enc"
        val toFilePath = "${backupRestorePath.smartSwitchBackupDirectory}backup.enc"
        val copyFile = backupRestoreFileMover.moveFilesWithinSecureFolder(fromFilePath, toFilePath)
        history.d(tag, "backupSBrowser success. copyFile: $copyFile filePath: $fromFilePath")
        when (copyFile) {
            0 -> callback.onSuccess(BackupResult())
            else -> callback.onError()
        }
        // A mover result of 0 means success, matching the callback branch above.
        return copyFile == 0
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.samsung.android.intent.action.RESPONSE_BACKUP_SBROWSER")
        // Only broadcasts from holders of this permission reach the receiver.
        registerReceiver(broadcastReceiver,
            intentFilter, "com.wssnps.permission.COM_WSSNPS")
    }

    override fun errorCode(errorCode: ErrorCode) {
        history.e(tag, "errorCode() - browser settings backup errorCode[$errorCode]")
    }

    override fun response(resultCode: ResultCode) {
        // Store the result before releasing the waiting thread
        setBroadcastResultCode(resultCode)
        latch.countDown()
    }

    override fun onInterrupted() {
        // do nothing
    }

    override fun pingResponse() {
        // do nothing
    }
}
