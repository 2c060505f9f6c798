/*
 * Runs one container creation as a foreground service, started either as a regular creation or
 * with a backup-restore request carried in the intent. onStartCommand picks the request from the
 * intent action, removes incomplete folders, asks the provisioning view model to create the
 * container and goes foreground. The view model's creationSuccess and creationFailed LiveData then
 * call back into this service, which replies to the backup-restore side when needed, clears the
 * shared view model store and stops itself. The isStarted flag turns away further starts while a
 * creation is running.
 */
package com.samsung.knox.securefolder.setup.service

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchResponseSender
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchV2ResponseSender
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAmWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.notification.NotificationController
import com.samsung.knox.securefolder.preference.Preference
import com.samsung.knox.securefolder.setup.viewmodel.ProvisioningViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ContainerCreationService : LifecycleService(), ViewModelStoreOwner, KoinComponent {

    private val tag = javaClass.simpleName

    val provisioningViewModel: ProvisioningViewModel by viewModel()

    /**
     * Comes from Koin under the "provisioning" qualifier and is returned by getViewModelStore, so
     * provisioningViewModel lives in this shared store; finish clears it.
     */
    private val provisionViewModelStore: ViewModelStore by inject(named("provisioning"))
    private val history: History by inject(named("provisioningHistory"))
    private val settingsPreference: Preference by inject(named("PREF_SECURE_FOLDER"))
    private val personaManagerUtil: PersonaManagerUtil by inject()

    /**
     * Set only after requestCreateContainer returns true, and reset in both result callbacks.
     */
    private var isStarted = false
    /**
     * Regular creation keeps this default; only the backup-restore action replaces it.
     */
    private var request = SmartSwitchRequest()
    private var action = ""

    override fun getViewModelStore() = provisionViewModelStore

    override fun onCreate() {
        super.onCreate()
        initObserver()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // A repeated start returns here before action or request are changed, so the running
        // creation keeps its own values.
        if (isStarted) {
            history.d(tag, "requestCreateContainer() is already running.")
            return START_NOT_STICKY
        }
        if (intent == null) {
            history.e(tag, "onStartCommand() : intent is null")
            return START_NOT_STICKY
        }
        action = intent.action ?: ""
        history.d(tag, "onStartCommand() : action($action)")
        when(action) {
            ACTION_CREATION_START -> {
                // Regular creation keeps the default request
            }
            ACTION_CREATION_START_BY_SMART_SWITCH -> {
                // Falls back to a Bundle from Koin when the intent carries no extras.
                request = SmartSwitchRequest(intent.extras ?: get<Bundle>())
            }
            else -> {
                // Every action other than the two constants ends here, including an empty one when
                // the intent has no action.
                history.e(tag, "onStartCommand() : action is empty")
                finish()
                return START_NOT_STICKY
            }
        }

        personaManagerUtil.removeIncompleteSecureFolder()
        // On true the service goes foreground and asks for START_REDELIVER_INTENT, so the system
        // resends this intent if the process is killed. On false it stops at once.
        if (provisioningViewModel.requestCreateContainer()) {
            isStarted = true
            publishNotification()
            return START_REDELIVER_INTENT
        } else {
            finish()
        }
        return START_NOT_STICKY
    }

    fun finish() {
        // The store is cleared before stopSelf, so the view models held in it are cleared while
        // the service still exists.
        provisionViewModelStore.clear()
        stopSelf()
    }

    private fun initObserver() {
        // The observers are bound to the service lifecycle, so they stop delivering once the
        // service is destroyed.
        provisioningViewModel.creationSuccess.observe(this, ::creationSuccess)
        provisioningViewModel.creationFailed.observe(this, ::creationFailed)
    }

    fun creationFailed(result: Int) {
        history.e(tag, "creation failed. result=$result")
        stopForeground(true)
        finish()
        isStarted = false
    }

    fun creationSuccess(containerId: Int) {
        history.i(tag, "creation success with user ID: $containerId")

        // Runs only for the backup-restore action. A V2 request gets a creation-success reply.
        // Otherwise the reply reports an existing folder and data moving starts in the new
        // container.
        if (fromSmartSwitch()) {
            settingsPreference.setBoolean("needWelcomePermission", true)
            if (request.isSmartSwitchBackupRestoreV2()) {
                get<SmartSwitchV2ResponseSender>().sendContainerCreationSuccess(request)
            } else {
                get<SmartSwitchResponseSender>().sendExistSecureFolderForRestore(request, true)
                startBackupRestoreServiceToMoveData(containerId)
            }
        }

        stopForeground(true)
        finish()
        isStarted = false
    }

    private fun fromSmartSwitch(): Boolean {
        return action == ACTION_CREATION_START_BY_SMART_SWITCH
    }

    private fun startBackupRestoreServiceToMoveData(containerId: Int) {
        // The intent names BackupRestoreService explicitly and carries the request's bundle. It is
        // started as a foreground service under the user given by containerId.
        val intent = get<Intent>().also { intent ->
            intent.action = ACTION_INTERNAL_ACTION_SMARTSWITCH_RESTORE_MOVE_DATA
            intent.setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.backuprestore.BackupRestoreService"
            )
            intent.putExtras(request.toBundle())
        }
        get<SfwAmWrapper>().startForegroundServiceAsUser(
            this,
            intent,
            containerId
        )
    }

    private fun publishNotification() {
        val notificationController: NotificationController by inject()
        // Notification id 1000 is the one removed by stopForeground(true) in both result
        // callbacks.
        startForeground(
            1000,
            notificationController.createGeneralNotification()
        )
        history.i(tag, "publish notification for creating container")
    }

    companion object {
        private const val ACTION_CREATION_START =
            "com.samsung.knox.securefolder.action.CREATION_START"
        private const val ACTION_CREATION_START_BY_SMART_SWITCH =
            "com.samsung.knox.securefolder.action.CREATION_START_BY_SMART_SWITCH"
        private const val ACTION_INTERNAL_ACTION_SMARTSWITCH_RESTORE_MOVE_DATA =
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_MOVE_DATA"
    }
}
