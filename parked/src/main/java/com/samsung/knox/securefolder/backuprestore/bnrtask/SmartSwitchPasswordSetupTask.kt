/*
 * Runs a Smart Switch backup password setup as a background task. runTask starts a setup activity
 * with the request bundle, registers this object as a receiver for the success and cancel
 * broadcasts, then suspends for up to an hour. onReceive stores the broadcast's action and extras,
 * calls cancelTask and sends the matching response. The receiver is unregistered in the finally
 * block however the wait ends.
 */
package com.samsung.knox.securefolder.backuprestore.bnrtask

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.samsung.knox.securefolder.backuprestore.ServiceAction
import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchResponseSender
import com.samsung.knox.securefolder.debug.dump.History
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchPasswordSetupTask(private var bundle: Bundle, private val serviceAction: ServiceAction) : BroadcastReceiver(),
    BnrTask, KoinComponent {

    private val tag = this::class.java.simpleName

    private val smartSwitchResponseSender: SmartSwitchResponseSender by inject()

    private val history: History
            by inject(named("backupRestoreHistory"))

    /**
     * The default is overwritten in onReceive before any response is sent.
     */
    private var receiveAction = ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_SUCCESS

    override suspend fun runTask() {
        try {
            history.d(tag, "runTask() start")
            launchPasswordSetupActivity()
            val intentFilter = IntentFilter()
            intentFilter.addAction(ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_SUCCESS)
            intentFilter.addAction(ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_CANCELED)
            serviceAction.actionRegisterReceiver(this, intentFilter)
            // Waits up to one hour; onReceive cancels the task once a result arrives
            delay(TimeUnit.HOURS.toMillis(1))
        } finally {
            // NonCancellable lets the unregister and final log run even when the wait ends by
            // cancellation.
            withContext(NonCancellable) {
                serviceAction.actionUnregisterReceiver(this@SmartSwitchPasswordSetupTask)
                history.d(tag, "runTask() finish")
            }
        }
    }

    private fun launchPasswordSetupActivity() {
        val intent = get<Intent>()
        intent.setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.backuprestore.ui.view.SmartSwitchPasswordSetupActivity"
        )
        // Android requires this flag when an activity is started from outside an Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtras(bundle)
        serviceAction.actionStartActivity(intent)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        history.d(tag, "onReceive()")
        // A null intent or missing action counts as a cancel; for example, a null intent leads to
        // sendBackupSetupCancelled.
        receiveAction = intent?.action ?: ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_CANCELED
        // The reply's extras replace the launch bundle so the response carries the activity's
        // data; without extras, the original bundle is kept.
        bundle = intent?.extras ?: bundle
        serviceAction.cancelTask()
        sendResponseToSmartSwitch()
    }

    private fun sendResponseToSmartSwitch() {
        // Any action other than SUCCESS sends the cancelled response.
        if (receiveAction == ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_SUCCESS) {
            smartSwitchResponseSender.sendBackupSetupSuccess(SmartSwitchRequest(bundle))
        } else {
            smartSwitchResponseSender.sendBackupSetupCancelled(SmartSwitchRequest(bundle))
        }
    }

    companion object {
        const val ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_SUCCESS =
            "ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_SUCCESS"
        const val ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_CANCELED =
            "ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_CANCELED"
    }

    override fun getForegroundNotification(): Notification? = null
}
