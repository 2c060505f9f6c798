package com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount

interface SamsungAccountAuthenticator {
    /**
     * Return AuthData containing userId and access token.
     */
    suspend fun prepare(): AuthData
    /**
     * Unlike prepare, this does not suspend and can be called outside a coroutine.
     */
    fun generateCommandId(): String
}
