/*
 * Account changes are recorded in shared preferences, in one of two ways depending on the user. On
 * user 0, the first account of type com.osp.app.signin is compared with the saved accountId to set
 * ToUpload. With no such account, the secure folder user is locked and ToUpload is cleared. On any
 * other user, AccountPrefs maps each current account name to its type, adding new names and
 * dropping names that are gone.
 */
package com.samsung.knox.securefolder.common.receiver;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.samsung.android.securefolder.fwwrapper.TrustManagerWrapper;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.common.contract.EventType;
import com.samsung.knox.securefolder.common.contract.ReceiverRunnableContract;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AccountUpdateReceiverRunnable extends ReceiverRunnableContract {
    private static final String TAG = CommonUtils.isShipMode() ? AccountUpdateReceiverRunnable.class.getSimpleName() :
            "SF_" + AccountUpdateReceiverRunnable.class.getSimpleName();

    public AccountUpdateReceiverRunnable(WeakReference<Context> mContext, Map<String, Object> paramMap) {
        super(mContext, paramMap);
        type = EventType.TYPE_ACCOUNT_UPDATE;
    }

    @Override
    public void run() {
        Log.i(TAG, "accountUpdateHandler:" + paramMap.get("intent_action"));
        Context context = mContext.get();
        AccountManager accountManager = AccountManager.get(context);
        //Checks whether running on owner user
        int uid  = UserHandleWrapper.semGetMyUserId();
        if(uid == 0){
            Account[] sammungAccounts = accountManager.getAccountsByType("com.osp.app.signin");
            //Get Current Samsung Account ID from SharedPreference
            SharedPreferences samsungPrefs = context.getSharedPreferences("samsungAccount", Context.MODE_PRIVATE);
            String curAccountId = samsungPrefs.getString("accountId", "");

            SharedPreferences.Editor prefsEditor = samsungPrefs.edit();

            if(sammungAccounts != null && sammungAccounts.length != 0){
                Log.d(TAG, " samsung account exists");

                //Check whether the saved account ID matches the first Samsung account
                if(curAccountId.equals(sammungAccounts[0].name)){
                    Log.d(TAG, " samsung account name matches");
                    prefsEditor.putBoolean("ToUpload", true);
                }else{
                    prefsEditor.putBoolean("ToUpload", false);
                }
            }
            else{
                Log.d(TAG, " no samsung account");
                //lock container
                try {
                    // A lock failure is only logged, and ToUpload is cleared either way.
                    TrustManagerWrapper.setDeviceLockedForUser(context, PersonaAdapter.getInstance(context).getSecureFolderId(), true);
                } catch(Exception e) {
                    Log.d(TAG, "failed to lock in 3.0");
                }
                prefsEditor.putBoolean("ToUpload", false);
            }

            // apply saves the ToUpload value asynchronously in one commit.
            prefsEditor.apply();

        } else {
                SharedPreferences sf = context.getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
                Account[] accounts = accountManager.getAccounts();
                SharedPreferences.Editor editor = sf.edit();

                // getAll returns a snapshot taken before any edit. The removal loop below
                // therefore sees only names saved earlier, not the ones just added.
                Map<String, ?> savedAccounts = sf.getAll();
                if (accounts != null && accounts.length != 0) {
                    // On an empty file every account is stored. Since the name is the only key, if
                    // two accounts share a name, the later one's type wins.
                    if(savedAccounts.isEmpty()) {
                        for(Account account: accounts) {
                            editor.putString(account.name, account.type);
                        }
                    } else {
                        for(Account account: accounts) {
                            if(!savedAccounts.containsKey(account.name)) {
                                editor.putString(account.name, account.type);
                            }
                        }
                        // Each saved name is scanned against all current accounts. Example: with
                        // saved {a, b} and current {b, c}, c is added above and a is removed here,
                        // leaving {b, c}.
                        for(Map.Entry<String, ?> entry : savedAccounts.entrySet()) {
                            boolean matched = false;
                            for(Account account: accounts) {
                                if(account.name.equals(entry.getKey())) {
                                    matched = true;
                                }
                            }
                            if(!matched)
                                editor.remove(entry.getKey());
                        }
                    }
                    editor.apply();
                } else {
                    // With no accounts, the file is emptied, and the write is skipped when it is
                    // already empty.
                    if(!savedAccounts.isEmpty()) {
                        editor.clear();
                        editor.apply();
                    }
                }
            }
    }

}
