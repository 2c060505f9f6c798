package com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper

import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.backupandrestore.model.ItemType

/**
 * Exposes the restore state as LiveData and starts or cancels restores. Item types and device id
 * may be null.
 */
interface CloudRestoreHelper {
    fun getBackupItems(): MutableLiveData<Any>
    fun getRestoringItemName(): MutableLiveData<Any>
    fun getProgressDataOnDownload(): MutableLiveData<Any>
    fun getRestoreSuccess(): MutableLiveData<Any>
    fun getRestoreError(): MutableLiveData<Any>
    fun restore(itemTypes: Set<ItemType>?, deviceId: String?)
    fun updateBackupItemsInformation(deviceId: String?)
    fun cancelRestore()
}
