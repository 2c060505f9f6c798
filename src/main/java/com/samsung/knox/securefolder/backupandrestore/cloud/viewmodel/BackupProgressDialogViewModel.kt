/*
 * Holds the state of the backup progress dialog. Each progress update first raises a show event
 * and then posts the latest item name or progress data. All writes use postValue, so updates may
 * arrive from a background thread. While hideDialog is true, updates and show events are dropped
 * until dismiss() clears it.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData
import com.samsung.knox.securefolder.common.util.Event

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupProgressDialogViewModel : ViewModel(), KoinComponent {
    private val tag = "BackupProgressDialogViewModel"
    private val history: History by inject(named("backupRestoreHistory"))

    val show = MutableLiveData<Event<Boolean>>()
    val collectingItemName = MutableLiveData<String>()
    val backingUpProgressData = MutableLiveData<BackupRestoreProgressData>()

    /**
     * While this is true, update calls are logged as warnings and dropped. Within this class, only
     * dismiss() sets it back to false.
     */
    var hideDialog = false

    fun updateCollectingItemName(itemName: String) {
        if (hideDialog) {
            history.w(tag, "updateCollectingItemName() - hideDialog is true")
            return
        }

        showDialog()
        collectingItemName.postValue(itemName)
    }

    fun updateProgressData(progressData: BackupRestoreProgressData) {
        if (hideDialog) {
            history.w(tag, "updateProgressData() - hideDialog is true")
            return
        }

        showDialog()
        backingUpProgressData.postValue(progressData)
    }

    /**
     * Posts the hide event and clears hideDialog, so later updates can show the dialog again.
     */
    fun dismiss() {
        show.postValue(Event(false))
        hideDialog = false
    }

    /**
     * Repeats the hideDialog check, so a show event is never posted while hiding is requested.
     */
    private fun showDialog() {
        if (hideDialog) {
            return
        }

        show.postValue(Event(true))
    }
}
