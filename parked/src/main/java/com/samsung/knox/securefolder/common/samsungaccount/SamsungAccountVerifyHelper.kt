/*
 * Account verification steps: a GUID check run in a caller's coroutine scope, a stored-value
 * query, and per-user lock handling.
 */
package com.samsung.knox.securefolder.common.samsungaccount

import kotlinx.coroutines.CoroutineScope

interface SamsungAccountVerifyHelper {
    fun verifySamsungAccountGUID(viewModelScope: CoroutineScope)
    fun isStored(): Boolean
    fun setSamsungAccountLock(userId: Int, lock: Boolean)
    fun verifyContainerSamsungAccount(): Boolean
    fun setUserLockAndFinish(userId: Int)
}
