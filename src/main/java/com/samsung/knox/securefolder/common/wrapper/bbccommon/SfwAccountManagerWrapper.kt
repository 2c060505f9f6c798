/*
 * Declares account lookup per Android user: a caller gets an AccountManager for a Context, then
 * queries the accounts of one type under a given UserHandle.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.UserHandle

/**
 * Wrapper interface for the AccountManager.
 */
interface SfwAccountManagerWrapper {

    fun getAccountManager(context: Context): AccountManager

    fun getAccountsByTypeAsUser(
        manager: AccountManager,
        type: String,
        userHandle: UserHandle
    ): Array<Account>
}
