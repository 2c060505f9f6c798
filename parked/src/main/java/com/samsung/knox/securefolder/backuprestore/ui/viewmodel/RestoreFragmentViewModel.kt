package com.samsung.knox.securefolder.backuprestore.ui.viewmodel

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreStringUtil
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.ConnectivityUtil
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.ExternalStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RestoreFragmentViewModel : BaseViewModel(), OnItemSelectedListener, KoinComponent {

    // Koin
    private val context by inject<Context>()

    val tag: String = javaClass.simpleName
    var backupDevices: List<BackupDevice> = emptyList()
    var currentDevice: BackupDevice? = null  // selected entry of backupDevices
    var currentDevicePosition: Int = 0     // position of backupDevices

    val bottomButtonEnabled = MutableLiveData<Boolean>()

    val progressVisible = MutableLiveData<Boolean>()
    val progressState = MutableLiveData<String>()
    var isCreated = false // set whether or not this view was created (for fragments)

    // 1 user selected device (Name - spec)
    var selectedDevice = MutableLiveData<BackupDevice>()
    val prefRestoreDescriptionSummary = MutableLiveData<String>()
    val prefCategorySelectDeviceVisible = MutableLiveData<Boolean>()
    val prefCategoryContentVisible = MutableLiveData<Boolean>()
    val prefSpinnerDevices = MutableLiveData<List<BackupDevice>>()
    val prefSpinnerSelectedPosition = MutableLiveData<Int>()

    // 2 restore content data (type - size)
    val prefCategoryContentRemoveAll = MutableLiveData<Unit>()

    // private injection
    private val history by inject<History>(named("backupRestoreHistory"))
    private val externalStorage by inject<ExternalStorage>()
    private val saLogging by inject<SALogging>()
    private val dispatcherMain by inject<CoroutineDispatcher>(named("main"))
    private val connectivityUtil by inject<ConnectivityUtil>()
    private val backupRestoreStringUtil by inject<BackupRestoreStringUtil>()

    /**
     * Called when the fragment that is bound to this [RestoreFragmentViewModel] is created

     */
    fun create() {
        // data
        val externalSpace = externalStorage.storageSpaceSize
        val externalSpaceString = backupRestoreStringUtil.formatFileSize(externalSpace)

        prefRestoreDescriptionSummary.value = context.getString(
            backupRestoreStringUtil.getStringId(R.string.restoring_the_selected_data_will_delete_some_data_from_your_phone),
            externalSpaceString)

        // init views
        initOnProgressState()

        isCreated = true
    }

    /**
     * Only reselects after stop() has cleared isCreated; on the resume that follows create() the
     * device list callback drives selection instead.
     */
    fun resume() {
        if (isCreated) return

        // Only a device the user picked through onItemSelected is set in currentDevice, so nothing
        // is reselected until then.
        currentDevice?.also { selectDevice(it, currentDevicePosition) }
    }

    fun stop() {
        isCreated = false
    }

    /**
     *
     * called when the backup device list was fetched successfully.
     *
     */
    fun onGetBackupDeviceSuccess(devices: List<BackupDevice>) {
        history.d(tag, "onGetBackupDeviceSuccess() - device size[${devices.size}]")
        saLogging.insertStatusLog("4001", getBackupDeviceSize(devices.size))
        saLogging.insertStatusLog("4000", getBackupDataSizeStatusDetail(devices))
        // Stored before showing so onItemSelected indexes the same list the spinner was given.
        backupDevices = devices
        if (devices.isNotEmpty()) showDevices(devices)
        else onNoDevices()
    }

    /**
     * Counts above five share one bucket, e.g. 8 devices is logged as "6 and more".
     */
    private fun getBackupDeviceSize(size: Int) : String {
        return if (size > 5) "6 and more" else size.toString()
    }

    /**
     * Totals are truncated to whole MB before bucketing, so 500.9 MB still falls in "0~500MB".
     */
    private fun getBackupDataSizeStatusDetail(devices: List<BackupDevice>) : String {
        val totalSize = devices.sumOf { it.totalSize }.getFileSizeWithMb()
        return when (totalSize) {
            in 0L..500L -> "0~500MB"
            in 501L..1000L -> "500MB~1GB"
            in 1001L..5000L -> "1GB~5GB"
            in 5001L..10000L -> "5GB~10GB"
            in 10001L..15000L -> "10GB~15GB"
            in 15001L..20000L -> "15GB~20GB"
            else -> "More than 20GB"
        }
    }

    /**
     *
     * called when the backup device list is empty.
     *
     */
    fun onNoDevices() {
        prefCategorySelectDeviceVisible.value = false
        prefCategoryContentVisible.value = false

        progressState.value = "no_device_state"
    }

    /**
     * Check for the network conditions required for restoring data
     * @return true if restoring can be attempted, false otherwise
     */
    fun canRestore(): Boolean {
        // Logged on every attempt, before any check can return false.
        saLogging.insertEventLog("440", "4402")

        // check for network connection
        if (!connectivityUtil.isDataNetworkConnected()) {
            showToast(R.string.could_not_connect_to_network_check_connection)
            return false
        }

        if (connectivityUtil.isConnectedToMobileHotspot()) {
            showToast(R.string.cant_restore_data_while_connected_to_a_mobile_hotspot)
            return false
        }

        // check if roaming while data roaming is turned off
        if (connectivityUtil.isRoamingAndDataRoamingOff()) {
            showToast(R.string.no_network_connection_data_roaming_disabled)
            return false
        }

        return true
    }

    // UI Helpers -------------------------------------------------------------------------

    /**
     * Populate the UI with backup devices
     * @param devices List of backup devices
     */
    private fun showDevices(devices: List<BackupDevice>) {
        prefCategorySelectDeviceVisible.value = true
        prefCategoryContentVisible.value = true

        prefSpinnerDevices.value = devices
        // Safe to index here because showDevices is only reached with a non-empty list; the first
        // device is preselected.
        selectDevice(devices[0], 0)
    }

    /**
     * Select a device and show the progress state for its content
     * @param device The device to restore from
     * @param devicePosition The position of the device in the spinner
     */
    private fun selectDevice(device: BackupDevice, devicePosition: Int) {
        selectedDevice.value = device
        prefSpinnerSelectedPosition.value = devicePosition
        // Clears the previous device's content before the new one loads, which is why the progress
        // view is shown again.
        prefCategoryContentRemoveAll.value = Unit // remove items

        // init progress views
        progressVisible.value = true
        progressState.value = "progress_state"
    }

    /**
     * Set the initial state of views on the list view containing data
     */
    private fun initOnProgressState() {
        // init buttons
        bottomButtonEnabled.value = false

        // init views
        prefCategorySelectDeviceVisible.value = false
        prefCategoryContentVisible.value = false

        progressVisible.value = true
        progressState.value = "progress_state"
    }

    /**
     * Create a new Toast to display a string resource
     * @param stringResId The id of the string resource to display
     */
    private fun showToast(@StringRes stringResId: Int) {
        // Runs on the main dispatcher so the toast is shown on the main thread whichever thread
        // calls canRestore.
        viewModelScope.launch(dispatcherMain) {
            Toast.makeText(context, stringResId, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        saLogging.insertEventLog("440", "4400", size = backupDevices.size)
        // Position comes from the spinner, which is populated from backupDevices, so it stays in
        // range.
        currentDevice = backupDevices[position]
        currentDevicePosition = position
        selectDevice(currentDevice!!, position)
    }

    /**
     * Divides by 1048576 bytes per MB and truncates, e.g. 1,572,864 bytes gives 1.5, logged as 1.
     */
    private fun Long.getFileSizeWithMb(): Long {
        return (this.toFloat() / 1048576).toLong()
    }

    /**
     * No action, so the last selection stays in place.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
