package com.samsung.knox.securefolder.backuprestore

/**
 * Checks, deletes and restores Secure Folder Smart Switch backup data; getBackupDataInfo reports
 * only a Boolean.
 */
interface SmartSwitchBackupDataChecker {
    /**
     * Delete SecureFolder SmartSwitch backup data.
     */
    fun deleteSecureFolderBackupData()

    /**
     * Get SecureFolder SmartSwitch backup information.
     */
    fun getBackupDataInfo(): Boolean


    /**
     * Restore SecureFolder.
     */
    fun restoreSecureFolder()
}
