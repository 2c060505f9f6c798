/*
 * Declares the Samsung account operations: setting a user's lock or locking and finishing,
 * verifying the GUID within a caller's coroutine scope, and querying stored state.
 */
package com.samsung.knox.securefolder.keyguard

import kotlinx.coroutines.CoroutineScope

interface SamsungAccountVerifyHelper  {
    fun setSamsungAccountLock(userId: Int, isLock: Boolean)
    fun setUserLockAndFinish(userId: Int)
    fun verifySamsungAccountGUID(scope: CoroutineScope)
    fun verifyContainerSamsungAccount(): Boolean
    fun isStored(): Boolean
}
