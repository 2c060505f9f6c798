/*
 * Declares the operations for finding the device's account, checking and storing the account tied
 * to the container, and reading or setting each user's lock and reset values; the two lookups
 * marked with NoAccountException may throw it.
 */
package com.samsung.knox.securefolder.common.util

import android.accounts.Account
import com.samsung.knox.securefolder.common.exception.NoAccountException

interface SamsungAccountUtil {
    @Throws(NoAccountException::class)
    fun getSamsungAccountFromAccountManager(): Account
    /**
     * Unlike the lookup above, this one declares no NoAccountException.
     */
    fun getSamsungAccountFromAccountManagerAsOwner(): Account

    @Throws(NoAccountException::class)
    fun verifyContainerSamsungAccount(): Boolean

    fun getContainerSamsungAccount(): String?
    fun setContainerSamsungAccount()
    fun haveSamsungAccount(): Boolean
    fun setSamsungAccountLock(userId: Int, lock: Boolean)
    fun setResetWithSamsungAccount(userId: Int, value: Int)
    fun getResetWithSamsungAccount(userId: Int): Int
}
