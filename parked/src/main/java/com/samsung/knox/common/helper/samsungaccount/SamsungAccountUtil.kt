/*
 * Declares an account contract with no implementation here: both setters marked suspend must be
 * called from a coroutine or another suspend function, the lock and reset methods are keyed by an
 * integer user id, and both lookups return a nullable AccountWrapper that callers must check.
 */
package com.samsung.knox.common.helper.samsungaccount

import com.samsung.knox.common.wrapper.android.AccountWrapper

interface SamsungAccountUtil {

    fun haveSamsungAccount(): Boolean

    fun getSamsungAccountFromAccountManagerAsOwner(): AccountWrapper?

    fun migrationSamsungAccountData()

    suspend fun setContainerSamsungAccount()

    fun getContainerSamsungAccount(): String

    fun verifyContainerSamsungAccount(): Boolean

    suspend fun setSecureFolderSamsungAccount()

    fun setSamsungAccountLock(userId: Int, lock: Boolean)

    fun setResetWithSamsungAccount(userId: Int, value: Int)

    fun getResetWithSamsungAccount(userId: Int): Int

    fun getSamsungAccountFromAccountManager(): AccountWrapper?

}
