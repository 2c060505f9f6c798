/*
 * Declares a contract, with no implementation here, for account state. It has three read-only
 * properties, two of them nullable, and Int-valued lock and reset settings keyed by userId. It
 * also has a migration update declared to throw MigrationException, and two suspend setters that
 * must run inside a coroutine.
 */
package com.samsung.knox.securefolder.common.helper.samsungaccount

import com.samsung.knox.securefolder.common.exception.MigrationException
import com.samsung.knox.securefolder.common.wrapper.android.AccountWrapper

interface SamsungAccountUtil {
    val containerSamsungAccount: String

    val samsungAccountFromAccountManager: AccountWrapper?

    val samsungAccountFromAccountManagerAsOwner: AccountWrapper?

    fun haveSamsungAccount(): Boolean

    fun setSamsungAccountLock(userId: Int, lock: Boolean)

    fun verifyContainerSamsungAccount(): Boolean

    @Throws(MigrationException::class)
    fun updateSamsungAccountData()

    fun migrationSamsungAccountData()

    suspend fun setContainerSamsungAccount()

    suspend fun setSecureFolderSamsungAccount()

    fun setResetWithSamsungAccount(userId: Int, value: Int)

    fun getResetWithSamsungAccount(userId: Int): Int
}
