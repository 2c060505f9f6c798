/*
 * Declares account verification steps: checking a GUID within a caller-supplied coroutine scope,
 * checking the container's account, and setting or finishing per-user locks.
 */
package com.samsung.knox.securefolder.provisioning.helper

import kotlinx.coroutines.CoroutineScope

interface SamsungAccountVerifyHelper {

    fun verifySamsungAccountGUID(viewModelScope: CoroutineScope)

    fun verifyContainerSamsungAccount(): Boolean

    fun isStored(): Boolean

    fun setSamsungAccountLock(userId: Int, lock: Boolean)

    fun setUserLockAndFinish(userId: Int)
}
