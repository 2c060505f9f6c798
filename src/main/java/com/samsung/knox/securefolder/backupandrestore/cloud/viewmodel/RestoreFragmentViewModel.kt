/*
 * Backs the restore screen and the device spinner. create() shows a loading state with the bottom
 * button disabled. onGetBackupDeviceSuccess() stores the fetched devices, publishes them to the
 * spinner and logs count and size buckets. If the list is empty it switches to a no-device state.
 * A spinner selection reads the stored list, publishes the chosen device and reveals the device
 * and content categories. canRestore() checks connectivity before a restore and shows one message
 * for the first failing condition.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel

import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui.RestoreFragmentUiHelper
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.device.ConnectivityUtil
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * Acts as both the ViewModel and the spinner's selection listener, so the spinner must be bound to
 * the list published through prefSpinnerDevices.
 */
class RestoreFragmentViewModel : ViewModel(), AdapterView.OnItemSelectedListener, KoinComponent {

    /** ---------------- [Singleton Variables] ---------------- **/
    private val tag: String = RestoreFragmentViewModel::class.java.simpleName
    /**
     * Uses the same "backupRestoreHistory" qualifier as the progress dialog ViewModel, so both
     * write to the same named History; all injections resolve lazily through getKoin() below.
     */
    private val history: History by inject(named("backupRestoreHistory"))
    private val saLogging: SALogging by inject()
    private val connectivityUtil: ConnectivityUtil by inject()
    private val restoreFragmentUiHelper: RestoreFragmentUiHelper by inject()

    /** ---------------- [Datas] ---------------- **/
    private var backupDevices: List<BackupDevice> = emptyList()

    private var currentDevicePosition: Int = 0
    private var currentDevice: BackupDevice? = null

    /** ---------------- [LiveData] ---------------- **/
    val bottomButtonEnabled = MutableLiveData<Boolean>()
    val progressVisible = MutableLiveData<Boolean>()
    val progressState = MutableLiveData<String>()
    val selectedDevice = MutableLiveData<BackupDevice>()

    val prefRestoreDescriptionSummary = MutableLiveData<String>()

    val prefCategorySelectDeviceVisible = MutableLiveData<Boolean>()
    val prefCategoryContentVisible = MutableLiveData<Boolean>()

    val prefSpinnerDevices = MutableLiveData<List<BackupDevice>>()
    val prefSpinnerSelectedPosition = MutableLiveData<Int>()

    /**
     * Each assignment of Unit notifies observers again, since LiveData dispatches every setValue
     * even when the value is unchanged; it is used as a one-shot "clear the content category"
     * event.
     */
    val prefCategoryContentRemoveAll = MutableLiveData<Unit>()

    /** ---------------- [Init Functions] ---------------- **/
    fun create() {
        prefRestoreDescriptionSummary.value = restoreFragmentUiHelper.prefRestoreDescriptionSummaryString
        initOnProgressState()
    }

    private fun initOnProgressState() {
        bottomButtonEnabled.value = false

        prefCategorySelectDeviceVisible.value = false
        prefCategoryContentVisible.value = false
        progressVisible.value = true
        // "progress_state" is the same literal that RestoreProgressFragmentViewModel.setState()
        // treats as the progress layout; any other string there shows the no-item layout.
        progressState.value = "progress_state"
    }

    /** ---------------- [Show Functions] ---------------- **/
    private fun onNoDevices() {
        prefCategorySelectDeviceVisible.value = false
        prefCategoryContentVisible.value = false

        // progressVisible is left as it was; only the state string changes, which moves the
        // progress fragment to its no-item layout.
        progressState.value = "no_device_state"
    }

    private fun selectDevice(device: BackupDevice, sPosition: Int) {
        selectedDevice.value = device
        prefSpinnerSelectedPosition.value = sPosition

        // Clears the content category before it is made visible, so content from a previously
        // selected device is not shown with the new one.
        prefCategoryContentRemoveAll.value = Unit

        prefCategorySelectDeviceVisible.value = true
        prefCategoryContentVisible.value = true
    }

    /** ---------------- [UI Functions] ---------------- **/
    fun canRestore(): Boolean {
        // The event is logged on every call, before any check, so it is recorded even when the
        // restore is refused.
        saLogging.insertEventLog("440", "4402")

        // Conditions are checked in order and only the first failing one shows its message; for
        // example, roaming with no data network shows only the disconnected toast.
        return when {
            !connectivityUtil.isDataNetworkConnected -> {
                restoreFragmentUiHelper.showDisconnectedNetworkToast()
                false
            }
            connectivityUtil.isConnectedToMobileHotspot -> {
                restoreFragmentUiHelper.showConnectedToMobileHotSpot()
                false
            }
            connectivityUtil.isRoamingAndDataRoamingOff -> {
                restoreFragmentUiHelper.showRoamingAndDataRoamingOff()
                false
            }
            else -> true
        }
    }

    fun setProgressVisible(value: Boolean) {
        progressVisible.value = value
    }

    /** ---------------- [Callbacks] ---------------- **/
    fun onGetBackupDeviceSuccess(devices: List<BackupDevice>) {
        // 대상자 : 모든 사용자.
        // 상황 : 백업된 데이터가 없을 때.
        // 대응 : 빈 화면을 보여주도록 설정 변경.
        history.d(tag, "onGetBackupDeviceSuccess() - device size[${devices.size}]")
        // The device count is bucketed by getBackupDeviceSize(): 3 devices log "3", 7 log "6 and
        // more".
        saLogging.insertStatusLog("4001", getBackupDeviceSize(devices.size))
        saLogging.insertStatusLog("4000", getBackupDataSizeStatusDetail(devices))

        // The list is stored before it is published, so a selection callback caused by the spinner
        // update indexes the new list.
        backupDevices = devices

        // List equality compares element by element, so an equal list is not re-sent and the
        // spinner is not reset. The first call always sends, because the value starts as null.
        if (devices != prefSpinnerDevices.value) {
            prefSpinnerDevices.value = devices
        }

        // A non-empty list leaves the visible state to the spinner's selection callback.
        if (devices.isEmpty()) onNoDevices()
    }

    /** ---------------- [Getter Functions] ---------------- **/
    /** SA: backup data 용량이 어느 단계 인지.  **/
    private fun getBackupDataSizeStatusDetail(devices: List<BackupDevice>): String {
        // Sums the sizes in a Long. For example, two devices of 300 MB each give 629145600 bytes,
        // which is 600 MB and falls in "500MB~1GB".
        var backupDataTotalSize = 0L
        devices.forEach { backupDataTotalSize += it.totalSize }
        val progressDataTotalSize = getFileSizeWithMb(backupDataTotalSize)
        // The integer ranges leave no gaps between 0 and 20000. A total of 500.9 MB truncates to
        // 500 and logs "0~500MB".
        return when (progressDataTotalSize) {
            in 0..500 -> "0~500MB"
            in 501..1000 -> "500MB~1GB"
            in 1001..5000 -> "1GB~5GB"
            in 5001..10000 -> "5GB~10GB"
            in 10001..15000 -> "10GB~15GB"
            in 15001..20000 -> "15GB~20GB"
            else -> "More than 20GB"
        }
    }

    private fun getBackupDeviceSize(size: Int): String {
        if (size > 5) {
            return "6 and more"
        }
        return size.toString()
    }

    // Bytes to whole megabytes
    private fun getFileSizeWithMb(bytes: Long): Long {
        // Divides by 1024 × 1024 and truncates, so 1572864 bytes (1.5 MB) gives 1.
        return (bytes.toFloat() / 1048576).toLong()
    }

    /** ---------------- [OnItemSelectedListener] ---------------- **/
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        history.d(tag, "onItemSelected() - position[$position]")
        val devices = this.backupDevices
        // The device count is logged before the empty check, so a selection on an empty list is
        // still recorded.
        saLogging.insertEventLog(
            "440",
            "4400",
            "",
            devices.size
        )
        // position must index backupDevices, which holds when the spinner shows the same list
        // stored in onGetBackupDeviceSuccess().
        if (devices.isEmpty()) return
        val device = devices[position]
        currentDevice = device
        currentDevicePosition = position

        selectDevice(device, position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Do nothing.
    }

    /** ---------------- [Koin Functions] ---------------- **/
    override fun getKoin(): Koin {
        // The injected fields resolve from the global Koin context, so Koin must be started before
        // any of them is first read.
        return GlobalContext.get()
    }
}
