/*
 * Controls a backup progress dialog whose item name and progress updates also open it. While
 * hideDialog is true, updates are dropped and a warning is logged, and dismiss closes the dialog
 * and clears the flag so the next update reopens it. All writes use LiveData.value, which must run
 * on the main thread.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.Event
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupProgressDialogViewModel : ViewModel(), KoinComponent {
    private val tag: String = "BackupProgressDialogViewModel"
    private val history: History by inject(named("backupRestoreHistory"))

    val show = MutableLiveData<Event<Boolean>>()
    val collectingItemName = MutableLiveData<String>()

    private val backingUpProgressData = MutableLiveData<BackupRestoreProgressData>()

    /**
     * Set from outside to suppress the dialog; only dismiss resets it.
     */
    var hideDialog: Boolean = false

    private fun showDialog() {
        if (hideDialog) {
            return
        }

        show.value = Event(true)
    }

    fun dismiss() {
        show.value = Event(false)
        // Cleared after hiding so later progress updates can show the dialog again.
        hideDialog = false
    }

    fun getBackingUpProgressData(): MutableLiveData<BackupRestoreProgressData> = backingUpProgressData

    fun updateCollectingItemName(itemName: String) {
        if (hideDialog) {
            history.w(tag, "updateCollectingItemName() - hideDialog is true")
            return
        }

        showDialog()
        collectingItemName.value = itemName
    }

    fun updateProgressData(progressData: BackupRestoreProgressData) {
        if (hideDialog) {
            history.w(tag, "updateProgressData() - hideDialog is true")
            return
        }

        showDialog()
        backingUpProgressData.value = progressData
    }
}
