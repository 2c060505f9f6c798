/*
 * Supplies backup and restore cloud tokens and can refresh the backup token. Every call suspends,
 * so it must run from a coroutine.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.tokenmanager

import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupCloudToken
import com.samsung.knox.securefolder.backupandrestore.cloud.model.RestoreCloudToken

internal interface CloudTokenManager {

    suspend fun getBackupCloudToken(): BackupCloudToken

    suspend fun getRestoreCloudToken(): RestoreCloudToken

    suspend fun refreshBackupCloudToken()
}
