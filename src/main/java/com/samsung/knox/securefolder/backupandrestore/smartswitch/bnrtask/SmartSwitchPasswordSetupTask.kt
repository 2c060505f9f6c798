/*
 * Shows the Secure Folder password setup screen for a Smart Switch backup and reports the result
 * back to Smart Switch. runTask starts the activity with the request bundle, then registers this
 * object for the success and canceled broadcasts. It then suspends on the IO dispatcher for up to
 * an hour. onReceive stores the broadcast's action and extras, calls serviceAction.cancelTask, and
 * sends the matching response. The finally block unregisters the receiver whether the wait ends
 * normally or by cancellation.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.bnrtask

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchResponseSender
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchPasswordSetupTask(
    private var bundle: Bundle,
    private val serviceAction: ServiceAction,
) : BroadcastReceiver(), BnrTask, KoinComponent {
    private val tag = "SmartSwitchPasswordSetupTask"
    private val history: History by inject(qualifier = named("backupRestoreHistory"))

    private val smartSwitchResponseSender by inject<SmartSwitchResponseSender>()
    private val dispatcherProvider by inject<DispatcherProvider>()

    /**
     * Only onReceive changes this value, and only onReceive sends a response, so the success
     * default is never reported unless a broadcast arrives.
     */
    private var receiveAction = "ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_SUCCESS"

    override suspend fun runTask() = withContext(dispatcherProvider.io) {
        try {
            history.d(tag, "runTask() start")
            launchPasswordSetupActivity()
            serviceAction.actionRegisterReceiver(
                this@SmartSwitchPasswordSetupTask,
                IntentFilter().apply {
                    addAction("ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_SUCCESS")
                    addAction("ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_CANCELED")
                },
            )
            // Wait at most 1 hour for the result broadcast
            delay(TimeUnit.HOURS.toMillis(1))
        } finally {
            // A cancelled coroutine throws from suspending calls. Running the cleanup under
            // NonCancellable lets the receiver be unregistered and the finish logged even after
            // cancellation.
            withContext(NonCancellable) {
                serviceAction.actionUnregisterReceiver(this@SmartSwitchPasswordSetupTask)
                history.d(tag, "runTask() finish")
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        history.d(tag, "onReceive()")
        // A null intent or a missing action counts as a cancellation.
        receiveAction = intent?.action ?: "ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_CANCELED"
        // Extras replace the stored bundle only when present. Otherwise the original request
        // bundle is reused to build the response.
        bundle = intent?.extras ?: bundle
        serviceAction.cancelTask()
        sendResponseToSmartSwitch()
    }

    private fun launchPasswordSetupActivity() {
        val intent = get<Intent>().apply {
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.backupandrestore.smartswitch.view.SmartSwitchPasswordSetupActivity",
            )
            // Needed to start an activity from a context that is not itself an activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtras(bundle)
        }
        serviceAction.actionStartActivity(intent)
    }

    private fun sendResponseToSmartSwitch() {
        // This is an exact string match, so any other action, including the canceled one, reports
        // cancellation.
        if (receiveAction == "ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_SUCCESS") {
            smartSwitchResponseSender.sendBackupSetupSuccess(
                SmartSwitchRequest(bundle),
            )
        } else {
            smartSwitchResponseSender.sendBackupSetupCancelled(
                SmartSwitchRequest(bundle),
            )
        }
    }

    override val foregroundNotification: Notification? = null

    companion object
}
