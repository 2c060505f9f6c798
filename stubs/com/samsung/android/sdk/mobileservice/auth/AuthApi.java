// Stand-in for the vendor mobile-service (account sign-in) SDK: the auth API of a session. Called members only.
package com.samsung.android.sdk.mobileservice.auth;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;

/** Reads the signed-in account's data from the stand-in agent (the device's AccountManager). */
public class AuthApi {

    private final SeMobileServiceSession session;

    public AuthApi(SeMobileServiceSession session) {
        this.session = session;
    }

    /** The account's info; its guid is the account's "guid" user data, else the account name. Null when signed out. */
    public AuthInfo getAuthInfo() {
        AccountManager accountManager = AccountManager.get(session.getContext());
        Account[] accounts = accountManager.getAccountsByType(SeMobileServiceSession.ACCOUNT_TYPE);
        if (accounts.length == 0) {
            return null;
        }
        String guid = accountManager.getUserData(accounts[0], "guid");
        return new AuthInfo(guid != null ? guid : accounts[0].name);
    }
}
