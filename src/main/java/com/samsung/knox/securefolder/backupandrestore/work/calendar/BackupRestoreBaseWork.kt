/*
 * Shared base for backup and restore jobs that talk to another app over broadcasts. A subclass
 * fills in the broadcast fields, registers a receiver and sends a backup or restore request
 * intent. It then blocks in waitResponse on a latch until its receiver counts the latch down or
 * the timeout passes, and finally unregisters. Dependencies come from Koin, so a Koin context must
 * be running before any subclass is built. The request methods read the mutable broadcast fields
 * at send time, so those fields must be set before each send.
 */
package com.samsung.knox.securefolder.backupandrestore.work.calendar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreTimeout
import com.samsung.knox.securefolder.backupandrestore.constant.ResultCode
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileMover
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

abstract class BackupRestoreBaseWork : KoinComponent {

    val tag: String = javaClass.simpleName
    val context: Context by inject()
    val backupRestoreFileUtil: BackupRestoreFileUtil by inject()
    val backupRestoreFileMover: BackupRestoreFileMover by inject()
    val history: History by inject(named("backupRestoreHistory"))
    val userHandleWrapper: UserHandleWrapper by inject()
    /**
     * Read during construction, which forces the lazily injected userHandleWrapper to resolve at
     * that moment.
     */
    protected val userId: Int = userHandleWrapper.semGetMyUserId()
    val timeout: BackupRestoreTimeout by inject()
    val backupRestorePath = BackupRestorePath()
    /**
     * Both send methods read these request settings, and subclasses set them before sending. A
     * null broadcastReceiverPermission sends without requiring receivers to hold any permission,
     * and an empty packageName leaves the intent unaddressed to any package.
     */
    var broadcastAction: String = ""
    var broadcastPath: String = ""
    var broadcastSessionKey: String = ""
    var broadcastResultCode = ResultCode.UNKNOWN
    var broadcastReceiverPermission: String? = null
    var packageName = ""

    fun registerReceiver(
        broadcastReceiver: BroadcastReceiver,
        filter: IntentFilter,
        permission: String
    ) {
        history.i(tag, "registerReceiver()")
        // The receiver is exported so that replies from other apps can arrive, but only from
        // senders holding the given permission. The null scheduler runs onReceive on the main
        // thread.
        context.registerReceiver(broadcastReceiver, filter, permission, null, Context.RECEIVER_EXPORTED)
    }

    fun sendBackupRequestBroadcast() {
        val intent = get<Intent>()
        intent.action = broadcastAction
        intent.putExtra("SAVE_PATH", broadcastPath)
        intent.putExtra("SOURCE", context.packageName)
        // The session time is stamped with the current time to millisecond precision.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
        intent.putExtra("EXPORT_SESSION_TIME", format.format(Date()))
        intent.putExtra("ACTION", 0)
        intent.putExtra("SESSION_KEY", broadcastSessionKey)
        intent.putExtra("SECURITY_LEVEL", 0)
        // Deliver to receivers in background apps as well
        intent.addFlags(0x1000000)
        if (packageName.isNotEmpty()) intent.setPackage(packageName)
        context.sendBroadcast(intent, broadcastReceiverPermission)
        history.d(tag, "sendBackupRequestBroadcast with permission[$broadcastReceiverPermission] - broadcastPath[$broadcastPath]")
    }

    /**
     * Sends the same request as sendBackupRequestBroadcast, but without the EXPORT_SESSION_TIME
     * extra.
     */
    fun sendRestoreRequestBroadcast() {
        val intent = get<Intent>()
        intent.action = broadcastAction
        intent.putExtra("SAVE_PATH", broadcastPath)
        intent.putExtra("SOURCE", context.packageName)
        intent.putExtra("ACTION", 0)
        intent.putExtra("SESSION_KEY", broadcastSessionKey)
        intent.putExtra("SECURITY_LEVEL", 0)
        intent.addFlags(0x1000000)
        if (packageName.isNotEmpty()) intent.setPackage(packageName)
        context.sendBroadcast(intent, broadcastReceiverPermission)
        history.d(tag, "sendRestoreRequestBroadcast - broadcastPath[$broadcastPath]")
    }

    fun unregisterReceiver(broadcastReceiver: BroadcastReceiver) {
        context.unregisterReceiver(broadcastReceiver)
        history.i(tag, "unregister receiver")
    }

    /**
     * Blocks the calling thread for at most timeout seconds. await returns true if the latch was
     * counted down and false on timeout, but either way this method returns normally, so callers
     * learn the outcome only from their own listener state.
     */
    open fun waitResponse(latch: CountDownLatch, timeout: Long) {
        try {
            history.d(tag, "waitResponse() - starting to wait")
            val await = latch.await(timeout, TimeUnit.SECONDS)
            history.d(tag, "lock released: $await")
        } catch (ex: InterruptedException) {
            // The subclass hook runs before the error is logged, and the method then returns as it
            // would after a timeout.
            onInterrupted()
            history.e(tag, "InterruptedException: ${ex.message}")
        }
    }

    abstract fun onInterrupted()
}
