/*
 * Contract for preparing, holding and refreshing Samsung account auth data, and for issuing
 * command IDs.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount

interface SamsungAccountAuthenticator {

    var authData: AuthData?

    suspend fun prepare(): AuthData?

    suspend fun requestNewTokenAndActivate(): AuthData?

    fun generateCommandId(): String
}
