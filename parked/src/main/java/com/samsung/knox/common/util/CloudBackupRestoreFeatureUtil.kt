/*
 * Declares whether this device supports cloud backup and cloud restore.
 */
package com.samsung.knox.common.util

interface CloudBackupRestoreFeatureUtil {
    fun isSupportCloudBackup(): Boolean

    fun isSupportCloudRestore(): Boolean
}
