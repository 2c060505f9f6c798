/*
 * Runs the password step of a Smart Switch restore: it opens a confirmation screen, then waits as
 * a broadcast receiver for its outcome and picks the follow-up work. runTask launches the activity
 * with the current bundle, registers itself for three actions and suspends for up to one hour.
 * onReceive records the action and extras and asks serviceAction to cancel the task, and the
 * finally block then unregisters the receiver. nextTask reads the recorded action and either
 * starts the restore service and launcher, or clears restore data; user leave does nothing.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.bnrtask

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.SmartSwitchCleaner
import com.samsung.knox.securefolder.common.constant.PackageNames
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.util.concurrent.TimeUnit

class SmartSwitchPasswordConfirmTask(
    private val serviceAction: ServiceAction,
) : BroadcastReceiver(),
    BnrTask,
    KoinComponent {
    private val tag: String = "SmartSwitchPasswordConfirmTask"
    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    private val smartSwitchUtil: SmartSwitchUtil by inject()
    private val smartSwitchCleaner: SmartSwitchCleaner by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val dispatcherProvider: DispatcherProvider by inject()
    /**
     * Starts as the user-leave action, which nextTask ignores, so no follow-up runs unless a
     * broadcast overwrites it.
     */
    private var receiveAction: String = "ACTION_SMART_SWITCH_RESTORE_USER_LEAVE"
    /**
     * Extras forwarded to the activity and the restore service; begins as a default
     * SmartSwitchRequest bundle and is replaced by any extras a broadcast carries.
     */
    private var bundle: Bundle = SmartSwitchRequest().toBundle()

    override val foregroundNotification: Notification? = null

    override suspend fun runTask() {
        withContext(dispatcherProvider.io) {
            try {
                history.d(tag, "runTask() start")
                launchPasswordConfirmActivity()
                // Register action broadcast receiver
                serviceAction.actionRegisterReceiver(
                    this@SmartSwitchPasswordConfirmTask,
                    IntentFilter().apply {
                        addAction("ACTION_SMART_SWITCH_RESTORE_PASSWORD_CONFIRMED")
                        addAction("ACTION_SMART_SWITCH_DELETE_RESTORE_DATA")
                        addAction("ACTION_SMART_SWITCH_RESTORE_USER_LEAVE")
                    },
                )
                // Waits up to one hour for one of the three broadcasts. If none arrives,
                // receiveAction keeps its initial value, so nextTask does nothing.
                delay(TimeUnit.HOURS.toMillis(1L))
            } finally {
                // Unregister action broadcast receiver
                withContext(NonCancellable) {
                    // NonCancellable lets unregistering and logging complete even while the
                    // coroutine is being cancelled after a broadcast.
                    serviceAction.actionUnregisterReceiver(this@SmartSwitchPasswordConfirmTask)
                    history.d(tag, "runTask() finish")
                }
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        history.d(tag, "onReceive()")
        // A null intent or a null action falls back to the delete action, so restore data gets
        // cleared.
        receiveAction = intent?.action ?: "ACTION_SMART_SWITCH_DELETE_RESTORE_DATA"
        // Keeps the previous bundle when the intent has no extras.
        bundle = intent?.extras ?: bundle
        // Cancelling through serviceAction lets runTask stop waiting before the full hour passes.
        serviceAction.cancelTask()
    }

    override fun nextTask() {
        // Any other action, including user leave, matches no branch and does nothing.
        when (receiveAction) {
            "ACTION_SMART_SWITCH_RESTORE_PASSWORD_CONFIRMED" -> startRestoreTask()

            "ACTION_SMART_SWITCH_DELETE_RESTORE_DATA" -> deleteRestoreData()
        }
    }

    private fun launchPasswordConfirmActivity() {
        val intent =
            get<Intent>().apply {
                setClassName(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.backupandrestore.smartswitch.view.SmartSwitchPasswordConfirmActivity",
                )
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Sends whatever bundle the field holds when the activity is launched, which is
                // the default request unless a broadcast has already replaced it.
                putExtras(bundle)
            }
        serviceAction.actionStartActivity(intent)
    }

    private fun startRestoreTask() {
        val intent =
            get<Intent>().apply {
                component =
                    ComponentName(
                        context,
                        "com.samsung.knox.securefolder.backupandrestore.smartswitch.service.BackupRestoreService",
                    )
                // The restore service receives this internal action together with the extras taken
                // from the confirming broadcast.
                action = "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_START"
                putExtras(bundle)
            }
        serviceAction.actionStartService(intent)
        // The home screen is opened right after the restore service is asked to start.
        startLauncherActivity()
    }

    private fun startLauncherActivity() {
        val userId = get<UserHandleWrapper>().semGetMyUserId()
        // HomeActivity is enabled for the current user before the intent to start it is built.
        packageManagerHelper.enableComponent(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.launcher.home.view.HomeActivity",
            userId,
        )
        val startLauncherActivityIntent =
            Intent(Intent.ACTION_MAIN).apply {
                component = PackageNames.secureFolderHomeActivityComponentName
                putExtra("userId", userId)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Using NEW_TASK together with CLEAR_TASK opens the home screen in a fresh task
                // and removes the activities already in that task.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        serviceAction.actionStartActivity(startLauncherActivityIntent)
    }

    private fun deleteRestoreData() {
        // The restore-data flag is set to false before the cleaner runs.
        smartSwitchUtil.setRestoreDataPresent(false)
        smartSwitchCleaner.clean()
    }

    companion object
}
