/*
 * Declares account lookups: account types for a user id, accounts of one fixed type, and accounts
 * of a type for a user handle.
 */
package com.samsung.knox.common.reflection.android

import android.accounts.Account
import android.os.UserHandle

interface AccountManagerWrapper {
    fun getAccountTypesAsUser(userId: Int): List<String>
    fun getSamsungAccounts(): Array<Account>
    fun getAccountsByTypeAsUser(type: String, userHandle: UserHandle): Array<Account>
}
