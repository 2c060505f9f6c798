/*
 * Single query reporting, as a Boolean, whether cloud backup is supported.
 */
package com.samsung.knox.securefolder.backuprestore.util

interface BackupFeatureUtil {
    fun isSupportCloudBackup(): Boolean
}
