/*
 * Implements the account interface with two independent calls: the manager comes straight from the
 * platform's AccountManager.get, while the per-user query is handed to an AccountManagerWrapper
 * resolved from Koin.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import org.koin.core.component.get
import org.koin.core.component.KoinComponent
import com.samsung.knox.securefolder.common.reflection.android.AccountManagerWrapper
import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.UserHandle


/**
 * Implementation of AccountManagerWrapper.
 */
class SfwAccountManagerWrapperImpl : SfwAccountManagerWrapper, KoinComponent {

    override fun getAccountManager(context: Context): AccountManager {
        return AccountManager.get(context)
    }

    override fun getAccountsByTypeAsUser(
        manager: AccountManager,
        type: String,
        userHandle: UserHandle
    ): Array<Account> {
        // Koin resolves the AccountManagerWrapper on every call, and the array it returns is
        // passed back as is.
        return get<AccountManagerWrapper>().getAccountsByTypeAsUser(type, userHandle)
    }
}
