/*
 * Backs up browser data by broadcasting a request and then waiting for the response broadcast,
 * which the injected receiver hands to this listener. startBackup sets the order: register the
 * receiver, send the request, wait on the latch with a timeout, unregister, and then act on the
 * result. response() is the only place that stores broadcastResultCode and releases the latch. If
 * the result is OK, the produced file is moved into the backup directory, and the callback hears
 * the outcome either way.
 */
package com.samsung.knox.securefolder.backupandrestore.work.backupwork

import android.content.IntentFilter
import com.samsung.knox.securefolder.backupandrestore.constant.ErrorCode
import com.samsung.knox.securefolder.backupandrestore.constant.ResultCode
import com.samsung.knox.securefolder.backupandrestore.model.BackupResult
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBaseWork
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBroadcastReceiver
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBroadcastReceiverListener
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.util.concurrent.CountDownLatch

class SBrowserBackupWork(
    private val callback: BackupWorkCallback,
) : BackupRestoreBaseWork(), BackupRestoreBroadcastReceiverListener, BackupWork {
    /**
     * The count is one and the latch is never reset, so once a response arrives, any later wait on
     * this instance returns at once.
     */
    private val latch: CountDownLatch = CountDownLatch(1)
    private val broadcastReceiver: BackupRestoreBroadcastReceiver by inject {
        parametersOf(this, "com.samsung.android.intent.action.RESPONSE_BACKUP_SBROWSER")
    }

    init {
        broadcastAction = "com.samsung.android.intent.action.REQUEST_BACKUP_SBROWSER"
        broadcastPath = backupRestorePath.sBrowserCacheDirectory
        broadcastSessionKey = "SmartSwitchMobile"
        packageName = "com.sec.android.app.sbrowser"
    }

    private fun moveBackupFileToPath(): Boolean {
        // broadcastPath is used as a prefix with no separator added, so it must already end in
        // one.
        val sourcePath = broadcastPath + "backup.enc"
        val destinationPath = backupRestorePath.smartSwitchBackupDirectory + "backup.enc"

        val copyFile = backupRestoreFileMover.moveFilesWithinSecureFolder(sourcePath, destinationPath)
        history.d(tag,"backupSBrowser success. copyFile: " + copyFile + " filePath: " + sourcePath)
        // A mover result of 0 means success; any other value is reported as an error. The same
        // test sets the return value.
        if (copyFile == 0) {
            callback.onSuccess(BackupResult())
        } else {
            callback.onError()
        }
        return copyFile == 0
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.samsung.android.intent.action.RESPONSE_BACKUP_SBROWSER")
        registerReceiver(broadcastReceiver, intentFilter, "com.wssnps.permission.COM_WSSNPS")
    }

    override fun onInterrupted() {
    }

    override fun pingResponse() {
    }

    override fun response(resultCode: ResultCode) {
        // Store the result before releasing the waiting thread so it reads the new value
        broadcastResultCode = resultCode
        latch.countDown()
    }

    override fun errorCode(errorCode: ErrorCode) {
        history.e(tag,"errorCode() - browser settings backup errorCode[" + errorCode + "]")
    }

    override suspend fun startBackup(path: String): Boolean {
        registerReceiver()
        sendBackupRequestBroadcast()
        // Blocks until response() counts the latch down or the browser timeout passes.
        waitResponse(latch, timeout.getSBrowserDefaultTimeout())
        // The receiver is unregistered before the result is handled, so a late response is not
        // delivered to this listener.
        unregisterReceiver(broadcastReceiver)
        return handleBroadcastResult()
    }

    private fun handleBroadcastResult(): Boolean {
        val resultCode = broadcastResultCode
        when (resultCode) {
            ResultCode.OK -> {
                return moveBackupFileToPath()
            }

            else -> {
                history.e(tag,"startBackup: timeout")
                callback.onError()
                return false
            }
        }
    }
}
