/*
 * Declares suspending calls to get a cached cloud token or force a fresh one.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.tokenmanager

interface ScspTokenManager {
    suspend fun getToken(): String
    suspend fun refreshToken(): String
}
