package com.samsung.knox.common.wrapper.bbccommon

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.UserHandle

/**
 * Each method takes its Context or AccountManager as a parameter, so the wrapper holds no state.
 */
interface SfwAccountManagerWrapper {
    fun getAccountManager(context: Context): AccountManager
    fun getAccountsByTypeAsUser(
        manager: AccountManager,
        type: String,
        userHandle: UserHandle
    ): Array<out Account>
}
