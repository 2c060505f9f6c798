package com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper

import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.backupandrestore.model.ItemType

/**
 * Exposes backup progress, results and device storage as LiveData. It also holds the auto-backup
 * item choices and starts or cancels backups and deletions.
 */
interface CloudBackupHelper {
    fun getCollectingBackupItemName(): MutableLiveData<Any>
    fun getUploadProgressData(): MutableLiveData<Any>
    fun getDeleteSuccess(): MutableLiveData<Any>
    fun getCloudStorage(): MutableLiveData<Any>
    fun getBackupDevices(): MutableLiveData<Any>
    fun getBackupError(): MutableLiveData<Any>
    fun getBackupSuccessType(): MutableLiveData<Any>
    fun getBackupCancel(): MutableLiveData<Any>
    fun getBackupInformation(): MutableLiveData<Any>
    fun getAutoBackupItem(): MutableSet<ItemType>
    fun deleteBackupWithId(deviceIds: List<String>)
    fun setAutoBackupItemPreference(key: String, checked: Boolean)
    fun updateBackupInformation()
    fun updateStorageAndBackupDevices()
    fun cancelBackup()
    fun backup(itemTypes: Set<ItemType>)
}
