/*
 * Forwards account operations to an IAuthManager on the calling thread and reports each result
 * through a Callback set by attachCallback. Each public method hands an auth manager result
 * straight to the matching Callback method. Calling any of them before attachCallback throws
 * NullPointerException.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.domain.abstractions.IAuthManager;
import com.samsung.knox.securefolder.domain.interactors.BaseUseCase;

import javax.inject.Inject;

public class ManageSamsungAccount extends BaseUseCase {
    Callback mCallback;
    IAuthManager mAuthManager;

    @Inject
    public ManageSamsungAccount(IAuthManager authManager) {
        mAuthManager = authManager;
    }

    public void attachCallback(Callback callback) {
        mCallback = callback;
    }

    public void addAccount() {
        mCallback.addAccountResult(mAuthManager.login());
    }

    public void isAccountExists() {
        mCallback.isAccountExistsResult(mAuthManager.isAccountExists());
    }

    public void getAccountId() {
        // Checks for an account first and reports null when none exists, so this method asks the
        // auth manager for an id only when an account is present.
        String accountId = null;
        if (mAuthManager.isAccountExists()) {
            accountId = mAuthManager.getAccountId();
        }
        mCallback.getAccountIdResult(accountId);
    }


    public void showAccountInfo() {
        mCallback.showAccountInfoResult(mAuthManager.showAccountInfo());
    }

    public interface Callback {
        void addAccountResult(Object status);

        void getAccountIdResult(String accountId);

        void isAccountExistsResult(boolean exists);
        void showAccountInfoResult(Object status);
    }
}
