/*
 * Drives the setup screen that creates the Secure Folder container. It hands guide text, image and
 * title animations to the view, and starts provisioning on an injected shared coroutine scope. The
 * outcome comes back through two LiveData streams that carry a user id. Every collaborator is
 * resolved lazily from the global Koin context. The running flag is set before provisioning
 * launches and cleared in either result callback, and lock status follows onStart and onStop once
 * the view registers this object as a lifecycle observer.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.SettingSearchIndexingRequester
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.GuideScreenHelper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.LockStatusHelper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.ProvisioningAnimation
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.ProvisioningHelper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.ProvisioningHelperCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class ProvisioningViewModel : ViewModel(), KoinComponent, ProvisioningHelperCallback, DefaultLifecycleObserver {
    private val tag: String = this::class.java.simpleName
    private val history: History by inject(qualifier = named("provisioningHistory"))
    private val provisioningHelper: ProvisioningHelper by inject()
    private val runningChecker: ProvisioningRunningChecker by inject()
    private val provisioningAnimation: ProvisioningAnimation by inject()
    private val guideScreenHelper: GuideScreenHelper by inject()
    private val lockStatusHelper: LockStatusHelper by inject()
    private val settingSearchIndexingRequester: SettingSearchIndexingRequester by inject()
    private val globalScope: CoroutineScope by inject(qualifier = named("global"))
    /**
     * Holds the user id of a created container; only creationSuccess posts to it.
     */
    private val _creationSuccess = MutableLiveData<Int>()
    /**
     * Gets the user id from creationFail, or -1 when requestCreateContainer rejects the device
     * before provisioning starts.
     */
    private val _creationFailed= MutableLiveData<Int>()
    /**
     * Written only by getGuideTitle, so observers see no value until the title has been read once.
     */
    val guideTitleVisibility = MutableLiveData<Int>()

    companion object {

    }

    private fun updateProvisioningState() {
        provisioningAnimation.updateProvisioningState()
    }

    fun animateTitleFrom(view: View, delay: Long, duration: Long) {
        provisioningAnimation.animateTitleFrom(view, delay, duration)
    }

    fun animateTitleTo(view: View, delay: Long, duration: Long) {
        provisioningAnimation.animateTitleTo(view, delay, duration)
    }

    override fun creationFail(userId: Int) {
        history.i(tag, "creationFail - userId : $userId")
        // The running flag is cleared after the failure is posted, so anything polling the checker
        // sees idle only once the result is queued.
        _creationFailed.postValue(userId)
        runningChecker.setRunning(false)
    }

    override fun creationSuccess(userId: Int) {
        history.i(tag, "creationSuccess - userId : $userId")
        // Search indexing is requested only on success; the failure path skips it.
        settingSearchIndexingRequester.requestIndexing()
        _creationSuccess.postValue(userId)
        runningChecker.setRunning(false)
    }

    fun fadeInTimeByPrivateMode() = guideScreenHelper.fadeInTimeByPrivateMode()

    fun getCreationFailed(): LiveData<Int> = _creationFailed

    fun getCreationSuccess(): LiveData<Int> = _creationSuccess

    fun getGuideDescription() = guideScreenHelper.getGuideDescription()

    fun getGuideImage() = guideScreenHelper.getGuideImage()

    /**
     * The visibility is assigned with value, not postValue, so this must run on the main thread;
     * an empty title yields View.GONE, any other yields View.VISIBLE.
     */
    fun getGuideTitle() : String {
        return guideScreenHelper.getGuideTitle().also {
            if (it.isEmpty()) {
                guideTitleVisibility.value = View.GONE
            } else {
                guideTitleVisibility.value = View.VISIBLE
            }
        }
    }

    /**
     * Makes every inject delegate resolve from the process-wide Koin context; because the
     * delegates are lazy, a missing definition fails at first use, not at construction.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    fun increaseUpdateIndex() {
        guideScreenHelper.increaseUpdateIndex()
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
        history.d(tag, "onStart()")
        // Marks the lock status true while the observed owner is started; onStop sets it back to
        // false.
        lockStatusHelper.updateLockStatus(true)
    }

    override fun onStop(owner: LifecycleOwner) {
        history.d(tag, "onStop()")
        lockStatusHelper.updateLockStatus(false)
    }

    /**
     * A true result means provisioning was launched, not that it succeeded; the outcome arrives
     * later through the callbacks.
     */
    fun requestCreateContainer() : Boolean {
        history.d(tag, "requestCreateContainer()")
        if (provisioningHelper.isOrganizationOwnedDeviceWithManagedProfile()) {
            history.d(tag, "WP-C created, Secure Folder can't be installed")
            // Set synchronously with value, so observers get -1 before this method returns false.
            _creationFailed.value = -1
            return false
        } else {
            // The animation state is updated and the running flag set before the launch, so
            // creationSuccess or creationFail can only clear the flag after it was set.
            updateProvisioningState()
            runningChecker.setRunning(true)
            // Runs in the injected global scope rather than viewModelScope, so provisioning
            // continues after this ViewModel is cleared. Its result comes back through
            // creationSuccess or creationFail, which post their LiveData values, since the callback
            // arrives on a background thread.
            globalScope.launch {
                provisioningHelper.startProvisioningController(this@ProvisioningViewModel)
            }
            return true
        }

    }

    /**
     * Pure delegation; the ViewModel keeps no record of what was sent.
     */
    fun sendContainerCreationResultToCloud(context: Context, isSuccess: Boolean) {
        provisioningHelper.sendContainerCreationResultToCloud(context, isSuccess)
    }

    fun startBackupRestoreServiceToMoveData(context: Context, bundle: Bundle, containerId: Int) {
        provisioningHelper.startBackupRestoreServiceToMoveData(context, bundle, containerId)
    }
}
