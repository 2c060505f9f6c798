/*
 * Reports whether cloud backup is offered on this device.
 */
package com.samsung.knox.securefolder.settings.helper.string

interface BackupFeatureHelper {
    val isSupportCloudBackup: Boolean
}
