/*
 * Runs one secure container creation at a time as a foreground service, choosing a plain,
 * cloud-client or Smart Switch flow from the intent action. onCreate subscribes to the view
 * model's success and failure results, and onStartCommand checks the intent, stores its action and
 * request, removes any incomplete secure folder, then asks the view model to create the container.
 * When that request is accepted, the service goes foreground and isStarted stays true until an
 * observer reports a result. Each result callback replies to the caller where its action needs a
 * reply, leaves foreground, stops the service and clears isStarted.
 */
package com.samsung.knox.securefolder.provisioning.setup.service

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.samsung.knox.securefolder.common.android.lifecycle.SingleViewModelStoreService
import com.samsung.knox.securefolder.common.constant.SecureFolderVisibleStatus
import com.samsung.knox.securefolder.common.constant.ViewModelStoreType
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.TileStateHelper
import com.samsung.knox.securefolder.common.notification.NotificationController
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchResponseSender
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchV2ResponseSender
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.ProvisioningViewModel
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Service for container creation
 */
class ContainerCreationService : SingleViewModelStoreService() {

    private val tag = ContainerCreationService::class.java.simpleName
    /**
     * ViewModelProvider(this) reads the overridden viewModelStore below, so the view model comes
     * from the store Koin provides under the Provisioning qualifier.
     */
    private val provisioningViewModel: ProvisioningViewModel by lazy { ViewModelProvider(this)[ProvisioningViewModel::class.java] }
    private val history by lazy { get<History>(qualifier = named("provisioningHistory")) }
    private val settingsPreference by lazy { get<Preference>(qualifier = named("PREF_SECURE_FOLDER")) }
    private val personaManagerUtil by lazy { get<PersonaManagerUtil>() }
    private val tileStateUtil by lazy { get<TileStateHelper>() }
    override val viewModelStore: ViewModelStore by lazy { get(qualifier = named(ViewModelStoreType.Provisioning)) }

    /**
     * Guards against overlapping requests: set only after requestCreateContainer returns true, and
     * cleared in both result callbacks.
     */
    private var isStarted = false
    /**
     * Replaced only for cloud-client and Smart Switch actions, so a plain start keeps whatever
     * value was held before.
     */
    private var request: SmartSwitchRequest = SmartSwitchRequest()
    /**
     * Kept so that fromCloudClient and fromSmartSwitch can still tell the caller apart when the
     * result arrives later.
     */
    private var action: String = ""

    /**
     * Finish this service
     */
    fun finish() {
        stopSelf()
    }

    /**
     * Registers the observers for the container creation result.
     */
    override fun onCreate() {
        super.onCreate()
        // Observers are attached before any start command, so a result posted after a request
        // starts already has a listener.
        initObserver()
    }

    /**
     * Starts the creation of a container associated with the operation in the intent.
     *
     * @param intent A valid [Intent] containing parameter to determine what to do
     *               with the request for creating Knox Container
     * @param flags Additional data about the request
     * @param startId A unique Id for each request that is used to track the progress of each
     *                request
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // A second start during a running creation is dropped, not queued.
        if (isStarted) {
            history.d(tag, "requestCreateContainer() is already running.")
            return START_NOT_STICKY
        }

        if (intent == null) {
            history.e(tag, "onStartCommand() : intent is null")
            return START_NOT_STICKY
        }

        // A null action becomes empty and falls into the else branch.
        action = intent.action.orEmpty()
        history.w(tag, "onStartCommand() : action($action)")
        when (action) {
            "com.samsung.knox.securefolder.action.CREATION_START" -> {
            }
            "com.samsung.knox.securefolder.action.CREATION_START_BY_CLOUD_CLIENT",
            "com.samsung.knox.securefolder.action.CREATION_START_BY_SMART_SWITCH" -> {
                // With no extras, a Bundle from Koin is used instead.
                request = SmartSwitchRequest(intent.extras ?: get<Bundle>())
            }
            else -> {
                history.e(tag, "onStartCommand() : action is empty")
                finish()
                return START_NOT_STICKY
            }
        }

        // Any leftover incomplete secure folder is removed before a new creation is requested.
        personaManagerUtil.removeIncompleteSecureFolder()

        // START_REDELIVER_INTENT lets the system restart the service with the same intent if it is
        // killed mid-creation; a rejected request stops the service with no notification and
        // isStarted still false.
        return if (provisioningViewModel.requestCreateContainer()) {
            isStarted = true
            publishNotification()
            START_REDELIVER_INTENT
        } else {
            finish()
            START_NOT_STICKY
        }
    }

    /**
     * Publish general notification
     */
    private fun publishNotification() {
        startForeground(
            1000,
            inject<NotificationController>().value.createGeneralNotification()
        )
        history.i(tag, "publish notification for creating container")
    }

    /**
     * Initiate observer
     */
    private fun initObserver() {
        provisioningViewModel.run {
            getCreationSuccess().observe(this@ContainerCreationService) {
                this@ContainerCreationService.creationSuccess(it)
            }
            getCreationFailed().observe(this@ContainerCreationService) {
                creationFailed(it)
            }
        }
    }

    /**
     * When container creation successes
     */
    private fun creationSuccess(containerId: Int) {
        history.i(tag, "creation success with user ID: $containerId")

        // Both Smart Switch paths set needWelcomePermission; a V2 request only gets a success
        // reply, while an older request also gets the existing-folder reply and starts data moving
        // into containerId.
        if (fromSmartSwitch()) {
            settingsPreference.setBoolean("needWelcomePermission", true)
            if (request.isSmartSwitchBackupRestoreV2) {
                get<SmartSwitchV2ResponseSender>().sendContainerCreationSuccess(request)
            } else {
                get<SmartSwitchResponseSender>().sendExistSecureFolderForRestore(request, true)
                provisioningViewModel.startBackupRestoreServiceToMoveData(
                    this@ContainerCreationService,
                    request.toBundle(),
                    containerId
                )
            }
        } else if (fromCloudClient()) {
            provisioningViewModel.sendContainerCreationResultToCloud(this@ContainerCreationService, true)
        }

        // Replies are sent before leaving foreground; the steps after finish still run because
        // stopSelf does not return early from this method.
        stopForeground(STOP_FOREGROUND_REMOVE)
        finish()

        tileStateUtil.setHideState(SecureFolderVisibleStatus.Show.value)
        isStarted = false
    }

    private fun fromCloudClient(): Boolean {
        return action == "com.samsung.knox.securefolder.action.CREATION_START_BY_CLOUD_CLIENT"
    }

    private fun fromSmartSwitch(): Boolean {
        return action == "com.samsung.knox.securefolder.action.CREATION_START_BY_SMART_SWITCH"
    }

    /**
     * When container creation fails
     */
    private fun creationFailed(result: Int) {
        history.e(tag, "creation failed. result=$result")

        // Only the cloud client gets a failure reply; a Smart Switch caller receives nothing from
        // this callback.
        if (fromCloudClient()) {
            provisioningViewModel.sendContainerCreationResultToCloud(this, false)
        }

        stopForeground(STOP_FOREGROUND_REMOVE)
        finish()
        isStarted = false
    }
}
