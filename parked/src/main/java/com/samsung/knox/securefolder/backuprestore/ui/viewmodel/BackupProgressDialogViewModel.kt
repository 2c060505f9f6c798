/*
 * Drives the backup progress dialog from backup updates. Each update posts Event(true) to open the
 * dialog, then the item name or progress data. While hideDialog is true, updates are logged and
 * dropped. postValue lets these calls come from background threads.
 */
package com.samsung.knox.securefolder.backuprestore.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.backuprestore.data.BackupRestoreProgressData
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupProgressDialogViewModel : BaseViewModel(), KoinComponent {

    private val tag = this.javaClass.simpleName

    val show = MutableLiveData<Event<Boolean>>()
    val collectingItemName = MutableLiveData<String>()
    val backingUpProgressData = MutableLiveData<BackupRestoreProgressData>()
    private val history: History by inject(named("backupRestoreHistory"))

    /**
     * Set from outside; while it is true, updates neither show the dialog nor change its content.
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

    private fun showDialog() {
        if (hideDialog)
            return

        show.postValue(Event(true))
    }

    /**
     * Clears hideDialog so the next backup update can show the dialog again.
     */
    fun dismiss() {
        show.postValue(Event(false))
        hideDialog = false
    }
}
