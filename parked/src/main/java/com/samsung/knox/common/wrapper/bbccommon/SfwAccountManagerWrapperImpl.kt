/*
 * Gets the AccountManager from AccountManager.get(context) and hands per-user account lookups by
 * type to AccountManagerWrapper, returning its array unchanged.
 */
package com.samsung.knox.common.wrapper.bbccommon

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.UserHandle
import com.samsung.android.securefolder.fwwrapper.AccountManagerWrapper

class SfwAccountManagerWrapperImpl : SfwAccountManagerWrapper {
    override fun getAccountManager(context: Context): AccountManager = AccountManager.get(context)
    /**
     * Uses the manager the caller passes in, not a freshly fetched one.
     */
    override fun getAccountsByTypeAsUser(
        manager: AccountManager,
        type: String,
        userHandle: UserHandle
    ): Array<out Account> = AccountManagerWrapper.getAccountsByTypeAsUser(manager, type, userHandle)
}
