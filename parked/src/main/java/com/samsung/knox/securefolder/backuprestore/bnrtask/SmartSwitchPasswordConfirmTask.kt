/*
 * Waits for the user to confirm the Smart Switch restore password, then acts on the answer.
 * runTask starts the confirm activity with the request bundle, registers this object as a receiver
 * for three actions, and suspends for up to an hour. onReceive stores the action and extras and
 * calls serviceAction.cancelTask(), and the finally block unregisters the receiver. nextTask then
 * reads the stored action. A confirmation starts the restore service and the launcher, a delete
 * request clears the restore data, and a user-leave action or a wait that runs out does nothing.
 */
package com.samsung.knox.securefolder.backuprestore.bnrtask

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.samsung.knox.securefolder.backuprestore.ServiceAction
import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchCleaner
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil
import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.util.isSemDesktopModeEnabled
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchPasswordConfirmTask(
    private val serviceAction: ServiceAction
) : BroadcastReceiver(), BnrTask, KoinComponent {

    companion object {
        const val ACTION_SMART_SWITCH_RESTORE_PASSWORD_CONFIRMED =
            "ACTION_SMART_SWITCH_RESTORE_PASSWORD_CONFIRMED"
        const val ACTION_SMART_SWITCH_DELETE_RESTORE_DATA =
            "ACTION_SMART_SWITCH_DELETE_RESTORE_DATA"
        const val ACTION_SMART_SWITCH_RESTORE_USER_LEAVE =
            "ACTION_SMART_SWITCH_RESTORE_USER_LEAVE"
    }

    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    private val smartSwitchUtil: SmartSwitchUtil by inject()
    private val smartSwitchCleaner: SmartSwitchCleaner by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()

    /**
     * This starts as the user-leave action, which nextTask ignores. If no broadcast arrives before
     * the hour ends, nothing further happens.
     */
    private var receiveAction = ACTION_SMART_SWITCH_RESTORE_USER_LEAVE
    private val tag = javaClass.simpleName

    /**
     * Starts as a default request and is replaced by the extras of the received broadcast. The
     * same bundle is passed to the confirm activity and later to the restore service.
     */
    private var bundle: Bundle = SmartSwitchRequest().toBundle()

    override suspend fun runTask() {
        try {
            history.d(tag, "runTask() start")
            launchPasswordConfirmActivity()
            serviceAction.actionRegisterReceiver(this, IntentFilter().apply {
                addAction(ACTION_SMART_SWITCH_RESTORE_PASSWORD_CONFIRMED)
                addAction(ACTION_SMART_SWITCH_DELETE_RESTORE_DATA)
                addAction(ACTION_SMART_SWITCH_RESTORE_USER_LEAVE)
            })
            // Wait for a broadcast from the confirm activity; receiving one cancels the task
            delay(TimeUnit.HOURS.toMillis(1))
        } finally {
            // NonCancellable lets the cleanup run even when the wait ends by cancellation, so the
            // receiver is unregistered on every exit path.
            withContext(NonCancellable) {
                serviceAction.actionUnregisterReceiver(this@SmartSwitchPasswordConfirmTask)
                history.d(tag, "runTask() finish")
            }
        }
    }

    override fun nextTask() {
        // Only two actions lead to work. The user-leave action falls through the when with no
        // effect.
        when (receiveAction) {
            ACTION_SMART_SWITCH_RESTORE_PASSWORD_CONFIRMED -> {
                startRestoreTask()
            }

            ACTION_SMART_SWITCH_DELETE_RESTORE_DATA -> {
                deleteRestoreData()
            }
        }
    }

    private fun startRestoreTask() {
        val intent: Intent = get()
        intent.component = ComponentName(
            context,
            "com.samsung.knox.securefolder.backuprestore.BackupRestoreService"
        )
        intent.action = "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_START"
        intent.putExtras(bundle)
        serviceAction.actionStartService(intent)
        // The launcher is started right after the restore service is asked to start.
        startLauncherActivity()
    }

    private fun deleteRestoreData() {
        // The present flag is cleared before the files are removed.
        smartSwitchUtil.setRestoreDataPresent(false)
        smartSwitchCleaner.clean()
    }

    private fun launchPasswordConfirmActivity() {
        get<Intent>().let { intent ->
            intent.setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.backuprestore.ui.view.SmartSwitchPasswordConfirmActivity"
            )
            // NEW_TASK is needed to start an activity from a context that is not itself an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtras(bundle)
            serviceAction.actionStartActivity(intent)
        }
    }

    private fun startLauncherActivity() {
        val userHandle: UserHandleWrapper = get()
        val userId = userHandle.semGetMyUserId()
        val configuration: ConfigurationWrapper = get()
        // In DeX desktop mode the DeX launcher class is used. Otherwise the regular launcher is
        // used.
        val activityClassName = configuration.isSemDesktopModeEnabled().let { dexMode ->
            if (dexMode) {
                "com.samsung.knox.securefolder.launcher.view.LauncherActivityForDex"
            } else {
                "com.samsung.knox.securefolder.launcher.view.LauncherActivity"
            }
        }
        // The chosen launcher component is enabled for the current user before it is started.
        packageManagerHelper.enableComponent(
            "com.samsung.knox.securefolder",
            activityClassName,
            userId,
        )
        Intent(Intent.ACTION_MAIN).apply {
            setClassName("com.samsung.knox.securefolder", activityClassName)
            putExtra("userId", userId)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // CLEAR_TASK together with NEW_TASK clears the existing task before the launcher
            // opens.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }.let { intent ->
            serviceAction.actionStartActivity(intent)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        history.d(tag, "onReceive()")
        // A null intent counts as a delete request, so stored restore data is removed.
        receiveAction = intent?.action ?: ACTION_SMART_SWITCH_DELETE_RESTORE_DATA
        // Missing extras keep the previous bundle rather than clearing it.
        bundle = intent?.extras ?: bundle
        serviceAction.cancelTask()
    }

    /**
     * This task supplies no foreground notification.
     */
    override fun getForegroundNotification(): Notification? = null
}
