/*
 * Gives the UI one entry point for cloud backup and restore by forwarding calls to two injected
 * helpers and republishing their LiveData fields. Both helpers receive the same viewModelScope and
 * the same backupRestoreState object, so they share one state holder with this class. That state
 * is read when the cloud service starts and when deciding whether to stop it. The cancel paths
 * always stop the service, while controlCloudService leaves it running during transfer states.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.samsung.knox.securefolder.backupandrestore.cloud.helper.CloudServiceHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupRestoreState
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper.CloudBackupHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper.CloudRestoreHelper
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.common.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class CloudViewModel : ViewModel(), KoinComponent {
    private val tag = CloudViewModel::class.java.simpleName
    private val history: History by inject(qualifier = named("backupRestoreHistory"))
    private val cloudServiceHelper: CloudServiceHelper by inject()
    /**
     * The inject delegate is lazy, so the helper is only built when the backup LiveData fields
     * below are initialised during construction.
     */
    private val cloudBackupHelper: CloudBackupHelper by inject {
        parametersOf(viewModelScope, backupRestoreState)
    }
    private val cloudRestoreHelper: CloudRestoreHelper by inject {
        parametersOf(viewModelScope, backupRestoreState)
    }

    /**
     * This must stay declared above the helper-backed fields, because Kotlin runs initializers in
     * order. If it were moved below them, the lazy helpers would receive this property before it
     * is assigned.
     */
    val backupRestoreState: MutableLiveData<BackupRestoreState> = MutableLiveData(BackupRestoreState.Default)

    //for backup
    val backupError = cloudBackupHelper.backupError
    /**
     * Each of these fields is read from the helper once, at construction, and the same object is
     * then republished.
     */
    val backupSuccessType = cloudBackupHelper.backupSuccessType
    val collectingBackupItemName = cloudBackupHelper.collectingBackupItemName
    val uploadProgressData = cloudBackupHelper.uploadProgressData
    val backupCancel = cloudBackupHelper.backupCancel
    val backupInformation = cloudBackupHelper.backupInformation
    val deleteSuccess = cloudBackupHelper.deleteSuccess
    val cloudStorage = cloudBackupHelper.cloudStorage
    val backupDevices = cloudBackupHelper.backupDevices

    //for restore
    val backupItems = cloudRestoreHelper.backupItems
    val progressDataOnDownload = cloudRestoreHelper.progressDataOnDownload
    val restoringItemName = cloudRestoreHelper.restoringItemName
    val restoreError = cloudRestoreHelper.restoreError
    val restoreSuccess = cloudRestoreHelper.restoreSuccess


    //for backup
    fun autoBackup() {
        // The item set comes from the helper rather than from the caller. From there it follows
        // the same path as a manual backup.
        backup(cloudBackupHelper.getAutoBackupItem())
    }

    fun backup(itemTypes: Set<ItemType>) {
        cloudBackupHelper.backup(itemTypes)
    }

    fun deleteBackupWithId(deviceIds: List<String>) {
        cloudBackupHelper.deleteBackupWithId(deviceIds)
    }

    fun updateBackupInformation() {
        cloudBackupHelper.updateBackupInformation()
    }

    /**
     * The service is stopped right after cancelling, whatever the state holds, unlike
     * controlCloudService.
     */
    fun cancelBackup() {
        cloudBackupHelper.cancelBackup()
        stopCloudService()
    }

    fun setAutoBackupItemPreference(key: String, value: Boolean) {
        cloudBackupHelper.setAutoBackupItemPreference(key, value)
    }

    fun updateStorageAndBackupDevices() {
        cloudBackupHelper.updateStorageAndBackupDevices()
    }

    fun getBackupItems(deviceId: String) {
        // Results arrive through backupItems rather than as a return value.
        cloudRestoreHelper.updateBackupItemsInformation(deviceId)
    }

    fun cancelRestore() {
        cloudRestoreHelper.cancelRestore()
        stopCloudService()
    }

    fun restore(itemTypes: Set<ItemType>, deviceId: String) {
        cloudRestoreHelper.restore(itemTypes, deviceId)
    }

    fun startCloudService() {
        history.i(tag, "startCloudService()")
        // The state starts as Default, so this fallback only applies if null is later posted.
        cloudServiceHelper.startCloudService(backupRestoreState.value ?: BackupRestoreState.Default)
    }

    fun controlCloudService() {
        history.i(tag, "controlCloudService() - state : ${backupRestoreState.value}")
        // For example, the Upload state returns and keeps the service running, while Default or
        // any other unlisted state stops it.
        when (backupRestoreState.value) {
            // keep the service running while a transfer is in progress
            BackupRestoreState.Backup -> return
            BackupRestoreState.Upload -> return
            BackupRestoreState.Restore -> return
            BackupRestoreState.Download -> return
            else -> cloudServiceHelper.stopCloudService()
        }
    }

    fun stopCloudService() {
        history.i(tag, "stopCloudService()")
        cloudServiceHelper.stopCloudService()
    }
}
