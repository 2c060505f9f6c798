package com.samsung.knox.securefolder.backupandrestore.util

/**
 * Tells callers whether cloud backup is offered on this device.
 */
interface BackupFeatureUtil {
    /**
     * Check support of CloudBackup
     * @return True, the device supports CloudBackup, otherwise False
     */
    fun isSupportCloudBackup(): Boolean
}
