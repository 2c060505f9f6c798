/*
 * Declares a suspending activation step that turns AuthData into a ResultCode.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount

interface ActivateTask
{
    suspend fun activate(authData: AuthData): ResultCode
}
