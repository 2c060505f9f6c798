/*
 * Restores browser data by broadcasting a restore request to the browser package and blocking
 * until the browser answers or a timeout expires. The init block sets the request's action, cache
 * directory, session key and target package before any call. startRestore registers a
 * permission-guarded receiver for the response action, sends the request, waits on a one-shot
 * latch and then unregisters. The receiver reports back through errorCode or response, and either
 * one releases the latch. Failed items are reported as an empty list.
 */
package com.samsung.knox.securefolder.backuprestore.work.restorework

import android.content.IntentFilter
import com.samsung.knox.securefolder.backuprestore.BackupRestoreBaseWork
import com.samsung.knox.securefolder.backuprestore.constant.ErrorCode
import com.samsung.knox.securefolder.backuprestore.constant.ResultCode
import com.samsung.knox.securefolder.backuprestore.work.BackupRestoreBroadcastReceiver
import com.samsung.knox.securefolder.backuprestore.work.BackupRestoreBroadcastReceiverListener
import com.samsung.knox.securefolder.backuprestore.work.RestoreWork
import java.util.concurrent.CountDownLatch
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class SBrowserRestoreWorkImpl : BackupRestoreBaseWork(),
    BackupRestoreBroadcastReceiverListener, RestoreWork {

    /**
     * The count is one, so the first callback ends the wait. A latch cannot be reset, so each
     * instance can only wait for one restore.
     */
    private val latch = CountDownLatch(1)

    init {
        setBroadcastAction("com.samsung.android.intent.action.REQUEST_RESTORE_SBROWSER")
        setBroadcastPath(backupRestorePath.sBrowserCacheDirectory)
        setBroadcastSessionKey("SmartSwitchMobile")
        setPackageName("com.sec.android.app.sbrowser")
    }

    private val broadcastReceiver by inject<BackupRestoreBroadcastReceiver>(parameters = {
        parametersOf(
            this@SBrowserRestoreWorkImpl,
            "com.samsung.android.intent.action.RESPONSE_RESTORE_SBROWSER"
        )
    })

    override fun getFailedItems(): List<String> {
        return listOf()
    }

    /**
     * The receiver is registered before the broadcast is sent, so that a reply arriving quickly is
     * not missed. The timeout keeps a silent browser from blocking this call forever.
     */
    override suspend fun startRestore() {
        history.d(tag, "SBrowser restore start!")
        registerReceiver()
        sendRestoreRequestBroadcast()
        waitResponse(latch, timeout.sBrowserDefaultTimeout)
        unregisterReceiver(broadcastReceiver)
    }

    private fun registerReceiver() {
        registerReceiver(
            broadcastReceiver,
            IntentFilter().apply {
                addAction("com.samsung.android.intent.action.RESPONSE_RESTORE_SBROWSER")
            },
            "com.wssnps.permission.COM_WSSNPS"
        )
    }

    override fun onInterrupted() {

    }

    override fun pingResponse() {
    }

    /**
     * This logs the error and releases the wait, but does not call setBroadcastResultCode.
     */
    override fun errorCode(errorCode: ErrorCode) {
        history.e(tag, "errorCode() - SBrowser restore errorCode[$errorCode]")
        latch.countDown()
    }

    /**
     * This releases the wait and records the result code that the browser returned.
     */
    override fun response(resultCode: ResultCode) {
        latch.countDown()
        setBroadcastResultCode(resultCode)
        history.i(tag, "response() - SBrowser restore resultCode[$resultCode]")
    }
}
