/*
 * Declares the single check for whether cloud backup is supported.
 */
package com.samsung.knox.settings.securefolder.helper.string

interface BackupFeatureHelper {
    fun isSupportCloudBackup(): Boolean
}
