/*
 * Starts the cloud service for a given backup or restore phase, and stops it.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud

interface CloudServiceHelper {
    fun startCloudService(state: BackupRestoreState)
    fun stopCloudService()
}
