/*
 * Runs the Smart Switch backup password setup as a background task: it opens the password setup
 * activity with the request bundle, listens for a success or cancel broadcast, then suspends for
 * up to an hour. A broadcast from that activity stores the result action and extras, stops the
 * running task through serviceAction, and reports the outcome back to Smart Switch. The finally
 * block unregisters the receiver after a timeout or a cancellation.
 */
package com.samsung.knox.securefolder.backupandrestore.bnrtask

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchResponseSender
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * bundle is var because onReceive replaces it with the broadcast's extras, so the response carries
 * the result's data when extras exist.
 */
class SmartSwitchPasswordSetupTask(
    private var bundle: Bundle,
    private val serviceAction: ServiceAction
) : BroadcastReceiver(), BnrTask, KoinComponent {

    private val tag = SmartSwitchPasswordSetupTask::class.java.simpleName
    private val history: History by inject(named("backupRestoreHistory"))
    private val smartSwitchResponseSender: SmartSwitchResponseSender by inject()
    private val dispatcherProvider: DispatcherProvider by inject()
    /**
     * The success default is always overwritten in onReceive before a response is sent.
     */
    private var receiveAction = ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_SUCCESS

    /**
     * Every injected dependency here resolves from the global Koin context.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    override suspend fun runTask() = withContext(dispatcherProvider.io) {
        try {
            history.d(tag, "runTask() start")

            launchPasswordSetupActivity()

            serviceAction.actionRegisterReceiver(
                bnrTask = this@SmartSwitchPasswordSetupTask,
                intentFilter = IntentFilter().apply {
                    addAction(ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_SUCCESS)
                    addAction(ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_CANCELED)
                }
            )

            // Wait for the setup result; onReceive cancels the task once it arrives
            delay(TimeUnit.HOURS.toMillis(PASSWORD_SETUP_TIME_OUT))
        } finally {
            // Clean up even when the task was cancelled
            withContext(NonCancellable) {
                serviceAction.actionUnregisterReceiver(this@SmartSwitchPasswordSetupTask)
                history.d(tag, "runTask() finish")
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        history.d(tag, "onReceive()")

        // A null intent or a missing action counts as a cancellation.
        receiveAction = intent?.action ?: ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_CANCELED
        // The request bundle is kept when the broadcast has no extras.
        bundle = intent?.extras ?: bundle

        // Cancelling ends the delay in runTask, so its finally block unregisters this receiver;
        // the response is then sent from this callback.
        serviceAction.cancelTask()
        sendResponseToSmartSwitch()
    }

    override fun getForegroundNotification(): Notification? = null

    private fun launchPasswordSetupActivity() {
        // The Intent comes from Koin and is made explicit to the setup activity; NEW_TASK is
        // needed to start an activity from a non-activity context.
        val intent = get<Intent>().apply {
            setClassName(
                REQUESTER_SECURE_FOLDER_PACKAGE_NAME,
                REQUESTER_SMART_SWITCH_PASSWORD_SETUP_CLASS_NAME
            )
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtras(bundle)
        }

        serviceAction.actionStartActivity(intent)
    }

    private fun sendResponseToSmartSwitch() {
        // Only the exact success action reports success; anything else reports a cancellation.
        if (receiveAction == ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_SUCCESS) {
            smartSwitchResponseSender.sendBackupSetupSuccess(SmartSwitchRequest(bundle))
        } else {
            smartSwitchResponseSender.sendBackupSetupCancelled(SmartSwitchRequest(bundle))
        }
    }

    companion object {
        private const val ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_SUCCESS = "ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_SUCCESS"
        private const val ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_CANCELED = "ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_CANCELED"

        private const val REQUESTER_SECURE_FOLDER_PACKAGE_NAME = "com.samsung.knox.securefolder"
        private const val REQUESTER_SMART_SWITCH_PASSWORD_SETUP_CLASS_NAME =
            "com.samsung.knox.securefolder.backupandrestore.ui.view.SmartSwitchPasswordSetupActivity"

        /**
         * Read as hours, so the wait is 3,600,000 ms; on expiry no response is sent.
         */
        private const val PASSWORD_SETUP_TIME_OUT = 1L
    }
}
