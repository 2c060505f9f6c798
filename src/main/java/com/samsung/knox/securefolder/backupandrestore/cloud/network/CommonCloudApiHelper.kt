/*
 * Declares shared cloud reads: a block list for a given ctid and the account's storage info.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.CloudStorageInfo
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.AuthData

interface CommonCloudApiHelper {
    suspend fun getBlockList(authData: AuthData, ctid: String): List<String>
    suspend fun getCloudStorageInfo(authData: AuthData): CloudStorageInfo

}
