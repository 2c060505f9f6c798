/*
 * Drives a screen where the user picks backup devices to delete. It exposes LiveData for view
 * visibility, select-all state, delete-menu enablement, the selection title and the device list,
 * and it reacts to lifecycle events, item clicks, the select-all box and the delete menu. The list
 * arrives through onGetDevicesSuccess, which turns each BackupDevice into an unchecked
 * DeleteBackupDevice. Every selection change republishes a whole new list, and the checked count
 * then sets the menu, the select-all box and the title. Most methods that read the list throw
 * until the list has been loaded.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel

import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui.DeleteBackupDeviceActivityUiHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.widget.DeleteBackupDeviceDialogAction
import com.samsung.knox.securefolder.backupandrestore.cloud.widget.DeleteBackupDeviceItemClickListener
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import com.samsung.knox.securefolder.backupandrestore.model.DeleteBackupDevice
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.LayoutHelper
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.device.ConnectivityUtil

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * Receives its owner's lifecycle events directly, so it must be added as an observer for create()
 * to run on ON_CREATE.
 */
class DeleteBackupDeviceActivityViewModel : ViewModel(), KoinComponent, LifecycleEventObserver,
    DeleteBackupDeviceItemClickListener,
    LifecycleObserver {
    private val tag = "DeleteBackupDeviceActivityViewModel"

    private val history by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<History>(named("backupRestoreHistory"))
    }
    private val saLogging by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<SALogging>() }

    private val backupRestoreStringUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<BackupRestoreStringUtil>() }

    private val uiHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<DeleteBackupDeviceActivityUiHelper>() }

    val selectBackupsCountText = MutableLiveData<String>()

    val recyclerViewVisible = MutableLiveData(GONE)
    private val progressBarVisible = MutableLiveData(VISIBLE)
    val noItemVisible = MutableLiveData(GONE)
    private val selectAllLayoutVisible = MutableLiveData(VISIBLE)

    val allCheckboxChecked = MutableLiveData(false)
    val deleteMenuEnabled = MutableLiveData<Boolean>()
    val deleteBackupDevices = MutableLiveData<List<DeleteBackupDevice>>()

    val showDeleteBackupDeviceDialog = MutableLiveData<Event<DeleteBackupDeviceDialogAction>>()

    /**
     * All the lazy get() lookups resolve through the global Koin context, so Koin must be started
     * before any of these fields is first read.
     */
    override fun getKoin() = GlobalContext.get()

    private val layoutHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<LayoutHelper>() }

    /**
     * One shared dialog action; each delete-menu selection overwrites its message and ids before
     * it is emitted again.
     */
    private val dialogAction =
        object : DeleteBackupDeviceDialogAction {
            override var message: String? = ""
            override var checkedDeleteBackupDeviceIds: List<String> = ArrayList()

            override fun onNegativeButtonClicked() {
                saLogging.insertEventLog("450", "4503")
            }

            // Only logs and switches back to the progress view; the list stays hidden until
            // onGetDevicesSuccess delivers devices again.
            override fun onPositiveButtonClicked() {
                saLogging.insertEventLog("450", "4504")
                showProgress()
            }
        }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        history.d(tag, "onStateChanged() : $event ")
        // ON_CREATE shows progress and sets the initial title, ON_DESTROY clears the select-all
        // box, and all other events are ignored.
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                create()
            }

            Lifecycle.Event.ON_DESTROY -> {
                releaseCheckboxState()
            }

            else -> {}
        }
    }

    private fun create() {
        showProgress()
        selectBackupsCountText.value = uiHelper.getSelectBackupsTitle()
    }

    /**
     * Returns connectivity at once; when offline, the toast is launched in viewModelScope, so it
     * is shown asynchronously.
     */
    private fun checkDataNetworkConnected(): Boolean {
        getKoin().get<ConnectivityUtil>().let {
            val dataNetworkConnected = it.isDataNetworkConnected
            if (!dataNetworkConnected) {
                viewModelScope.launch {
                    uiHelper.showDisconnectedDataNetworkToast()
                }
            }
            return dataNetworkConnected
        }
    }

    private fun showProgress() {
        progressBarVisible.value = VISIBLE
        recyclerViewVisible.value = GONE
    }

    /**
     * Throws IllegalArgumentException if called before any device list has been published.
     */
    private fun getBackupDevices(): List<DeleteBackupDevice> =
        requireNotNull(deleteBackupDevices.value) {
            "backupDevices.value is null"
        }

    /**
     * Unlike getBackupDevices, a missing list counts as 0 instead of throwing.
     */
    private fun getBackupDevicesSize(): Int = deleteBackupDevices.value?.size ?: 0

    private fun getCheckedCount(): Int {
        val devices = getBackupDevices()
        if (devices.isEmpty()) {
            return 0
        }
        return devices.count { it.checked }
    }

    private fun getCheckedDeleteBackupDeviceIds(): List<String> {
        val devices = getBackupDevices()
        // Example: devices a, b, c with only b checked give ["b"].
        return devices.mapNotNull { if (it.checked) it.deviceId else null }
    }

    private fun releaseCheckboxState() {
        // postValue defers the update to the main thread, so it also works when called off it.
        allCheckboxChecked.postValue(false)
    }

    private fun updateDeleteBackupDevices(backupDevices: List<BackupDevice>) {
        // Every device starts unchecked, and model, size and time are turned into display strings
        // here.
        deleteBackupDevices.value =
            backupDevices.map {
                DeleteBackupDevice(
                    deviceId = it.deviceId,
                    checked = false,
                    model = uiHelper.getModelString(it.model),
                    totalSize = uiHelper.getTotalSizeString(it.totalSize),
                    lastBackupTime = backupRestoreStringUtil.getDate(it.lastBackupTime),
                )
            }
    }

    // DeleteBackupDeviceItemClickListener
    override fun onDeleteBackupDeviceItemClick(position: Int) {
        // Toggled first so the count below already includes this click.
        toggleCheckState(position)

        val checkedCount = getCheckedCount()

        deleteMenuEnabled.value = isShowDeleteMenu(checkedCount)
        // Example: 3 devices with 3 checked gives true; unchecking one gives 2 != 3, so false.
        allCheckboxChecked.value = isCheckedAllDevices(checkedCount)
        selectBackupsCountText.value = uiHelper.getSelectedCountText(checkedCount)

        saLogging.insertEventLog(
            "450",
            "4502",
            value = checkedCount,
        )
    }

    /**
     * Builds new objects instead of mutating, so observers receive a new list; a position outside
     * the list matches no index and leaves every check unchanged.
     */
    private fun toggleCheckState(position: Int) {
        deleteBackupDevices.value =
            getBackupDevices().mapIndexed { index, device ->
                DeleteBackupDevice(
                    device.deviceId,
                    if (position == index) !device.checked else device.checked,
                    device.model,
                    device.totalSize,
                    device.lastBackupTime,
                )
            }
    }

    private fun isShowDeleteMenu(checkedCount: Int): Boolean = checkedCount > 0

    private fun isCheckedAllDevices(checkedCount: Int) = checkedCount == getBackupDevicesSize()

    /**
     * Nothing happens while allCheckboxChecked is null; it starts false, so the first click
     * selects all.
     */
    fun onAllCheckBoxClicked() {
        // invert the select-all state and apply it to every device
        allCheckboxChecked.value?.let {
            val isChecked = it.not()
            allCheckboxChecked.value = isChecked
            saLogging.insertEventLog("450", "4500", value = if (isChecked) 1 else 0)
            deleteMenuEnabled.value = isChecked
            // The title is based on the new state and the list size, not on a recount of checks.
            selectBackupsCountText.value = uiHelper.getSelectedDeviceCountText(isChecked, getBackupDevicesSize())
            checkAll(isChecked)
        }
    }

    private fun checkAll(checked: Boolean) {
        deleteBackupDevices.value =
            getBackupDevices().map {
                DeleteBackupDevice(it.deviceId, checked, it.model, it.totalSize, it.lastBackupTime)
            }
    }

    /**
     * Returns true on both paths, so the menu selection is reported as handled even when offline.
     */
    fun onDeleteMenuSelected(): Boolean {
        if (checkDataNetworkConnected().not()) {
            return true
        }

        val checkedCount = getCheckedCount()

        saLogging.insertEventLog("450", "4501", value = checkedCount)

        // Message and ids are taken from the same snapshot of checks that was just counted.
        dialogAction.message = uiHelper.getDeleteBackupCountText(checkedCount)
        dialogAction.checkedDeleteBackupDeviceIds = getCheckedDeleteBackupDeviceIds()

        showDeleteBackupDeviceDialog.value = Event(dialogAction)

        return true
    }

    /**
     * The toast count comes from the checks still present in the list when the deletion succeeds.
     */
    fun onDeleteBackupSuccess() {
        history.d(tag, "onDeleteBackupSuccess()")
        viewModelScope.launch {
            uiHelper.showDeleteBackupDevicesToast(getCheckedCount())
        }
    }

    fun onGetDevicesSuccess(devices: List<BackupDevice>) {
        // The list is published before the visibility switch, so the recycler view shows the new
        // data when it appears.
        updateDeleteBackupDevices(devices)
        if (devices.isEmpty()) {
            updateToNoSelectedItemState()
        } else {
            updateToSelectedItemState()
        }
    }

    private fun updateToSelectedItemState() {
        // Hides progress and the empty message and shows the list together with the select-all
        // row.
        selectAllLayoutVisible.value = VISIBLE
        progressBarVisible.value = GONE
        noItemVisible.value = GONE
        recyclerViewVisible.value = VISIBLE
    }

    private fun updateToNoSelectedItemState() {
        // Hides the select-all row along with the list and progress, leaving only the empty
        // message.
        selectAllLayoutVisible.value = GONE
        progressBarVisible.value = GONE
        noItemVisible.value = VISIBLE
        recyclerViewVisible.value = GONE
    }
}
