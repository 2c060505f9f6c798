/*
 * Restores browser data by broadcasting a restore request and then waiting for the browser's reply
 * broadcast. The `init` block fills the inherited broadcast fields before any restore runs.
 * `startRestore` registers the receiver, sends the request, blocks on a one-shot latch and then
 * unregisters. The receiver reports back through `errorCode` or `response`, and either one
 * releases the latch so the wait can end before the timeout.
 */
package com.samsung.knox.securefolder.backupandrestore.work.restorework

import android.content.IntentFilter
import com.samsung.knox.securefolder.backupandrestore.constant.ErrorCode
import com.samsung.knox.securefolder.backupandrestore.constant.ResultCode
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBaseWork
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBroadcastReceiver
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBroadcastReceiverListener
import java.util.concurrent.CountDownLatch
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class SBrowserRestoreWorkImpl :
    BackupRestoreBaseWork(), BackupRestoreBroadcastReceiverListener, RestoreWork {

    /**
     * Count of one, released by whichever of `errorCode` or `response` comes first; it is never
     * reset, so a second `startRestore` on the same instance would not block.
     */
    private val latch = CountDownLatch(1)

    /**
     * Koin builds the receiver lazily with this instance as its listener and the response action
     * as a parameter, so it is first created inside `registerReceiver`.
     */
    private val broadcastReceiver: BackupRestoreBroadcastReceiver by inject(
        parameters = {
            parametersOf(
                this@SBrowserRestoreWorkImpl,
                "com.samsung.android.intent.action.RESPONSE_RESTORE_SBROWSER"
            )
        }
    )
    init {
        broadcastAction = "com.samsung.android.intent.action.REQUEST_RESTORE_SBROWSER"
        broadcastPath = backupRestorePath.sBrowserCacheDirectory
        broadcastSessionKey = "SmartSwitchMobile"
        packageName = "com.sec.android.app.sbrowser"
    }

    /**
     * The filter matches only the response action, and the permission string is passed along with
     * it at registration.
     */
    private fun registerReceiver() {
        IntentFilter().apply {
            addAction("com.samsung.android.intent.action.RESPONSE_RESTORE_SBROWSER")
            registerReceiver(
                broadcastReceiver,
                this,
                "com.wssnps.permission.COM_WSSNPS"
            )
        }
    }

    override suspend fun startRestore() {
        history.d(tag, "SBrowser restore start!")
        // The receiver is registered before the request is sent, so a reply that arrives quickly
        // is not missed.
        registerReceiver()
        sendRestoreRequestBroadcast()
        // Blocks until the browser answers or the timeout elapses
        waitResponse(latch, timeout.getSBrowserDefaultTimeout())
        // The receiver is unregistered once the wait returns, whether it ended by a response, an
        // error or the timeout.
        unregisterReceiver(broadcastReceiver)
    }

    override fun onInterrupted() {

    }

    override fun getFailedItems(): List<String> = emptyList()

    /**
     * The error path releases the latch without touching `broadcastResultCode`, so that field
     * keeps whatever value it already held.
     */
    override fun errorCode(errorCode: ErrorCode) {
        history.e(tag, "errorCode() - SBrowser restore errorCode[$errorCode]")
        latch.countDown()
    }

    override fun pingResponse() {
    }

    /**
     * Stores the browser's result code in the inherited `broadcastResultCode` and releases the
     * waiting restore.
     */
    override fun response(resultCode: ResultCode) {
        latch.countDown()
        broadcastResultCode = resultCode
        history.i(tag, "response() - SBrowser restore resultCode[$resultCode]")
    }
}
