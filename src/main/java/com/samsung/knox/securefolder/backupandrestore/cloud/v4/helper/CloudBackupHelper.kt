/*
 * Declares the backup-side contract. State flows out through MutableLiveData fields covering item
 * collection, upload progress, storage, backed-up devices and backup information. Commands start,
 * cancel or delete backups and refresh that state. Errors, the success type and cancellation are
 * wrapped in Event, while progress and storage values are held plain.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper

import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupInformation
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupSuccessType
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudStorage
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.backupandrestore.model.ItemType

interface CloudBackupHelper {
    val collectingBackupItemName: MutableLiveData<String>
    val uploadProgressData: MutableLiveData<BackupRestoreProgressData>
    val deleteSuccess: MutableLiveData<Boolean>
    val cloudStorage: MutableLiveData<CloudStorage>
    val backupDevices: MutableLiveData<List<BackupDevice>>
    val backupError: MutableLiveData<Event<BackupException>>
    val backupSuccessType: MutableLiveData<Event<BackupSuccessType>>
    val backupCancel: MutableLiveData<Event<Unit>>
    val backupInformation: MutableLiveData<BackupInformation>
    fun getAutoBackupItem(): Set<ItemType>
    fun deleteBackupWithId(deviceIds: List<String>)
    fun setAutoBackupItemPreference(key: String, checked: Boolean)
    fun updateBackupInformation()
    fun updateStorageAndBackupDevices()
    fun cancelBackup()
    /**
     * Has no return value, so callers learn of progress and outcome by observing the LiveData
     * fields above.
     */
    fun backup(itemTypes: Set<ItemType>)
}
