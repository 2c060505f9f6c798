/*
 * Keeps a saved record of device accounts and reports changes to it. Inside a secure-folder user,
 * on LOGIN_ACCOUNTS_CHANGED, it compares the current AccountManager accounts with the name-to-type
 * map saved in "AccountPrefs", writes ACCOUNT_ADDED or ACCOUNT_REMOVED rows through
 * CommonUtils.updateKnoxSettingsDb, and brings the saved map up to date. In any other user, for
 * any action, it checks for accounts of one fixed type, compares the first one with a saved
 * "accountId", stores the outcome as a "ToUpload" flag, and tries to lock the secure folder user
 * when there are none. accountManager is created once per receiver instance and reused.
 */
package com.samsung.knox.securefolder.knoxusage;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.trust.reflection.TrustManagerReflection;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.TestHelper;

import java.util.Map;

public class AccountsUpdateReceiver extends BroadcastReceiver {

    private static final String TAG = "AccountsUpdateReceiver";
    private static final String ACCOUNTPREFS = "AccountPrefs";
    protected SemPersonaManager mPersona = null;
    protected Object mTrust = null;
    private AccountManager accountManager;
    private SharedPreferences sharedpreferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        int mCurrentUserId;
        // Under Robolectric unit tests the fixed id 150 replaces the real user id.
        if (TestHelper.isRoboUnitTest()){
            mCurrentUserId = 150;
        } else {
            mCurrentUserId = UserHandle.myUserId();
        }
        mPersona = (SemPersonaManager)
                context.getSystemService("persona");
        // Kept as a plain Object because it is used only through TrustManagerReflection.
        mTrust = context.getSystemService("trust");

        Log.d(TAG, " received intent " + intent + " " + mCurrentUserId);
        if (SemPersonaManager.isSecureFolderId(mCurrentUserId)) {
            if (AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION.equals(intent.getAction())) {
                if (accountManager == null) {
                    accountManager = AccountManager.get(context);
                }
                sharedpreferences = context.getSharedPreferences(ACCOUNTPREFS, Context.MODE_PRIVATE);
                // Returns accounts of every type, so accountManager must be set above first.
                Account[] accounts = getAccounts();
                SharedPreferences.Editor editor = sharedpreferences.edit();
                @SuppressWarnings("unchecked")
                Map<String, String> accmap = (Map<String, String>) sharedpreferences.getAll();
                // No accounts now: each saved entry is reported removed with its stored type and
                // the map is cleared; if the map was also empty nothing is written.
                if (accounts == null || accounts.length == 0) {
                    if (!accmap.isEmpty()) {
                        for (Map.Entry<String, String> entry : accmap.entrySet()) {
                            CommonUtils.updateKnoxSettingsDb(context,
                                    String.valueOf(mCurrentUserId),
                                    "ACCOUNT_REMOVED",
                                    entry.getValue());
                        }
                        editor.clear();
                        editor.apply();
                    }
                } else {
                    // First sync: every current account is saved and reported added, e.g. a (type
                    // X) and b (type Y) give two ACCOUNT_ADDED rows X and Y and the map {a:X,
                    // b:Y}.
                    if (accmap.isEmpty()) {
                        for (Account ac : accounts) {
                            editor.putString(ac.name, ac.type);
                            CommonUtils.updateKnoxSettingsDb(context,
                                    String.valueOf(mCurrentUserId),
                                    "ACCOUNT_ADDED", ac.type);
                        }
                    } else {
                        for (Account ac : accounts) {
                            // Matching is by name only, so an account whose type changed under the
                            // same name is not reported.
                            if (!accmap.containsKey(ac.name)) {
                                editor.putString(ac.name, ac.type);
                                CommonUtils.updateKnoxSettingsDb(context,
                                        String.valueOf(mCurrentUserId),
                                        "ACCOUNT_ADDED", ac.type);
                            }
                        }
                        // Saved names missing from the current list are reported with their stored
                        // type and dropped. Example: saved {a:X, b:Y}, current [a, c:Z] gives
                        // ADDED Z, REMOVED Y, map {a:X, c:Z}.
                        for (Map.Entry<String, String> entry : accmap.entrySet()) {
                            boolean flag = false;
                            for (Account ac : accounts) {
                                if (ac.name.equals(entry.getKey())) {
                                    flag = true;
                                }
                            }
                            if (!flag) {
                                CommonUtils.updateKnoxSettingsDb(context,
                                        String.valueOf(mCurrentUserId),
                                        "ACCOUNT_REMOVED",
                                        entry.getValue());
                                editor.remove(entry.getKey());
                            }
                        }
                    }
                    // All puts and removes from this broadcast are applied together,
                    // asynchronously.
                    editor.apply();
                }
            } else {
                Log.d(TAG, "Received unknown broadcast: " + intent);
            }
        } else {
                // This branch does not check the intent action.
                if (accountManager == null) {
                    accountManager = AccountManager.get(context);
                }
                Account accounts[] = accountManager.getAccountsByType("com.osp.app.signin");
                sharedpreferences = context.getSharedPreferences("samsungAccount",
                      Context.MODE_PRIVATE);
                // Defaults to "" when no id has been saved.
                String origSamsungAcc =
                        sharedpreferences.getString("accountId", "");
                SharedPreferences.Editor editor = sharedpreferences.edit();
                sharedpreferences.getBoolean("ToUpload",true);
                if (accounts == null || accounts.length == 0) {
                    Log.d(TAG, " no samsung account");

                    try {
                    // Marks the secure folder user as device-locked through reflection; any
                    // exception is logged and ignored, and ToUpload is still set false.
                    int secId = PersonaAdapter.getInstance(context).getSecureFolderId();
                    TrustManagerReflection.setDeviceLockedForUser(mTrust, secId, true);
                    } catch (Exception e) {
                        Log.d(TAG, "failed to lock in 3.0");
                    }
                    editor.putBoolean("ToUpload",false);
                } else {
                    Log.d(TAG, " samsung account exists");
                    // Only the first returned account is compared: a name match sets ToUpload
                    // true, otherwise false.
                    if (origSamsungAcc.equals(accounts[0].name)) {
                        Log.d(TAG, " samsung account name matches");
                        editor.putBoolean("ToUpload",true);
                    } else {
                        editor.putBoolean("ToUpload",false);
                    }
                }
                editor.apply();
            }
    }

    private Account[] getAccounts() {
        return accountManager.getAccounts();
    }
}
