/*
 * Drives a restore progress dialog through LiveData. `show` toggles the dialog's visibility.
 * `restoreState` holds the current phase. `downloadProgressData` and `restoringItemName` carry the
 * progress shown in the dialog. The `hideDialog` flag acts as a gate: while it is true,
 * `showDialog`, `restoreProgress`, `downloadProgress` and every non-Default `updateRestoreState`
 * call return without touching any LiveData. `restartProgressDialog`, `restoreError` and a Default
 * state are the only paths here that clear the flag again.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.backupandrestore.cloud.BackupRestoreState
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class RestoreProgressDialogViewModel : ViewModel(), KoinComponent {
    private val tag = "RestoreProgressDialogViewModel"
    val show = MutableLiveData<Boolean>()
    val restoreState = MutableLiveData<BackupRestoreState>()
    val downloadProgressData = MutableLiveData<BackupRestoreProgressData>()
    val restoringItemName = MutableLiveData<String>()

    /**
     * Public and mutable, so outside code can set it to true. While it is true, the dialog is
     * suppressed until one of the reset paths clears it.
     */
    var hideDialog = false

    /**
     * Resolved lazily from the global Koin context returned by `getKoin`, using the
     * "backupRestoreHistory" qualifier.
     */
    private val history : History by inject<History>(named("backupRestoreHistory"))

    override fun getKoin(): Koin = GlobalContext.get()

    fun restoreProgress(name: String) {
        if(hideDialog) return
        this.restoringItemName.value = name
    }

    fun downloadProgress(progressData: BackupRestoreProgressData) {
        if(hideDialog) return
        this.downloadProgressData.value = progressData
    }

    /**
     * Clears the gate before dismissing, so a later `showDialog` after an error is not silently
     * dropped.
     */
    fun restoreError() {
        hideDialog = false
        dismiss()
    }

    fun dismiss() {
        show.value = false
    }

    fun showDialog() {
        if (hideDialog) return
        show.value = true
    }

    /**
     * The flag is cleared first because `showDialog` and the progress setters below return early
     * while it is true. For example, a call with state Download and null progress data shows the
     * dialog but leaves the previous progress value in place.
     */
    fun restartProgressDialog(state: BackupRestoreState?, downloadProgressData: BackupRestoreProgressData?, restoringItemName:String?) {
        hideDialog = false
        when (state) {
            BackupRestoreState.Download -> showDownloadProgress(downloadProgressData)
            BackupRestoreState.Restore -> showRestoreProgress(restoringItemName)
            else -> history.w(tag, "instance of BackupRestoreState is Default or null")
        }
    }

    private fun showDownloadProgress(downloadProgressData: BackupRestoreProgressData?) {
        showDialog()
        if (downloadProgressData != null) {
            downloadProgress(downloadProgressData)
        }
    }

    private fun showRestoreProgress(restoringItemName:String?) {
        showDialog()
        if (restoringItemName!= null) {
            restoreProgress(restoringItemName)
        }
    }

    fun updateRestoreState(state: BackupRestoreState) {
        history.d(tag, "updateRestoreState $state")
        // Set restore state only when not hidden; Default is always handled so the hidden flag resets.
        if (hideDialog && state != BackupRestoreState.Default) return
        when (state) {
            BackupRestoreState.Restore -> {
                // Restore only records the state; unlike Download, it does not call `showDialog`.
                restoreState.value = state
            }
            BackupRestoreState.Download -> {
                showDialog()
                restoreState.value = state
            }
            BackupRestoreState.Default -> {
                // Default is let through even while hidden. It resets the flag and closes the
                // dialog, so the next restore starts from a visible state.
                restoreState.value = state
                hideDialog = false
                dismiss()
            }
            else -> history.w(tag, "updateRestoreState : unused state($state) was delivered.")
        }
    }
}
