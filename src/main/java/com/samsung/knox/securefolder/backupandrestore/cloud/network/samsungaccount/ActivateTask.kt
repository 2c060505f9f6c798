/*
 * Contract for activating cloud access from AuthData, returning a ResultCode.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount

interface ActivateTask {
    fun activate(authData: AuthData): ResultCode
}
