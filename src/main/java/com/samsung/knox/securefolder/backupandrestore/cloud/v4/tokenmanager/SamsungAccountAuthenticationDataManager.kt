/*
 * Provides the account authentication data for cloud calls, or null, and suspends while fetching
 * it.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.tokenmanager

import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.AuthData

internal interface SamsungAccountAuthenticationDataManager {

    suspend fun getAuthenticationData(): AuthData?
}
