/*
 * Drives a screen that lists cloud backup devices for deletion, exposing LiveData for view
 * visibility, checkbox state, the selection count text and a one-shot dialog event. On resume it
 * shows a spinner and disables checkboxes, then the owner reports the device fetch through
 * onGetDevicesSuccess or onGetDevicesError. Item clicks and the select-all box republish
 * deleteBackupDevices as a rebuilt list, and this list is the shared state that counts, IDs and
 * messages are read from. getBackupDevices throws while that list is unset, so selection and
 * delete handlers need a successful fetch first.
 */
package com.samsung.knox.securefolder.backuprestore.ui.viewmodel

import android.content.Context
import android.text.format.Formatter
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backuprestore.model.DeleteBackupDevice
import com.samsung.knox.securefolder.backuprestore.ui.widget.DeleteBackupDeviceDialogAction
import com.samsung.knox.securefolder.backuprestore.ui.widget.DeleteBackupDeviceItemClickListener
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreStringUtil
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.ConnectivityUtil
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.debug.dump.History
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * ViewModel for Delete backup activity
 */
class DeleteBackupDeviceActivityViewModel : BaseViewModel(), KoinComponent, LifecycleObserver,
    DeleteBackupDeviceItemClickListener {
    /**
     * Class simple name, used as the tag for history log entries.
     */
    val tag = javaClass.simpleName

    private val history by inject<History>(named("backupRestoreHistory"))
    private val context by inject<Context>()
    private val saLogging by inject<SALogging>()
    /**
     * Resolved eagerly at construction with get, unlike the lazy inject delegates; Toasts are
     * posted on this dispatcher through runCoroutine.
     */
    private val dispatcherMain: CoroutineDispatcher = get(named("main"))
    private val backupRestoreStringUtil by inject<BackupRestoreStringUtil>()

    val subHeaderText = MutableLiveData<String>()
    val selectBackupsCountText = MutableLiveData<String>()
    /**
     * Initial state is loading: spinner visible while list, empty view and select-all row stay
     * hidden until a fetch result arrives.
     */
    val recyclerViewVisible = MutableLiveData<Int>(View.GONE)
    val progressBarVisible = MutableLiveData<Int>(View.VISIBLE)
    val noItemVisible = MutableLiveData<Int>(View.GONE)
    val selectAllLayoutVisible = MutableLiveData<Int>(View.GONE)
    val checkboxEnabled = MutableLiveData<Boolean>()
    val allCheckboxChecked = MutableLiveData<Boolean>(false)
    val checkboxClickable = MutableLiveData<Boolean>()
    val deleteMenuVisible = MutableLiveData<Boolean>()
    val deleteBackupDevices = MutableLiveData<List<DeleteBackupDevice>>()
    val showDeleteBackupDeviceDialog =
        MutableLiveData<Event<DeleteBackupDeviceDialogAction>>()

    /**
     * One shared instance: onDeleteMenuSelected overwrites message and the ID list each time
     * before sending it in a new Event. The positive handler only logs and returns the screen to
     * the loading state with checkboxes disabled.
     */
    val dialogAction = object : DeleteBackupDeviceDialogAction {
        override var message = ""
        override var checkedDeleteBackupDeviceIds: List<String> = mutableListOf()

        override fun onPositiveButtonClicked() {
            saLogging.insertEventLog(
                "450",
                "4504"
            )

            showProgress()
            setEnabledOnCheckBox(false)
        }

        override fun onNegativeButtonClicked() {
            saLogging.insertEventLog(
                "450",
                "4503"
            )
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        updateSubHeaderText()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        // Resume resets the header and select-all box but does not clear item checked flags; those
        // reset only when onGetDevicesSuccess rebuilds the list.
        selectBackupsCountText.value = context.getString(R.string.select_backups)

        showProgress()
        setEnabledOnCheckBox(false)
        allCheckboxChecked.value = false
    }

    /**
     * Toggles the clicked entry, then derives everything from the new count. Example: 3 devices
     * with 2 checked, clicking the third gives count 3, so the menu shows, select-all becomes
     * true, the text becomes "3" and the log detail is "3".
     */
    override fun onDeleteBackupDeviceItemClick(position: Int) {
        check(position)

        val checkedCount = getCheckedCount()
        deleteMenuVisible.value = checkedCount > 0
        allCheckboxChecked.value = checkedCount == getBackupDevicesSize()

        if (checkedCount > 0) {
            selectBackupsCountText.value = checkedCount.toString()
        } else {
            selectBackupsCountText.value = context.getString(R.string.select_backups)
        }

        if (checkedCount > 0) {
            saLogging.insertEventLog(
                "450",
                "4502",
                getEventDetail(checkedCount)
            )
        }
    }

    /**
     * Buckets the count for logging: 0 or less gives an empty string, 1 to 5 gives the digits, and
     * 7 gives "6 and more".
     */
    private fun getEventDetail(value: Int): String {
        return when {
            (value <= 0) -> ""
            (value < 6) -> value.toString()
            else -> "6 and more"
        }
    }

    /**
     * Rebuilding the list from fetched devices leaves every entry unchecked, and checkboxes become
     * usable again.
     */
    fun onGetDevicesSuccess(devices: List<BackupDevice>) {
        updateDeleteBackupDevices(devices)
        setEnabledOnCheckBox(true)

        // An empty result shows the no-item view instead of the list.
        when (devices.size) {
            0 -> {
                selectAllLayoutVisible.value = View.GONE
                progressBarVisible.value = View.GONE
                noItemVisible.value = View.VISIBLE
                recyclerViewVisible.value = View.GONE
            }
            else -> {
                selectAllLayoutVisible.value = View.VISIBLE
                progressBarVisible.value = View.GONE
                noItemVisible.value = View.GONE
                recyclerViewVisible.value = View.VISIBLE
            }
        }
    }

    fun onDeleteMenuSelected() {
        // Without a data network a Toast is shown and the method returns before logging or
        // building the dialog.
        if (!checkDataNetworkConnected()) {
            return
        }

        val checkedCount = getCheckedCount()
        saLogging.insertEventLog(
            "450",
            "4501",
            getEventDetail(checkedCount)
        )

        // Plural text only for more than one; a count of 1 or 0 uses the single-backup string.
        dialogAction.message = if (checkedCount > 1) {
            context.getString(R.string.delete_pd_backups, checkedCount)
        } else {
            context.getString(R.string.delete_1_backup)
        }
        // IDs are a snapshot of the checked entries at this moment, in list order.
        dialogAction.checkedDeleteBackupDeviceIds = getCheckedDeleteBackupDeviceIds()

        showDeleteBackupDeviceDialog.value = Event(dialogAction)
    }

    /**
     * Leaves noItemVisible and the checkbox state untouched, so the screen can end up with nothing
     * visible.
     */
    fun onGetDevicesError() {
        selectAllLayoutVisible.value = View.GONE
        progressBarVisible.value = View.GONE
        recyclerViewVisible.value = View.GONE
    }

    fun onAllCheckBoxClicked() {
        // Does nothing if the value was set to null; it starts as false.
        val checked = allCheckboxChecked.value ?: return

        allCheckboxChecked.value = !checked
        // Logged value is 1 when selecting all and 0 when clearing.
        saLogging.insertEventLog(
            "450",
            "4500",
            value = if (!checked) 1 else 0
        )

        deleteMenuVisible.value = !checked
        if (!checked) {
            // Count text uses the current list size, which checkAll keeps unchanged.
            selectBackupsCountText.value = getBackupDevicesSize().toString()
        } else {
            selectBackupsCountText.value = context.getString(R.string.select_backups)
        }

        // Applied after the LiveData updates above; every entry gets the same checked flag.
        checkAll(!checked)
    }

    /**
     * The count is read when the coroutine runs, so it relies on the checked flags still
     * describing the deleted items; exactly 1 gives the singular text, anything else, 0 included,
     * the plural.
     */
    fun onDeleteBackupSuccess() {
        history.d(tag, "onDeleteBackupSuccess()")
        runCoroutine(context = dispatcherMain) {
            val checkedCount = getCheckedCount()
            val message = if (checkedCount == 1) {
                context.getString(R.string.one_backup_deleted)
            } else {
                context.getString(R.string.pd_backups_deleted, checkedCount)
            }
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun checkDataNetworkConnected(): Boolean {
        // ConnectivityUtil is fetched from Koin on each call rather than held in a field.
        return if (!get<ConnectivityUtil>().isDataNetworkConnected()) {
            runCoroutine(context = dispatcherMain) {
                Toast.makeText(
                    context,
                    R.string.could_not_connect_to_network_check_connection,
                    Toast.LENGTH_SHORT
                ).show()
            }
            false
        } else {
            true
        }
    }

    private fun updateDeleteBackupDevices(backupDevices: List<BackupDevice>) {
        val list = mutableListOf<DeleteBackupDevice>()
        backupDevices.forEach {
            // Device label is the model followed by the sf_half_app_name string in parentheses.
            val model = "${it.model} (${context.getString(R.string.sf_half_app_name)})"

            // Size is formatted by Formatter.formatShortFileSize and inserted into the
            // ps_backed_up template.
            val totalSize = context.getString(
                R.string.ps_backed_up,
                Formatter.formatShortFileSize(context, it.totalSize)
            )

            // Date text comes from backupRestoreStringUtil.getDate.
            val lastBackupTime = backupRestoreStringUtil.getDate(it.lastBackupTime)
            // New entries always start unchecked.
            list.add(DeleteBackupDevice(it.deviceId, false, model, totalSize, lastBackupTime))
        }
        deleteBackupDevices.value = list
    }

    private fun showProgress() {
        progressBarVisible.value = View.VISIBLE
        recyclerViewVisible.value = View.GONE
    }

    private fun setEnabledOnCheckBox(enabled: Boolean) {
        checkboxEnabled.value = enabled
        checkboxClickable.value = enabled
    }

    private fun getBackupDevicesSize(): Int {
        // Null-safe, returns 0 before any fetch, unlike getBackupDevices which throws.
        return deleteBackupDevices.value?.size ?: 0
    }

    private fun updateSubHeaderText() {
        val backups = context.getString(R.string.ps_backups)
        val productName = context.getString(R.string.sf_half_app_name)
        // Fills the ps_backups placeholder with the app name using the default locale.
        subHeaderText.value = String.format(backups, productName)
    }

    /**
     * Builds a fresh list so observers receive a new value; only the checked flag changes, other
     * fields are copied.
     */
    private fun checkAll(checked: Boolean) {
        val backupDevices = getBackupDevices()

        val list = mutableListOf<DeleteBackupDevice>()
        backupDevices.forEach {
            list.add(DeleteBackupDevice(it.deviceId, checked, it.model, it.totalSize, it.lastBackupTime))
        }
        deleteBackupDevices.value = list
    }

    /**
     * Only the entry at position flips; an out-of-range position flips nothing but still
     * republishes the list.
     */
    private fun check(position: Int) {
        val backupDevices = getBackupDevices()

        val list = mutableListOf<DeleteBackupDevice>()
        backupDevices.forEachIndexed { index, deleteBackupDevice ->
            val checked = if (position == index) {
                !deleteBackupDevice.checked
            } else {
                deleteBackupDevice.checked
            }
            list.add(
                DeleteBackupDevice(
                    deleteBackupDevice.deviceId,
                    checked,
                    deleteBackupDevice.model,
                    deleteBackupDevice.totalSize,
                    deleteBackupDevice.lastBackupTime
                )
            )
        }
        deleteBackupDevices.value = list
    }

    /**
     * Counts entries whose checked flag is true; throws if the list was never set.
     */
    private fun getCheckedCount(): Int {
        var count = 0
        getBackupDevices().forEach {
            if (it.checked) {
                count++
            }
        }
        return count
    }

    private fun getCheckedDeleteBackupDeviceIds(): MutableList<String> {
        val ids = mutableListOf<String>()

        val backupDevices = getBackupDevices()
        backupDevices.forEach {
            if (it.checked) {
                ids.add(it.deviceId)
            }
        }
        return ids
    }

    /**
     * Throws IllegalArgumentException while deleteBackupDevices has no value, which is the case
     * until onGetDevicesSuccess runs.
     */
    private fun getBackupDevices(): List<DeleteBackupDevice> {
        return deleteBackupDevices.value ?: throw IllegalArgumentException("backupDevices.value is null")
    }
}
