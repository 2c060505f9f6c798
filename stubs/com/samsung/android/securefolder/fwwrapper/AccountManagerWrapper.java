// Stand-in for the device vendor framework: the framework wrapper's account manager call. Called members only.
package com.samsung.android.securefolder.fwwrapper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.UserHandle;

/** Hands on to AccountManager's per-user members. */
public class AccountManagerWrapper {

    public static Account[] getAccountsByTypeAsUser(AccountManager accountManager, String type, UserHandle user) {
        return accountManager.getAccountsByTypeAsUser(type, user);
    }
}
