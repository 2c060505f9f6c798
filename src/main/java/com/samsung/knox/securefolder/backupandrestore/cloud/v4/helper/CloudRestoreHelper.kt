/*
 * Declares the restore-side contract. LiveData fields expose a device's backed-up items, the item
 * being restored, download progress, and Event-wrapped success and error. Methods start or cancel
 * a restore and load item information.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper

import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItems
import com.samsung.knox.securefolder.backupandrestore.model.RestoreException
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.backupandrestore.model.ItemType

interface CloudRestoreHelper {
    val backupItems: MutableLiveData<BackupItems>
    val restoringItemName: MutableLiveData<String>
    val progressDataOnDownload: MutableLiveData<BackupRestoreProgressData>
    val restoreSuccess: MutableLiveData<Event<Boolean>>
    val restoreError: MutableLiveData<Event<RestoreException>>
    /**
     * Both restore and item lookup take a device id that selects which backup device to act on.
     */
    fun restore(itemTypes: Set<ItemType>, deviceId: String)
    fun updateBackupItemsInformation(deviceId: String)
    fun cancelRestore()
}
