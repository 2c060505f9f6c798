/*
 * Gates backup-setup and decrypt-and-restore requests for the secure folder: it checks the action,
 * looks up the secure folder user id, and either starts SmartSwitchBnrService in that user at once
 * or first asks for the folder's credential. The request code given to startActivityForResult
 * tells onActivityResult which service path to run once the credential result comes back. The
 * original request intent and whether the credential screen was already shown are saved in
 * onSaveInstanceState, so a recreated activity does not launch the screen a second time. While
 * that screen is up, a receiver for closing system dialogs finishes the activity on home or
 * recent-apps presses, and onDestroy unregisters it.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.securefolder.fwwrapper.AmWrapper;
import com.samsung.android.securefolder.fwwrapper.SemPersonaManagerWrapper;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.PersonaInfoAdapter;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public class SmartSwitchGateActivity extends Activity {

    private String TAG = SmartSwitchGateActivity.class.getSimpleName();
    private Context mContext = this;
    /**
     * Stays -1 when the lookup in onCreate fails; it is the target user for every service start
     * and for the credential screen.
     */
    private int mSecureFolderId = -1;
    private Intent smartSwitchIntent = null;
    /**
     * Set true only by showKeyguard and restored from saved state, so a recreated onCreate neither
     * relaunches the credential screen nor starts the service, and leaves the outcome to
     * onActivityResult.
     */
    private boolean isKeyguardShown = false;
    /**
     * Set only in showKeyguard, because that is the only place the receiver is registered;
     * onDestroy unregisters only when it is true.
     */
    private boolean isRegisteredReceiverForKeyguard = false;
    /**
     * The two request codes tell onActivityResult whether to resume the backup flow or the
     * decrypt-and-restore flow.
     */
    private static final int REQUEST_CONFIRM_CREDENTIALS_FOR_BNR_PICKER = 101;
    private static final int REQUEST_CONFIRM_CREDENTIALS_FOR_FOR_DECRYPT_AND_RESTORE = 102;
    /**
     * Extra key and values of the close-system-dialogs broadcast that mBroadcastReceiver checks.
     */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        Intent intent = getIntent();
        // Only the two request actions are handled; anything else returns before any state is set.
        if (intent == null) {
            return;
        } else if (!"com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_SETUP".equals(intent.getAction()) &&
              !"com.samsung.android.intent.action.REQUEST_DECRYPT_AND_RESTORE_SFOLDER".equals(intent.getAction()) ) {
            Log.d(TAG, "invalid action : " + intent.getAction());
            return;
        }

        Log.d(TAG, "KEYGUARD_SHOWN  : " + isKeyguardShown);

        // After recreation the saved request intent is used, not getIntent(), together with
        // whether the credential screen was already shown.
        if (savedInstanceState != null) {
            Log.d(TAG, savedInstanceState.toString());
            smartSwitchIntent = savedInstanceState.getParcelable("INTENT_FROM_SMARTSWITCH");
            isKeyguardShown = savedInstanceState.getBoolean("KEYGUARD_SHOWN");
        } else {
            smartSwitchIntent = intent;
            isKeyguardShown = false;
        }
        Log.d(TAG, smartSwitchIntent.toString());
        mContext = SmartSwitchGateActivity.this;
        // A failed lookup leaves -1, which is treated as an invalid id.
        try {
            mSecureFolderId = PersonaAdapter.getInstance(mContext).getSecureFolderId();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Rejects the default -1 as well as any id the persona manager does not treat as a secure
        // folder.
        if (!SemPersonaManager.isSecureFolderId(mSecureFolderId)) {
            Log.d(TAG, "Invalid SecureFolder Id (" + mSecureFolderId + "), finish without action");
            finish();
            return;
        }
        Log.d(TAG, intent.getAction());
        // onCreate has already filtered to two actions, so the else branch is always
        // decrypt-and-restore.
        if (intent.getAction().equals("com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_SETUP")) {
            boolean isSecured = PersonaAdapter.getInstance(mContext).isDeviceSecure(mSecureFolderId);
            Log.d(TAG, "IsDeviceSecure " + isSecured);
            // Backup asks for the credential only when the secure folder has a lock set and the
            // screen has not been shown yet. Without a lock the service starts at once; after the
            // screen was shown, its result arrives in onActivityResult.
            if (isSecured && !isKeyguardShown) {
                showKeyguard(mSecureFolderId, REQUEST_CONFIRM_CREDENTIALS_FOR_BNR_PICKER);
            } else if (!isKeyguardShown) {
               startSmartSwitchBnrService(mContext, intent);
               finish();
            }
        } else {
            checkLockStateAndMove(mSecureFolderId);
        }
    }

    /**
     * Stores the restore action in the shared preferences, then starts the service in the secure
     * folder user with extras read back from those same preferences rather than from the current
     * intent, and finishes.
     */
    private void startDecryptAndPasswordActivity(Context context) {
        BNRUtils.setActionToSSPreferences(context, "com.samsung.android.intent.action.REQUEST_DECRYPT_AND_RESTORE_SFOLDER");
        Bundle data = BNRUtils.getDataFromSSPreferences(context);
        Intent intent = new Intent(context, SmartSwitchBnrService.class);
        intent.setAction("com.samsung.android.intent.action.REQUEST_DECRYPT_AND_RESTORE_SFOLDER");
        intent.putExtras(data);
        AmWrapper.startForegroundServiceAsUser(context,intent, mSecureFolderId);
        finish();
    }

     /**
      * Unlocked folder: restore starts at once. Locked and no screen shown yet: the credential
      * screen is launched. Locked with the screen already shown: a toast appears and showToast
      * finishes. Any exception from the adapter also finishes.
      */
     private void checkLockStateAndMove(int containerId) {
       try {
            PersonaInfoAdapter infoAdapter = new PersonaInfoAdapter(mContext, containerId);
            Log.d(TAG, "checkLockStateAndMove | " + containerId);
            if (!infoAdapter.isLocked()) {
               startDecryptAndPasswordActivity(mContext);
            } else if (infoAdapter.isLocked() && !isKeyguardShown) {
                showKeyguard(mSecureFolderId, REQUEST_CONFIRM_CREDENTIALS_FOR_FOR_DECRYPT_AND_RESTORE);
            } else {
                showToast("Invalid Container State",Toast.LENGTH_SHORT);
            }

        } catch (Exception e){
            e.printStackTrace();
            finish();
        }

    }

     @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("INTENT_FROM_SMARTSWITCH", smartSwitchIntent);
        outState.putBoolean("KEYGUARD_SHOWN", isKeyguardShown);
        super.onSaveInstanceState(outState);
    }

    /**
     * Marks the screen as shown and registers the dialog-close receiver, then asks the persona
     * service for a confirm-credential intent for the given user. It returns false, starting
     * nothing, when no intent is available; the callers ignore the return value.
     */
    private boolean showKeyguard(int id, int requestCode) {
        Log.d(TAG, "showKeyguard called");
        isKeyguardShown = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mBroadcastReceiver, filter);
        isRegisteredReceiverForKeyguard = true;
        Intent intent = SemPersonaManagerWrapper.createConfirmProfileCredentialIntent(
                (SemPersonaManager)mContext.getSystemService("persona"), null, null, id);
        if (intent == null) {
            return false;
        }
        Intent dummyIntent = new Intent("DUMMY_INTENT");
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code and
        // action, and FLAG_ONE_SHOT lets the sender fire only once.
        PendingIntent pIntent = PendingIntent.getBroadcast(mContext, 0, dummyIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        intent.putExtra(Intent.EXTRA_INTENT, pIntent.getIntentSender());
        startActivityForResult(intent, requestCode);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CONFIRM_CREDENTIALS_FOR_BNR_PICKER) {
            if (resultCode == RESULT_OK) {
                // Uses the kept smartSwitchIntent, so the original extras reach the service even
                // after recreation.
                startSmartSwitchBnrService(mContext, smartSwitchIntent);
               finish();
                Log.d(TAG, "unlock keyguard for bnr picker");
            } else {
                // On a backup cancel the requester is told with a broadcast; on a restore cancel,
                // below, the activity just finishes.
                sendCancelBroadcastToSS();
                finish();
                Log.d(TAG, "cancel keyguard for bnr picker");
            }
        } else if (requestCode == REQUEST_CONFIRM_CREDENTIALS_FOR_FOR_DECRYPT_AND_RESTORE) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "Request received for starting confirm pwd for restoring !!!");
                startDecryptAndPasswordActivity(mContext);
                Log.d(TAG, "unlock keyguard for decrypt and restore");
            } else {
                finish();
                Log.d(TAG, "cancel keyguard for decrypt and restore");
            }
        } else {
            Log.d(TAG, "unknown response");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

     @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        try {
            // Unregisters only if showKeyguard registered the receiver; a failure from
            // unregisterReceiver is caught and logged.
            if (mBroadcastReceiver != null && isRegisteredReceiverForKeyguard) {
                mContext.unregisterReceiver(mBroadcastReceiver);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Finishes right after showing the toast, so every caller also ends the activity.
     */
    private void showToast(String toastMsg, int length) {
        Toast.makeText(mContext, toastMsg, length).show();
        finish();
   }

   /**
    * Sends the cancel reply on the backup action: RESULT 2, ERR_CODE 0, empty session key and
    * code, and a data size of 0. finishAndRemoveTask then also removes the activity's task.
    */
   private void sendCancelBroadcastToSS() {
        long freeDiskSize = 0;
        Intent backUprestoreIntent = new Intent();
        backUprestoreIntent.setAction("com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_SETUP");
        backUprestoreIntent.setPackage(BNRUtils.getSmartSwitchPackageName());
        backUprestoreIntent.putExtra("RESULT", 2);
        backUprestoreIntent.putExtra("ERR_CODE", 0);
        backUprestoreIntent.putExtra("SOURCE", "SmartSwitch");
        backUprestoreIntent.putExtra("SESSION_KEY", "");
        backUprestoreIntent.putExtra("ENCODED_CODE", "");
        backUprestoreIntent.putExtra("DATA_SIZE", freeDiskSize);
        Log.d(TAG, "Total Backup DataSize is: " + freeDiskSize);
        Log.d(TAG, "Intent: " + backUprestoreIntent + " RESULT: " + backUprestoreIntent.getIntExtra("RESULT",-1));
        // Sent to user 0, limited to the requester's package, and received only by apps holding
        // this permission.
        mContext.sendBroadcastAsUser(backUprestoreIntent, UserHandleWrapper.semOf(0),
                "com.samsung.knox.securefolder.backuprestore.SS_ACCESS");
        finishAndRemoveTask();
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores a null intent or one without an action.
            if (intent == null || (intent != null && intent.getAction() == null)) {
                return;
            }
            String action = intent.getAction();
            Log.i(TAG, "onReceive, action : " + action);
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                Log.i(TAG, "reason :" + reason);
                // Only the home and recent-apps reasons end the gate; other reasons leave the
                // credential flow running.
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    finish();
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    finish();
                }
            }
        }
    };


    /**
     * Copies all extras of the given intent onto a backup-action intent for SmartSwitchBnrService
     * and starts it as a foreground service in the secure folder user; callers finish the activity
     * themselves.
     */
    private void startSmartSwitchBnrService(Context context, Intent smartSwitchIntent) {
        Intent intent = new Intent(mContext, SmartSwitchBnrService.class);
        intent.setAction("com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_SETUP");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(smartSwitchIntent);
        AmWrapper.startForegroundServiceAsUser(context,intent, mSecureFolderId);
    }
}
