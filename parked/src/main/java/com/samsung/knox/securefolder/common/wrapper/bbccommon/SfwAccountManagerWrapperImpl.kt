package com.samsung.knox.securefolder.common.wrapper.bbccommon

import com.samsung.knox.securefolder.common.reflection.android.AccountManagerWrapper
import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.UserHandle

import com.samsung.android.securefolder.fwwrapper.AccountManagerWrapper

/**
 * Implementation of AccountManagerWrapper.
 */
class SfwAccountManagerWrapperImpl : SfwAccountManagerWrapper {

    override fun getAccountManager(context: Context): AccountManager {
        // Nothing is cached here, so each call looks the AccountManager up again.
        return AccountManager.get(context)
    }

    override fun getAccountsByTypeAsUser(
        manager: AccountManager,
        type: String,
        userHandle: UserHandle
    ): Array<Account> {
        // All three arguments go to the framework wrapper unchanged, and its array is returned as
        // is.
        return AccountManagerWrapper.getAccountsByTypeAsUser(manager, type, userHandle)
    }
}
