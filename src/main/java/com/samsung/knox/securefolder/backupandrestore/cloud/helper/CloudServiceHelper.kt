/*
 * Declares starting the cloud service for a given backup or restore state, and stopping it.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.helper

import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupRestoreState

interface CloudServiceHelper {

    fun startCloudService(currentState: BackupRestoreState)

    fun stopCloudService()
}
