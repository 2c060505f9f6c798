/*
 * Drives the restore progress dialog: whether it is shown, the current restore state, download
 * progress and the name of the item being restored. The hideDialog flag, while true, blocks
 * showing the dialog, progress updates and every state update except Default.
 * restartProgressDialog(), a Default state and restoreError() clear the flag.
 * restartProgressDialog() clears it first, then shows the dialog again for the Download or Restore
 * phase and passes on whatever data was supplied.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupRestoreState
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * Note that:
 * This handles the restore progress dialog's states.
 */
class RestoreProgressDialogViewModel : ViewModel(), KoinComponent {
    private val tag: String = RestoreProgressDialogViewModel::class.java.simpleName
    private val history: History by inject(named("backupRestoreHistory"))

    /** --------------------------- Observables --------------------------- **/
    // For Dialog
    val show: MutableLiveData<Boolean> = MutableLiveData()
    // For Process
    val restoreState: MutableLiveData<BackupRestoreState> = MutableLiveData()
    /**
     * Updated only through downloadProgress(), so nothing is posted while hideDialog is true.
     */
    val downloadProgressData: MutableLiveData<BackupRestoreProgressData> = MutableLiveData()
    val restoringItemName: MutableLiveData<String> = MutableLiveData()

    /** --------------------------- Vars --------------------------- **/
    var hideDialog = false

    /** ************************* Operator Functions ************************* **/
    private fun showDialog() {
        // Every path that shows the dialog goes through this check, so setting hideDialog stops
        // the dialog from reappearing until the flag is cleared.
        if (hideDialog) {
            return
        }
        show.value = true
    }

    private fun showDownloadProgress(progressData: BackupRestoreProgressData?) {
        // The dialog is shown even when progressData is null; only the progress value is then left
        // unchanged.
        this.showDialog()
        if (progressData != null) {
            this.downloadProgress(progressData)
        }
    }

    // Restart progress restore
    private fun showRestoreProgress(restoringItemName: String?) {
        this.showDialog()
        if (restoringItemName != null) {
            this.restoreProgress(restoringItemName)
        }
    }

    fun restartProgressDialog(
        state: BackupRestoreState?,
        progressData: BackupRestoreProgressData?,
        itemName: String?
    ) {
        // Cleared before the branches, because showDialog() and the progress setters would
        // otherwise drop every call while the flag is still set.
        hideDialog = false
        // restoreState is not changed here; only the dialog visibility and the matching progress
        // value are restored.
        when (state) {
            BackupRestoreState.Download -> {
                showDownloadProgress(progressData)
            }
            BackupRestoreState.Restore -> {
                showRestoreProgress(itemName)
            }
            else -> {
                // Note: Consider that initial state is Default or null.
                history.w(tag, "instance of BackupRestoreState is Default or null")
            }
        }
    }

    private fun dismiss() {
        show.value = false
    }

    /** ***************************** Public Functions ***************************** **/
    fun updateRestoreState(state: BackupRestoreState) {
        // Logged before the hidden check, so ignored states still appear in the history.
        history.d(tag, "updateRestoreState $state")

        // While hidden, every state but Default is ignored; Default still resets the hidden flag.
        if (hideDialog && state != BackupRestoreState.Default) {
            return
        }

        when (state) {
            // Unlike Download, Restore only publishes the state and does not call showDialog().
            BackupRestoreState.Restore -> {
                this.restoreState.value = BackupRestoreState.Restore
            }
            BackupRestoreState.Download -> {
                this.showDialog()
                this.restoreState.value = BackupRestoreState.Download
            }
            BackupRestoreState.Default -> {
                this.restoreState.value = BackupRestoreState.Default
                // Default both clears the flag and dismisses the dialog, so the next Download
                // state can show it again.
                hideDialog = false
                this.dismiss()
            }
            else -> {
                // Reached for any BackupRestoreState other than Restore, Download and Default,
                // which are only logged.
                history.w(tag, "updateRestoreState : unused state($state) was delivered.")
            }
        }
    }

    /**
     * Dismisses without changing restoreState, and clearing the flag lets a later restart or
     * Download state show the dialog again.
     */
    fun restoreError() {
        // This function goes to hide ProgressDialog
        hideDialog = false
        this.dismiss()
    }

    fun restoreProgress(name: String) {
        // Item names arriving while the dialog is hidden are dropped, not queued.
        if (hideDialog) {
            return
        }
        this.restoringItemName.value = name
    }

    fun downloadProgress(progressData: BackupRestoreProgressData) {
        if (hideDialog) {
            return
        }
        this.downloadProgressData.value = progressData
    }

    /** ************************* [Koin Functions] ************************* **/
    override fun getKoin(): Koin {
        // The injected History resolves from the global Koin context, which must be started before
        // it is first used.
        return GlobalContext.get()
    }
}
