/*
 * Maps restore states onto the restore progress dialog. Default resets hideDialog and closes the
 * dialog, Download opens it, and Restore only records the state. While hideDialog is true, all
 * states except Default are ignored, and so are progress updates. restartProgressDialog reopens
 * the dialog for a saved state. These methods use setValue, so they must be called on the main
 * thread.
 */
package com.samsung.knox.securefolder.backuprestore.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.backuprestore.cloud.BackupRestoreState
import com.samsung.knox.securefolder.backuprestore.data.BackupRestoreProgressData
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RestoreProgressDialogViewModel : BaseViewModel(), KoinComponent {
    val tag: String = this.javaClass.simpleName

    val show = MutableLiveData<Boolean>()
    val restoreState = MutableLiveData<BackupRestoreState>()
    val downloadProgressData = MutableLiveData<BackupRestoreProgressData>()
    val restoringItemName = MutableLiveData<String>()
    private val history: History by inject(named("backupRestoreHistory"))

    var hideDialog = false

    fun updateRestoreState(state: BackupRestoreState) {
        history.d(tag, "updateRestoreState $state")

        // Default still gets through while hidden, so the flag can be reset and the dialog closed.
        if (hideDialog && state != BackupRestoreState.Default) {
            return
        }

        when (state) {
            BackupRestoreState.Default -> {
                restoreState.value = BackupRestoreState.Default
                hideDialog = false
                dismiss()
            }
            BackupRestoreState.Download -> {
                showDialog()
                restoreState.value = BackupRestoreState.Download
            }
            // Nothing opens the dialog here; it stays as the Download step left it.
            BackupRestoreState.Restore -> {
                restoreState.value = BackupRestoreState.Restore
            }
            else -> {
                history.w(tag, "updateRestoreState : unused state($state) was delivered.")
            }
        }
    }

    fun downloadProgress(progressData: BackupRestoreProgressData) {
        if (hideDialog) {
            return
        }

        downloadProgressData.value = progressData
    }

    /**
     * Clears hideDialog first so the showDialog and progress calls below are not blocked. A null
     * or Default state is only logged. A null progress or name still opens the dialog, just
     * without data.
     */
    fun restartProgressDialog(
        state: BackupRestoreState?,
        progressData: BackupRestoreProgressData?,
        restoringItemName: String?
    ) {
        hideDialog = false

        when (state) {
            BackupRestoreState.Download -> showDownloadProgress(progressData)
            BackupRestoreState.Restore -> showRestoreProgress(restoringItemName)
            else -> history.w(
                tag,
                "instance of BackupRestoreState is Default or null"
            )
        }
    }

    private fun showRestoreProgress(
        restoringItemName: String?
    ) {
        showDialog()
        if (restoringItemName != null) {
            restoreProgress(restoringItemName)
        }
    }

    private fun showDownloadProgress(progressData: BackupRestoreProgressData?) {
        showDialog()
        if (progressData != null) {
            downloadProgress(progressData)
        }
    }

    fun restoreProgress(name: String) {
        if (hideDialog) {
            return
        }

        restoringItemName.value = name
    }

    /**
     * Closes the dialog in the same way as Default but leaves restoreState unchanged.
     */
    fun restoreError() {
        hideDialog = false
        dismiss()
    }

    fun showDialog() {
        if (hideDialog) {
            return
        }

        show.value = true
    }

    /**
     * Closes the dialog even while hideDialog is true.
     */
    fun dismiss() {
        show.value = false
    }
}
