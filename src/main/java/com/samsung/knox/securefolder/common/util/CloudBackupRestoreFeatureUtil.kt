/*
 * Declares whether cloud backup and cloud restore are supported on this device.
 */
package com.samsung.knox.securefolder.common.util

interface CloudBackupRestoreFeatureUtil {
    fun isSupportCloudBackup(): Boolean

    fun isSupportCloudRestore(): Boolean
}
