// Stand-in for the vendor mobile-service (account sign-in) SDK: a session with the sign-in agent. Called members only.
package com.samsung.android.sdk.mobileservice;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Set;

/**
 * The stand-in sign-in agent is the device's AccountManager: the session connects when an account
 * of the agent's type ("com.osp.app.signin") is signed in, and fails with ERROR_NO_ACCOUNT
 * otherwise. Results are delivered at once, on the calling thread.
 */
public class SeMobileServiceSession {

    public static final String ACCOUNT_TYPE = "com.osp.app.signin";
    public static final int ERROR_NO_ACCOUNT = 2;

    /** Told the result of connect(). */
    public interface ConnectionResultCallback {
        void onSuccess(HashMap<String, Integer> statusMap, boolean isAccountRegistered);

        void onFailure(int errorCode);
    }

    private final Context context;
    private final ConnectionResultCallback callback;
    private final Set<String> services;
    private boolean connected;

    SeMobileServiceSession(Context context, ConnectionResultCallback callback, Set<String> services) {
        this.context = context;
        this.callback = callback;
        this.services = services;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        Account account = getAccount();
        if (account == null) {
            connected = false;
            callback.onFailure(ERROR_NO_ACCOUNT);
            return;
        }
        connected = true;
        HashMap<String, Integer> statusMap = new HashMap<>();
        for (String service : services) {
            statusMap.put(service, 1);
        }
        callback.onSuccess(statusMap, true);
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The signed-in account of the sign-in agent, or null. */
    Account getAccount() {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        return accounts.length == 0 ? null : accounts[0];
    }
}
