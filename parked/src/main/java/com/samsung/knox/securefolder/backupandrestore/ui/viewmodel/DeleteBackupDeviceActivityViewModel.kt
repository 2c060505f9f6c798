/*
 * Drives a screen where the user picks stored cloud backup devices to delete and confirms the
 * deletion. The ON_CREATE lifecycle event sets the header and shows the progress bar.
 * onGetDevicesSuccess then turns each BackupDevice into an unchecked DeleteBackupDevice row and
 * switches between the list view and the empty view. Item clicks and the select-all box rebuild
 * that row list with new checked flags, and update the count text and the delete menu.
 * onDeleteMenuSelected loads one shared dialog action with a message and the checked ids, and the
 * dialog's positive button shows the progress bar again. Rows must be loaded before any click,
 * delete or success callback, because reading the rows throws while no list is set.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.viewmodel

import android.content.Context
import android.text.format.Formatter
import android.view.View
import android.widget.Toast

import androidx.lifecycle.b0_2
import androidx.lifecycle.c0_2
import androidx.lifecycle.d0_2
import androidx.lifecycle.o1_2
import androidx.lifecycle.q0_2
import androidx.lifecycle.v_2

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.device.ConnectivityUtil
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import com.samsung.knox.securefolder.backupandrestore.model.DeleteBackupDevice
import com.samsung.knox.securefolder.backupandrestore.ui.widget.DeleteBackupDeviceDialogAction
import com.samsung.knox.securefolder.backupandrestore.ui.widget.DeleteBackupDeviceItemClickListener

import dc.a_2

/**
 * Acts as a lifecycle observer through onStateChanged and as the row click listener of the device
 * list; its dependencies are resolved lazily from the container returned by getKoin.
 */
class DeleteBackupDeviceActivityViewModel : o1_2(), a_2, c0_2, DeleteBackupDeviceItemClickListener, b0_2 {
    private val tag = DeleteBackupDeviceActivityViewModel::class.java.simpleName
    /**
     * Each dependency is resolved once on first use, under a lock; history is looked up by the
     * qualifier "backupRestoreHistory".
     */
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(null, History::class, bb.b0_2.N("backupRestoreHistory")) as History
    }
    private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(null, Context::class, null) as Context
    }
    private val saLogging: SALogging by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(null, SALogging::class, null) as SALogging
    }
    private val backupRestoreStringUtil: BackupRestoreStringUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(null, BackupRestoreStringUtil::class, null) as BackupRestoreStringUtil
    }

    val subHeaderText = q0_2<String>()
    val selectBackupsCountText = q0_2<String>()

    /**
     * Until devices arrive, only the progress bar is visible; the list, the empty view and the
     * select-all row stay hidden.
     */
    val recyclerViewVisible = q0_2<Int>(View.GONE)
    val progressBarVisible = q0_2<Int>(View.VISIBLE)
    val noItemVisible = q0_2<Int>(View.GONE)
    val selectAllLayoutVisible = q0_2<Int>(View.GONE)

    val allCheckboxChecked = q0_2<Boolean>(false)
    val deleteMenuVisible = q0_2<Boolean>()
    val deleteBackupDevices = q0_2<List<DeleteBackupDevice>>()

    val showDeleteBackupDeviceDialog = q0_2<Event<DeleteBackupDeviceDialogAction>>()
    /**
     * One instance is reused for every delete request: its message and ids are overwritten on each
     * menu selection, so the dialog sees the values from the latest selection. Its buttons only
     * log events, and the positive one also shows progress; no deletion runs here.
     */
    private val dialogAction = object : DeleteBackupDeviceDialogAction {
        override var message = ""
        override var checkedDeleteBackupDeviceIds = listOf<String>()

        override fun onNegativeButtonClicked() {
            saLogging.insertEventLog("450", "4503")
        }

        override fun onPositiveButtonClicked() {
            saLogging.insertEventLog("450", "4504")
            showProgress()
        }
    }

    override fun getKoin(): cc.a_2 = bb.b0_2.y()

    override fun onStateChanged(source: d0_2, event: v_2) {
        history.d(tag,"onStateChanged() : $event ")
        when (event) {
            v_2.ON_CREATE -> create()
            // On destroy only the select-all flag is reset; the row list keeps its checked states.
            v_2.ON_DESTROY -> {
                allCheckboxChecked.l(false)
            }
            else -> {}
        }
    }

    fun create() {
        updateSubHeaderText()

        showProgress()

        selectBackupsCountText.k(context.getString(R.string.select_backups))
    }

    /**
     * The rows are replaced with fresh unchecked ones, which drops any earlier selection. The
     * progress bar is hidden in both branches.
     */
    fun onGetDevicesSuccess(devices: List<BackupDevice>) {
        updateDeleteBackupDevices(devices)

        if (devices.size == 0) {
            selectAllLayoutVisible.k(View.GONE)
            progressBarVisible.k(View.GONE)
            noItemVisible.k(View.VISIBLE)
            recyclerViewVisible.k(View.GONE)
        } else {
            selectAllLayoutVisible.k(View.VISIBLE)
            progressBarVisible.k(View.GONE)
            noItemVisible.k(View.GONE)
            recyclerViewVisible.k(View.VISIBLE)
        }
    }

    fun onAllCheckBoxClicked() {
        // Returns without doing anything if the flag has no value; it starts as false, so normally
        // a value is present.
        val checked = !(allCheckboxChecked.d() ?: return)
        allCheckboxChecked.k(checked)

        saLogging.insertEventLog("450", "4500", value = if (checked) 1 else 0)
        deleteMenuVisible.k(checked)

        if (checked) {
            // Every row is about to be checked, so the total row count is shown; with 3 devices
            // the text uses 3.
            selectBackupsCountText.k(context.getString(R.string.selected_count, getBackupDevicesSize()))
        } else {
            selectBackupsCountText.k(context.getString(R.string.select_backups))
        }

        // Applied after the texts are set, so the row list changes last.
        checkAll(checked)
    }

    override fun onDeleteBackupDeviceItemClick(position: Int) {
        // Toggles one row, then recomputes from the whole list. With 3 rows and 2 checked, the
        // menu is visible, select-all is false and the text shows 2; checking the third sets
        // select-all to true.
        check(position)
        val checkedCount = getCheckedCount()
        deleteMenuVisible.k(checkedCount > 0)
        allCheckboxChecked.k(checkedCount == getBackupDevicesSize())

        if (checkedCount > 0) {
            selectBackupsCountText.k(context.getString(R.string.selected_count, checkedCount))
        } else {
            selectBackupsCountText.k(context.getString(R.string.select_backups))
        }

        saLogging.insertEventLog("450", "4502", value = checkedCount)
    }

    fun onDeleteMenuSelected() {
        // Without a data network a toast is shown, and neither the log event nor the dialog
        // happens.
        if (!checkDataNetworkConnected()) return
        val checkedCount = getCheckedCount()
        saLogging.insertEventLog("450", "4501", value = checkedCount)

        // Only counts above 1 use the plural message; 0 or 1 use the single-backup text.
        dialogAction.message = if (checkedCount > 1) {
            context.getString(R.string.delete_pd_backups, checkedCount)
        } else {
            context.getString(R.string.delete_1_backup)
        }
        dialogAction.checkedDeleteBackupDeviceIds = getCheckedDeleteBackupDeviceIds()
        showDeleteBackupDeviceDialog.k(Event(dialogAction))
    }

    fun onDeleteBackupSuccess() {
        history.d(tag,"onDeleteBackupSuccess()")
        val checkedCount = getCheckedCount()
        // The count is read from the current rows, so it is right only while the list still holds
        // the rows checked for deletion. Exactly 1 gives the singular text, and any other count, 0
        // included, uses the plural format.
        val toastMessage = if (checkedCount == 1) {
            context.getString(R.string.one_backup_deleted)
        } else {
            context.getString(R.string.pd_backups_deleted, checkedCount)
        }
        Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
    }

    private fun updateSubHeaderText() {
        val subHeaderString = context.getString(R.string.ps_backups)
        // The header resource is a format string that gets the app name as its only argument.
        subHeaderText.k(String.format(subHeaderString, context.getString(R.string.sf_half_app_name)))
    }

    /**
     * Rebuilds every row as a new object and flips only the row at position; a position outside
     * the list changes nothing.
     */
    private fun check(position: Int) {
        val currentBackupDevices = getBackupDevices()
        val newBackupDevices = mutableListOf<DeleteBackupDevice>()
        currentBackupDevices.forEachIndexed { index, device ->
            val newChecked = if (position == index) {
                !device.checked
            } else {
                device.checked
            }
            newBackupDevices.add(DeleteBackupDevice(device.deviceId, newChecked, device.model, device.totalSize, device.lastBackupTime))
        }
        deleteBackupDevices.k(newBackupDevices)
    }

    private fun checkAll(checked: Boolean) {
        val currentBackupDevices = getBackupDevices()
        val newBackupDevices = mutableListOf<DeleteBackupDevice>()
        currentBackupDevices.forEach { device ->
            newBackupDevices.add(DeleteBackupDevice(device.deviceId, checked, device.model, device.totalSize, device.lastBackupTime))
        }
        deleteBackupDevices.k(newBackupDevices)
    }

    private fun checkDataNetworkConnected(): Boolean {
        // Resolved on every call rather than cached like the other dependencies.
        val connectivityUtil = getKoin().a.d.a(null, ConnectivityUtil::class, null) as ConnectivityUtil
        if (!connectivityUtil.isDataNetworkConnected()) {
            Toast.makeText(context, R.string.could_not_connect_to_network_check_connection, Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * Gives 0 when no list is set, unlike getBackupDevices, which throws.
     */
    private fun getBackupDevicesSize(): Int {
        val backupDevices = deleteBackupDevices.d()
        return backupDevices?.size ?: 0
    }

    private fun getBackupDevices(): List<DeleteBackupDevice> {
        // Throws before the first device list is set, so every caller depends on
        // onGetDevicesSuccess having run.
        return deleteBackupDevices.d() ?: throw IllegalArgumentException("backupDevices.value is null")
    }

    private fun getCheckedCount(): Int {
        return getBackupDevices().filter { it.checked }.size
    }

    private fun getCheckedDeleteBackupDeviceIds(): List<String> {
        val currentBackupDevices = getBackupDevices()
        val checkedDeleteBackupDeviceIds = mutableListOf<String>()
        currentBackupDevices.forEach {
            if (it.checked) {
                checkedDeleteBackupDeviceIds.add(it.deviceId)
            }
        }
        return checkedDeleteBackupDeviceIds
    }

    private fun showProgress() {
        progressBarVisible.k(View.VISIBLE)
        recyclerViewVisible.k(View.GONE)
    }

    private fun updateDeleteBackupDevices(backupDevices: List<BackupDevice>) {
        val newDeleteBackupDevices = mutableListOf<DeleteBackupDevice>()
        // Each row starts unchecked. The model label adds the app name in parentheses, the size
        // becomes a short readable string such as "1.5 MB" inside the backed-up text, and the last
        // backup time is formatted as a date.
        backupDevices.forEach { backupDevice ->
            val checked = false
            val model = "${backupDevice.model} (${context.getString(R.string.sf_half_app_name)})"
            val totalSize = context.getString(R.string.ps_backed_up, Formatter.formatShortFileSize(context, backupDevice.totalSize))
            val date = backupRestoreStringUtil.getDate(backupDevice.lastBackupTime)
            newDeleteBackupDevices.add(DeleteBackupDevice(backupDevice.deviceId, checked, model, totalSize, date))
        }
        deleteBackupDevices.k(newDeleteBackupDevices)
    }
}
