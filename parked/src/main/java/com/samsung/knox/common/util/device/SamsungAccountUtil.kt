/*
 * Declares account operations: suspending setters, Boolean checks, lookups that return a String or
 * an AccountWrapper, and per-user setters and getters keyed by userId.
 */
package com.samsung.knox.common.util.device

import com.samsung.knox.common.exception.NoAccountException
import com.samsung.knox.common.wrapper.android.AccountWrapper

interface SamsungAccountUtil {
    suspend fun setContainerSamsungAccount()
    @Throws(NoAccountException::class)
    suspend fun setSecureFolderSamsungAccount()
    fun verifyContainerSamsungAccount(): Boolean
    fun getContainerSamsungAccount(): String
    fun haveSamsungAccount(): Boolean
    @Throws(NoAccountException::class)
    fun getSamsungAccountFromAccountManager(): AccountWrapper
    fun getSamsungAccountFromAccountManagerAsOwner(): AccountWrapper
    fun setSamsungAccountLock(userId: Int, result: Boolean)
    fun getResetWithSamsungAccount(userId: Int): Int
    fun setResetWithSamsungAccount(userId: Int, result: Int)
}
