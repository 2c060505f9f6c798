/*
 * Shows the Smart Switch restore password-confirm screen, then waits up to one hour for a
 * broadcast that picks the next step. runTask launches the activity, registers this object as a
 * receiver for three actions and suspends in delay. onReceive stores the action and extras, then
 * cancels the task; the cancellation ends the delay, and the finally block unregisters the
 * receiver. nextTask branches on the stored action: a confirmed password starts the restore
 * service and the home activity, and a delete request clears the restore data.
 */
package com.samsung.knox.securefolder.backupandrestore.bnrtask

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.HomeComponentUtil
import com.samsung.knox.common.util.PackageManagerHelper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.SmartSwitchCleaner
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class SmartSwitchPasswordConfirmTask(private val serviceAction: ServiceAction) : BroadcastReceiver(),
    BnrTask, KoinComponent {
    private val context by inject<Context>()
    private val history by inject<History>(qualifier = named("backupRestoreHistory"))
    private val smartSwitchUtil by inject<SmartSwitchUtil>()
    private val smartSwitchCleaner by inject<SmartSwitchCleaner>()
    private val packageManagerHelper by inject<PackageManagerHelper>()
    private val dispatcherProvider by inject<DispatcherProvider>()
    private val homeComponentUtil by inject<HomeComponentUtil>()
    private val tag = SmartSwitchPasswordConfirmTask::class.java.simpleName
    /**
     * Stays user-leave until a broadcast arrives, and nextTask has no branch for that action, so a
     * timeout leads to no further step.
     */
    private var receiveAction = ACTION_SMART_SWITCH_RESTORE_USER_LEAVE
    /**
     * Starts as the bundle of a default request. This is the bundle given to the confirm activity,
     * because it is launched before any broadcast can replace it.
     */
    private var bundle = SmartSwitchRequest().toBundle()
    override fun onReceive(context: Context?, intent: Intent?) {
        history.d(tag, "onReceive()")
        // A null intent is treated as a delete request, not as user-leave.
        receiveAction = intent?.action ?: ACTION_SMART_SWITCH_DELETE_RESTORE_DATA
        // Extras from an earlier value are kept when the intent carries none, so the restore
        // service still gets a bundle.
        bundle = intent?.extras ?: bundle
        // Cancelling is what ends the delay in runTask, so the receiver is unregistered before
        // nextTask acts on the stored action.
        serviceAction.cancelTask()
    }

    override suspend fun runTask() = withContext(dispatcherProvider.io) {
        try {
            history.d(tag, "runTask() start")
            launchPasswordConfirmActivity()
            serviceAction.actionRegisterReceiver(
                this@SmartSwitchPasswordConfirmTask,
                IntentFilter().apply {
                    addAction(ACTION_SMART_SWITCH_RESTORE_PASSWORD_CONFIRMED)
                    addAction(ACTION_SMART_SWITCH_DELETE_RESTORE_DATA)
                    addAction(ACTION_SMART_SWITCH_RESTORE_USER_LEAVE)
                }
            )
            // Waits until onReceive cancels the task or the timeout passes
            delay(TimeUnit.HOURS.toMillis(TIMEOUT_HOURS))
        } finally {
            // The task usually ends by cancellation, and NonCancellable lets this block run its
            // steps instead of throwing at withContext.
            withContext(NonCancellable) {
                serviceAction.actionUnregisterReceiver(this@SmartSwitchPasswordConfirmTask)
                history.d(tag, "runTask() finish")
            }
        }
    }

    override fun getForegroundNotification(): Notification? {
        return null
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override fun nextTask() {
        // Any other action, user-leave included, does nothing here.
        when (receiveAction) {
            ACTION_SMART_SWITCH_RESTORE_PASSWORD_CONFIRMED -> {
                startRestoreTask()
            }
            ACTION_SMART_SWITCH_DELETE_RESTORE_DATA -> {
                deleteRestoreData()
            }
        }
    }

    private fun launchPasswordConfirmActivity() {
        getKoin().get<Intent>().apply {
            setClassName(
                SECURE_FOLDER_PACKAGE_NAME,
                SMART_SWITCH_PASSWORD_CONFIRMED_ACTIVITY
            )
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // At this point bundle still holds the default request, since no broadcast has been
            // received yet.
            putExtras(bundle)
            serviceAction.actionStartActivity(this)
        }
    }

    private fun startRestoreTask() {
        getKoin().get<Intent>().apply {
            // The service is addressed by class name within this app's context, and the stored
            // bundle is forwarded as its extras.
            component = ComponentName(context, LOCAL_SERVICE_NAME)
            action = ACTION_RESTORE
            putExtras(bundle)
            serviceAction.actionStartService(this)
        }
        startLauncherActivity()
    }

    private fun startLauncherActivity() {
        with(getKoin().get<UserHandleWrapper>()) {
            val myUserHandle = semGetMyUserId()
            // The home activity is enabled for the current user before it is started, because
            // Android cannot start a disabled activity.
            packageManagerHelper.enableComponent(
                packageName = SECURE_FOLDER_PACKAGE_NAME,
                className = homeComponentUtil.getHomeActivityClassName(),
                userHandle = myUserHandle
            )
            Intent(Intent.ACTION_MAIN).apply {
                setClassName(
                    SECURE_FOLDER_PACKAGE_NAME,
                    homeComponentUtil.getHomeActivityClassName()
                )
                putExtra("userId", myUserHandle)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Together with NEW_TASK, this clears any existing task, so the home activity
                // starts as the only activity in a fresh task.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                serviceAction.actionStartActivity(this)
            }
        }
    }

    private fun deleteRestoreData() {
        // The presence flag is cleared first, and cleanup then runs through the same cleaner that
        // the backup task uses.
        smartSwitchUtil.setRestoreDataPresent(false)
        smartSwitchCleaner.clean()
    }

    companion object {
        private const val TIMEOUT_HOURS = 1L
        private const val SECURE_FOLDER_PACKAGE_NAME = "com.samsung.knox.securefolder"
        private const val SMART_SWITCH_PASSWORD_CONFIRMED_ACTIVITY =
            "com.samsung.knox.securefolder.backupandrestore.ui.view.SmartSwitchPasswordConfirmActivity"
        private const val LOCAL_SERVICE_NAME =
            "com.samsung.knox.securefolder.backupandrestore.BackupRestoreService"
        private const val ACTION_RESTORE = "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_START"
        private const val ACTION_SMART_SWITCH_RESTORE_PASSWORD_CONFIRMED =
            "ACTION_SMART_SWITCH_RESTORE_PASSWORD_CONFIRMED"
        private const val ACTION_SMART_SWITCH_DELETE_RESTORE_DATA = "ACTION_SMART_SWITCH_DELETE_RESTORE_DATA"
        private const val ACTION_SMART_SWITCH_RESTORE_USER_LEAVE = "ACTION_SMART_SWITCH_RESTORE_USER_LEAVE"
    }
}
