/*
 * Drives a restore screen through LiveData fields that the UI observes. create() fills the
 * description with the storage size and puts the screen into a progress state.
 * onGetBackupDeviceSuccess() stores the device list, logs its count and total size, publishes it
 * to the spinner, and switches to a no-device state when the list is empty. The spinner then calls
 * onItemSelected(), which reads that same stored list to pick a device and reveal the device and
 * content categories. canRestore() is a separate gate that checks network conditions before a
 * restore.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.viewmodel

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.common.util.device.ConnectivityUtil
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import com.samsung.knox.securefolder.common.util.ExternalStorage

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * Dependencies are lazy Koin injections, resolved on first access through getKoin().
 */
class RestoreFragmentViewModel: ViewModel(), AdapterView.OnItemSelectedListener, KoinComponent {

    private val tag = "RestoreFragmentViewModel"

    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    private val externalStorage: ExternalStorage by inject()
    private val saLogging: SALogging by inject()
    private val dispatcherMain: CoroutineDispatcher by inject(named("main"))
    private val connectivityUtil: ConnectivityUtil by inject()
    private val backupRestoreStringUtil: BackupRestoreStringUtil by inject()

    val bottomButtonEnabled = MutableLiveData<Boolean>()

    val progressVisible = MutableLiveData<Boolean>()
    val progressState = MutableLiveData<String>()

    private var backupDevices = listOf<BackupDevice>()
    private var currentDevice: BackupDevice? = null
    private var currentDevicePosition = 0

    /**
     * Sums totalSize over all devices, converts the sum to whole megabytes and maps it to a range
     * label. For example, 600 MB gives "500MB~1GB" and 20001 MB gives "More than 20GB". A negative
     * sum fails every range and also falls into the last label.
     */
    private fun getBackupDataSizeStatusDetail(devices: List<BackupDevice>): String {
        var size = 0L

        devices.forEach { d ->
            size += d.totalSize
        }

        val sizeMb = getFileSizeWithMb(size)

        return if (0 <= sizeMb && sizeMb <= 500) {
            "0~500MB"
        } else if (501 <= sizeMb && sizeMb <= 1000) {
            "500MB~1GB"
        } else if (1001 <= sizeMb && sizeMb <= 5000) {
            "1GB~5GB"
        } else if (5001 <= sizeMb && sizeMb <= 10000) {
            "5GB~10GB"
        } else if (10001 <= sizeMb && sizeMb <= 15000) {
            "10GB~15GB"
        } else if (15001 <= sizeMb && sizeMb <= 20000) {
            "15GB~20GB"
        } else {
            "More than 20GB"
        }
    }

    /**
     * Counts up to 5 are logged as the number itself, and anything larger shares one label. For
     * example, 7 gives "6 and more".
     */
    private fun getBackupDeviceSize(size: Int): String {
        return if (size > 5) {
            "6 and more"
        } else {
            size.toString()
        }
    }

    private fun getFileSizeWithMb(sizeInBytes: Long): Long {
        // Divides as a float, then truncates toward zero. For example, 1572864 bytes is 1.5 MB,
        // which becomes 1.
        return (sizeInBytes.toFloat() / (1024 * 1024)).toLong()
    }

    val prefRestoreDescriptionSummary = MutableLiveData<String>()

    val prefCategorySelectDeviceVisible = MutableLiveData<Boolean>()
    val prefCategoryContentVisible = MutableLiveData<Boolean>()

    val prefSpinnerDevices = MutableLiveData<List<BackupDevice>>()
    val prefSpinnerSelectedPosition = MutableLiveData<Int>()

    var selectedDevice = MutableLiveData<BackupDevice>()

    fun create() {
        // The localized message is formatted with the storage space size reported by
        // externalStorage.
        prefRestoreDescriptionSummary.value = context.getString(backupRestoreStringUtil.getStringId(R.string.restoring_the_selected_data_will_delete_some_data_from_your_phone), backupRestoreStringUtil.formatFileSize(externalStorage.getStorageSpaceSize()))

        initOnProgressState()
    }

    fun stop() {

    }

    fun resume() {

    }

    val prefCategoryContentRemoveAll = MutableLiveData<Unit>()

    /**
     * The screen stays in this state until a device list arrives.
     */
    private fun initOnProgressState() {
        bottomButtonEnabled.value = false
        prefCategorySelectDeviceVisible.value = false
        prefCategoryContentVisible.value = false

        progressVisible.value = true
        progressState.value = "progress_state"
    }

    /**
     * progressVisible is left true, so only the state string changes from the progress state.
     */
    private fun onNoDevices() {
        prefCategorySelectDeviceVisible.value = false
        prefCategoryContentVisible.value = false

        progressState.value = "no_device_state"
    }

    private fun selectDevice(device: BackupDevice, position: Int) {
        selectedDevice.value = device
        prefSpinnerSelectedPosition.value = position

        // Emitting Unit signals observers to clear the content category before both categories are
        // shown for the new device.
        prefCategoryContentRemoveAll.value = Unit

        prefCategorySelectDeviceVisible.value = true
        prefCategoryContentVisible.value = true
    }

    private fun showToast(@StringRes restId: Int) {
        // Runs in viewModelScope on the injected main dispatcher, so the toast is not shown if the
        // scope is cancelled first.
        viewModelScope.launch(dispatcherMain) {
            Toast.makeText(context, restId, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Logs the event, then checks conditions in order, and the first failing check decides the
     * toast. The result is true only when data is connected, no mobile hotspot is in use, and
     * roaming with data roaming off is not the case.
     */
    fun canRestore(): Boolean {
        saLogging.insertEventLog("440", "4402")

        return when {
            !connectivityUtil.isDataNetworkConnected() -> {
                showToast(R.string.could_not_connect_to_network_check_connection)
                false
            }
            connectivityUtil.isConnectedToMobileHotspot() -> {
                showToast(R.string.cant_restore_data_while_connected_to_a_mobile_hotspot)
                false
            }
            connectivityUtil.isRoamingAndDataRoamingOff() -> {
                showToast(R.string.no_network_connection_data_roaming_disabled)
                false
            }
            else -> true
        }
    }

    /**
     * Resolves Koin from GlobalContext, so a global Koin must be started before any injected field
     * is read.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    fun onGetBackupDeviceSuccess(devices: List<BackupDevice>) {
        history.d(tag, "onGetBackupDeviceSuccess() - device size[${devices.size}]")

        saLogging.insertStatusLog("4001", getBackupDeviceSize(devices.size))
        saLogging.insertStatusLog("4000", getBackupDataSizeStatusDetail(devices))

        backupDevices = devices
        // List equality compares elements, so an equal list does not re-notify spinner observers.
        if(backupDevices != prefSpinnerDevices.value) {
            prefSpinnerDevices.value = devices
        }

        when {
            // A non-empty list selects nothing here; selection arrives through onItemSelected.
            devices.isEmpty() -> { onNoDevices() }
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        history.d(tag, "onItemSelected() - position[$position]")

        // position indexes directly into the list stored by onGetBackupDeviceSuccess, so it must
        // match the list the spinner shows. If a selection arrives before any list, the empty
        // check skips it.
        val devices = backupDevices

        saLogging.insertEventLog("440", "4400", null, devices.size)

        if(devices.isNotEmpty()) {
            currentDevice = devices[position]
            currentDevicePosition = position

            // The !! holds because currentDevice was assigned just above.
            selectDevice(currentDevice!!, position)
        }
    }

    /**
     * Leaves the previous selection and visibility unchanged.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
