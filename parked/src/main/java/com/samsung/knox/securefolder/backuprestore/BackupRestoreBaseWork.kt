/*
 * Base class for backup and restore steps that ask another app over a broadcast to save or load
 * data at a path, then block until a reply arrives or a timeout passes. The send methods build
 * their intents from mutable protected fields (action, path, session key, optional target package,
 * permission), so a subclass must fill these in before it sends. A subclass registers a receiver,
 * sends a request, and waits on a latch in waitResponse, which it decides how to release. Every
 * step is logged to the injected history.
 */
package com.samsung.knox.securefolder.backuprestore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.samsung.knox.securefolder.backuprestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backuprestore.constant.BackupRestoreTimeout
import com.samsung.knox.securefolder.backuprestore.constant.ResultCode
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreFileMover
import com.samsung.knox.securefolder.common.util.BackupRestoreFileUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.debug.dump.History
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class BackupRestoreBaseWork: KoinComponent{

    protected val tag = javaClass.simpleName

    protected val context by inject<Context>()
    protected val backupRestoreFileUtil by inject<BackupRestoreFileUtil>()
    protected val backupRestoreFileMover by inject<BackupRestoreFileMover>()

    protected val history by inject<History>(named("backupRestoreHistory"))
    protected val userHandleWrapper: UserHandleWrapper by inject()
    /**
     * Read in the initializer, so the lazy userHandleWrapper injection resolves as soon as a
     * subclass is built, and Koin must be able to supply it by then.
     */
    protected val userId = userHandleWrapper.semGetMyUserId()

    protected val timeout by inject<BackupRestoreTimeout>()
    protected val backupRestorePath = BackupRestorePath()

    protected var broadcastAction = ""
    protected var broadcastPath = ""
    protected var broadcastSessionKey = ""
    protected var packageName = ""
    protected var broadcastReceiverPermission: String? = null
    /**
     * Starts as UNKNOWN and keeps that value until something assigns a result.
     */
    protected var broadcastResultCode = ResultCode.UNKNOWN

    /**
     * Waits on the latch until it is released or the timeout (in seconds) passes
     */
    protected open fun waitResponse(latch: CountDownLatch, timeout: Long) {
        try {
            history.d(tag, "waitResponse() - starting to wait")
            // await returns false if the timeout passes before the count reaches zero. That flag
            // is only logged, so a caller learns of a timeout only through other state.
            val isCompleted = latch.await(timeout, TimeUnit.SECONDS)
            history.d(tag, "lock released: $isCompleted")
        } catch (e: InterruptedException) {
            onInterrupted()
            history.e(tag, "InterruptedException: ${e.message}")
        }
    }

    abstract fun onInterrupted()

    protected fun registerReceiver(broadcastReceiver: BroadcastReceiver, filter: IntentFilter, permission: String) {
        // A null scheduler runs onReceive on the main thread. The permission limits delivery to
        // senders that hold it.
        context.registerReceiver(broadcastReceiver, filter, permission, null)
        history.i(tag, "register receiver")
    }

    protected fun unregisterReceiver(broadcastReceiver: BroadcastReceiver) {
        context.unregisterReceiver(broadcastReceiver)
        history.i(tag, "unregister receiver")
    }

    protected fun sendBackupRequestBroadcast() {
        val intent: Intent = get()
        intent.action = broadcastAction
        intent.putExtra("SAVE_PATH", broadcastPath)
        intent.putExtra("SOURCE", context.packageName)
        // Lets receivers in apps running in the background also get this broadcast.
        intent.addFlags(Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND)
        intent.putExtra(
            "EXPORT_SESSION_TIME",
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
        )
        intent.putExtra("ACTION", 0)
        intent.putExtra("SESSION_KEY", broadcastSessionKey)
        intent.putExtra("SECURITY_LEVEL", 0)
        // An empty packageName leaves the broadcast implicit, so every matching receiver gets it.
        // A set package restricts it to that app.
        if (packageName.isNotEmpty()) {
            intent.setPackage(packageName)
        }

        // A null permission means receivers need no permission to get the broadcast.
        context.sendBroadcast(intent, broadcastReceiverPermission)
        history.d(tag, "sendBackupRequestBroadcast with permission[$broadcastReceiverPermission] - broadcastPath[$broadcastPath]")
    }

    /**
     * Same extras as the backup request, except that it carries no export session time.
     */
    protected fun sendRestoreRequestBroadcast() {
        val intent: Intent = get()
        intent.action = broadcastAction
        intent.putExtra("SAVE_PATH", broadcastPath)
        intent.putExtra("SOURCE", context.packageName)
        intent.putExtra("ACTION", 0)
        intent.putExtra("SESSION_KEY", broadcastSessionKey)
        intent.putExtra("SECURITY_LEVEL", 0)
        intent.addFlags(Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND)
        if (packageName.isNotEmpty()) {
            intent.setPackage(packageName)
        }

        context.sendBroadcast(intent, broadcastReceiverPermission)
        history.d(tag, "sendRestoreRequestBroadcast - broadcastPath[$broadcastPath]")
    }

}
