/*
 * Declares account queries for the fixed account type, for a given type under a user handle, and
 * for the distinct account types of a user id.
 */
package com.samsung.knox.securefolder.common.reflection.android

import android.accounts.Account
import android.os.UserHandle

interface AccountManagerWrapper {
    fun getSamsungAccounts(): Array<Account>

    fun getAccountsByTypeAsUser(type: String, userHandle : UserHandle): Array<Account>

    fun getAccountTypesAsUser(userId: Int): List<String>
}
