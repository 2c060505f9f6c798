/*
 * Obtains account access tokens by binding to an external account service and waiting for its
 * callbacks. getAccessToken first checks that an account exists and that the state cursor has a
 * zero row. If no service is held, it binds and waits up to ten seconds on mBindServiceLatch,
 * which onServiceConnected counts down after registering this object as the callback. It then
 * requests a token and waits up to ten seconds on mAccessTokenLatch, which onReceiveAccessToken
 * counts down after filling the token, user id and country code fields. The other methods build
 * the sign-in and settings intents or read the first account's name.
 */
package com.samsung.knox.securefolder.infrastructure.sa;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import aidl.AccessTokenService;
import aidl.ISACallbackStub;

import com.samsung.android.securefolder.fwwrapper.AccountManagerWrapper;
import com.samsung.knox.securefolder.backupandrestore.cloud.wrapper.ISAServiceWrapperImpl;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.daggerDI.ApplicationContext;
import com.samsung.knox.securefolder.domain.abstractions.IAuthManager;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.pojo.bnr.AccessInfoPojo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class AuthManager extends ISACallbackStub implements IAuthManager<Intent> {

    private static final String TAG = "BNR::" + AuthManager.class.getSimpleName();

    /**
     * Base of the content URI that isValidAccountExists queries for the per-account state rows.
     */
    private static final Uri ACCOUNT_AUTHORITY_URI =
            Uri.parse("content://com.solvalor.openprovider.openContentProvider");
    private static final Uri ACCOUNT_CONTENT_URI =
            Uri.withAppendedPath(ACCOUNT_AUTHORITY_URI, "tncRequest");

    /**
     * Runs on connect: it wraps the binder, registers this object for callbacks and keeps the
     * returned registration code, which requestAccessToken needs later.
     */
    ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            mSAService = new ISAServiceWrapperImpl().asInterface(binder);
            try {
                mRegCode = mSAService.registerCallback("CLIENT_ID_PLACEHOLDER",
                        "CLIENT_SECRET_PLACEHOLDER",
                        mContext.getPackageName(),
                        AuthManager.this);
                // A null registration code triggers exactly one more registration attempt before
                // moving on.
                if (mRegCode == null) {
                    mRegCode = mSAService.registerCallback("CLIENT_ID_PLACEHOLDER",
                            "CLIENT_SECRET_PLACEHOLDER",
                            mContext.getPackageName(),
                            AuthManager.this);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The latch exists only while getAccessToken is waiting on a bind it started, so a
            // connection with no waiter just stores the service.
            if (mBindServiceLatch != null) {
                mBindServiceLatch.countDown();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the service makes the next getAccessToken that needs a token bind again
            // instead of calling a dead binder.
            mSAService = null;
        }

    };

    /**
     * Each latch is created with a count of one just before its wait, so a single callback
     * releases the waiting thread.
     */
    CountDownLatch mBindServiceLatch;
    CountDownLatch mAccessTokenLatch;

    Context mContext;
    String mRegCode;
    AccessTokenService mSAService;
    int mRequestId;
    String mAccessToken;
    String mUserId;
    String mCountrtyCode;
    String mErrorCode;

    private ILogger mLogger;

    @Inject
    public AuthManager(@ApplicationContext Context context, ILogger logger) {
        this.mContext = context;
        mLogger = logger;
    }

    /**
     * Sent with each token request. onReceiveAccessToken stores the id it gets back in mRequestId.
     */
    private static final int ACCESSTOKEN_REQUEST_ID = 100;

    private void bindAndRegToSAService() {
        Intent intent = new Intent("com.solvalor.action.samsungaccount.REQUEST_SERVICE");
        intent.setPackage("com.osp.app.signin");
        // The result arrives later through mServiceConnection. BIND_AUTO_CREATE starts the service
        // if it is not already running.
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }


    @Override
    public boolean isAccountExists() {
        // True when the current user has at least one account of this type.
        return AccountManager.get(mContext).getAccountsByType("com.osp.app.signin").length > 0;
    }

    @Override
    public boolean isValidAccountExists() {
        mLogger.d(TAG, "hashcode: " + hashCode());
        if (!isAccountExists()) {
            return false;
        }

        if (AccountManager.get(mContext).getAccountsByType("com.osp.app.signin")[0] != null) {
            Cursor tncCursor =
                    mContext.getContentResolver().query(ACCOUNT_CONTENT_URI,
                            null, null, null, null);

            if (tncCursor != null && tncCursor.getCount() > 0) {
                while (tncCursor.moveToNext()) {
                    int tpStatus = tncCursor.getInt(1);
                    int isValidChecked = tncCursor.getInt(2);
                    int isChecked = tncCursor.getInt(3);

                    mLogger.d(TAG, " tncState :" + tpStatus + " nameCheckState : " + isValidChecked
                            + " emailValidationState : " + isChecked);

                    if ((tpStatus + isValidChecked + isChecked) == 0) {
                        tncCursor.close();
                        return true;
                    }
                }
                tncCursor.close();
            } else {
                mLogger.f(TAG, "tnc cursor is null/empty");
            }

            // Closes the cursor only if no earlier path has already closed it.
            if (tncCursor != null && !tncCursor.isClosed()) {
                tncCursor.close();
            }
        } else {
            mLogger.f(TAG, "account is null while checking validation");
        }

        return false;
    }


    /**
     * Builds the add-account intent with the client credentials from Constants and this package's
     * name. When an account is given, its name goes in as login_id.
     */
    private Intent signSamsungAccount(Account validAccount) {
        String installedPackageName = mContext.getPackageName();
        Intent addAccountIntent =
                new Intent("com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT");
        addAccountIntent.putExtra("client_id", Constants.CLIENT_ID);
        addAccountIntent.putExtra("client_secret", Constants.CLIENT_SECRET);
        addAccountIntent.putExtra("mypackage", installedPackageName);
        addAccountIntent.putExtra("OSP_VER", "OSP_02");
        addAccountIntent.putExtra("MODE", "ADD_ACCOUNT");
        if (validAccount != null) {
            mLogger.f(TAG, "[loginID] ? : not Null ");
            addAccountIntent.putExtra("login_id", validAccount.name);
        }
        return addAccountIntent;
    }

    @Override
    public Intent login() {
        Account[] accts = null;
        AccountManager am = AccountManager.get(mContext);
        mLogger.i(TAG, "[SA is not present in SF]");
        accts = AccountManagerWrapper.getAccountsByTypeAsUser(
                am, "com.osp.app.signin", UserHandleWrapper.SEM_OWNER);
        mLogger.i(TAG, "[signSamsungAccount in SF]");
        return (accts != null && accts.length >= 1) ?
                signSamsungAccount(accts[0]) :
                signSamsungAccount(null);
    }

    @Override
    public String getAccountId() {
        AccountManager am = AccountManager.get(mContext);
        Account[] accounts = am.getAccountsByType("com.osp.app.signin");
        String loginId;
        if (accounts.length > 0) {
            loginId = accounts[0].name;
        } else {
            loginId = null;
        }
        return loginId;
    }

    @Override
    public Intent showAccountInfo() {
        Intent intent = null;
        if (isAccountExists()) {
            intent = new Intent("com.solvalor.action.samsungaccount.accountsetting");
        }
        return intent;
    }

    @Override
    public synchronized AccessInfoPojo getAccessToken(boolean reset) throws Exception {
        long thId = Thread.currentThread().getId();
        mLogger.d(TAG, "getAccessToken called " + thId);
        if (!isAccountExists() ||
                !isValidAccountExists()) {
            mLogger.f(TAG, "invalid account " + thId);
            throw new IllegalStateException("not logged in or invalid SA");
        }
        mLogger.d(TAG, "validated: getAccessToken called " + thId);

        // Drops any latch from an earlier call, so an already bound service skips the wait.
        mBindServiceLatch = null;
        if (reset || mAccessToken == null) {
            mLogger.d(TAG, "mAccessToken is null " + thId);
            if (mSAService == null) {
                mLogger.d(TAG, "request binding: " + thId);
                mBindServiceLatch = new CountDownLatch(1);
                bindAndRegToSAService();
            }
            if (mBindServiceLatch != null) {
                // The timeout result is ignored; the null check on mSAService below decides
                // success.
                mBindServiceLatch.await(10, TimeUnit.SECONDS);
            }
            if (mSAService == null) {
                mLogger.d(TAG, "service still null " + thId);
                throw new IllegalStateException("failed to connect to service");
            } else {
                mLogger.d(TAG, "service not null " + thId);
                Bundle options = new Bundle();
                // Asks for the user_id and cc extras, which onReceiveAccessToken reads.
                options.putStringArray("additional", new String[]{"user_id", "cc"});
                // Hands the old token over as expired and clears the cache, so a failed or late
                // callback leaves the token null and the call throws.
                if (reset && mAccessToken != null) {
                    options.putString("expired_access_token", mAccessToken);
                }
                if (reset) {
                    mAccessToken = null;
                }
                // Created before the request, so even an immediate callback finds the latch to
                // count down.
                mAccessTokenLatch = new CountDownLatch(1);
                mLogger.d(TAG, "requesting token to service " + thId);
                mSAService.requestAccessToken(ACCESSTOKEN_REQUEST_ID,
                        mRegCode, options);
                mAccessTokenLatch.await(10, TimeUnit.SECONDS);
                if (mAccessToken == null) {
                    mLogger.d(TAG, "mAccessToken is still null " + thId);
                    throw new IllegalStateException("failed to get token");
                }
            }
        }
        mLogger.d(TAG, "returning access info " + thId);
        // Values come from the last successful callback and may be stale if reset was false.
        return new AccessInfoPojo(mUserId, mAccessToken, mCountrtyCode);
    }

    /*
     * Returns the connection used to bind to the SA service.
     */
    public ServiceConnection getServiceConnection() {
        return mServiceConnection;
    }

    @Override
    public void onReceiveAccessToken(int reqId, boolean success, Bundle bundle) throws RemoteException {
        mRequestId = reqId;

        long thId = Thread.currentThread().getId();
        mLogger.d(TAG, "recieved callback" + thId);
        if (success) {
            mLogger.d(TAG, "received callback success " + thId);
            mAccessToken = bundle.getString("access_token");
            mUserId = bundle.getString("user_id");
            mCountrtyCode = bundle.getString("cc");
            mErrorCode = null;
        } else {
            mErrorCode = bundle.getString("error_code");
            mLogger.d(TAG, " received callback failed error " + mErrorCode + " " + thId);
        }

        mAccessTokenLatch.countDown();
    }

    /**
     * Only access-token callbacks are handled; the rest are empty.
     */
    @Override
    public void onReceiveAuthCode(int reqId, boolean success, Bundle bundle) throws RemoteException {}

    @Override
    public void onReceiveChecklistValidation(int i, boolean b, Bundle bundle) throws RemoteException {}

    @Override
    public void onReceiveDisclaimerAgreement(int i, boolean b, Bundle bundle) throws RemoteException {}

    @Override
    public void onReceivePasswordConfirmation(int i, boolean b, Bundle bundle) throws RemoteException {}

    @Override
    public void onReceiveSCloudAccessToken(int i, boolean b, Bundle bundle) throws RemoteException {}
}
