package com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount

/**
 * Requests authorization data for a command.
 */
interface RequestTokenTask {

    /**
     * Suspends until authorization data for the given command is produced.
     */
    suspend fun requestToken(command: Command): AuthData
}
