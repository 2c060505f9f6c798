/*
 * Gates two Secure Folder requests, backup setup and decrypt-and-restore, behind a check of the
 * user's credentials. It then hands the work to the backup service running as the Secure Folder
 * user. `onCreate` checks the action and the Secure Folder ID. Backup setup either prompts for
 * credentials, on a secure device, or starts the service at once. Restore asks the lock state
 * whether to prompt. A prompt's result comes back through `onActivityResult`, which tells the two
 * flows apart by request code. The launching intent and a flag saying a prompt has been shown are
 * saved across recreation, so a rebuilt activity does not prompt twice. While the prompt is shown,
 * a receiver closes the activity on the home or recents key, and `onDestroy` unregisters it.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.UserHandle;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.securefolder.fwwrapper.SemPersonaManagerWrapper;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.PersonaInfoAdapter;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.presentation.bnr.view.Utility;
import com.samsung.knox.securefolder.presentation.bnr.view.service.SmartSwitchBNRService_Refactored;

public class SmartSwitchGateActivity_Refactored extends Activity {

    private String TAG = "BNR::" + SmartSwitchGateActivity_Refactored.class.getSimpleName();;
    /**
     * This is the extra key and the two reason values carried by `ACTION_CLOSE_SYSTEM_DIALOGS`.
     * Only these two reasons close the activity.
     */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    private Context mContext = this;
    /**
     * This stays -1 if the ID lookup throws, and the `isSecureFolderId` check in `onCreate` then
     * decides whether to go on.
     */
    private int mSecureFolderId = -1;

    /**
     * These request codes tell `onActivityResult` which flow the credential prompt belongs to.
     */
    private static final int REQUEST_CONFIRM_CREDENTIALS_FOR_BNR_PICKER = 101;
    private static final int REQUEST_CONFIRM_CREDENTIALS_FOR_FOR_DECRYPT_AND_RESTORE = 102;

    /**
     * This is the launching intent, kept through saved state. The backup service is later started
     * with its extras after a successful prompt.
     */
    private Intent smartSwitchIntent = null;

    /**
     * Once true, `onCreate` will neither prompt nor start the service again. The result of a
     * prompt already shown is left to `onActivityResult`.
     */
    private boolean isKeyguardShown = false;
    /**
     * `onDestroy` unregisters only when this is set, because unregistering a receiver that was
     * never registered throws.
     */
    private boolean isRegisteredReceiverForKeyguard = false;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = null;

            // A null intent or a missing action is ignored.
            if (intent == null || (intent != null && (action = intent.getAction()) == null)) {
                return;
            }
            Log.i(TAG, "onReceive, action : " + action);

            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                Log.i(TAG, "reason :" + reason);
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    finish();
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    finish();
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        Intent intent = getIntent();
        // A null intent or an action other than the two accepted ones makes `onCreate` return
        // without calling `finish()`.
        if (intent == null) {
            return;
        } else if (!(intent.getAction().equals("com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_SETUP")
                || intent.getAction().equals("com.samsung.android.intent.action.REQUEST_DECRYPT_AND_RESTORE_SFOLDER"))) {
            Log.d(TAG, "invalid action : " + intent.getAction());
            return;
        }
        Log.d(TAG, "KEYGUARD_SHOWN  : " + isKeyguardShown);
        // On recreation, the saved intent and prompt flag replace the current ones. The first
        // creation takes the launching intent and starts with no prompt shown.
        if (savedInstanceState != null) {
            Log.d(TAG, savedInstanceState.toString());
            smartSwitchIntent = savedInstanceState
                    .getParcelable("INTENT_FROM_SMARTSWITCH");
            isKeyguardShown = savedInstanceState.getBoolean("KEYGUARD_SHOWN", false);
        } else {
            smartSwitchIntent = intent;
            isKeyguardShown = false;
        }
        Log.d(TAG, smartSwitchIntent.toString());
        mContext = this;
        try {
            // A failed lookup is only printed, so the ID check below handles the failure.
            mSecureFolderId = PersonaAdapter.getInstance(this).getSecureFolderId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!SemPersonaManager.isSecureFolderId(mSecureFolderId)) {
            Log.d(TAG,"Invalid SecureFolder Id (" + mSecureFolderId + "), finish without action");
            finish();
            return;
        }
        Log.d(TAG, intent.getAction());
        if (intent.getAction().equals("com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_SETUP")) {
            boolean isDeviceSecure = PersonaAdapter.getInstance(mContext).isDeviceSecure(mSecureFolderId);
            Log.d(TAG, "IsDeviceSecure " + isDeviceSecure);
            // Credentials are requested only on a secure device that has not yet been prompted.
            // Without a lock the service starts at once; after a prompt, its result arrives in
            // onActivityResult.
            if (isDeviceSecure && (!isKeyguardShown)) {
                showKeyguard(mSecureFolderId, REQUEST_CONFIRM_CREDENTIALS_FOR_BNR_PICKER);
            } else if (!isKeyguardShown) {
                startSmartSwitchBnrService(intent);
                finish();
            }
        } else {
            // Every other accepted action is restore, and the lock state decides the next step.
            checkLockStateAndMove(mSecureFolderId);
        }
    }

    /**
     * Records the restore action in the preferences, reads back their stored data as extras, and
     * starts the backup service with that action as the Secure Folder user. The activity then
     * finishes itself.
     */
    private void startDecryptAndPasswordActivity(Context context) {
        Utility.setActionToSSPreferences(context, "com.samsung.android.intent.action.REQUEST_DECRYPT_AND_RESTORE_SFOLDER");
        Bundle bundle = Utility.getDataFromSSPreferences(context);
        UserHandle userHandle = UserHandleWrapper.semOf(mSecureFolderId);
        Intent intent = new Intent(context,
                SmartSwitchBNRService_Refactored.class);
        intent.setAction("com.samsung.android.intent.action.REQUEST_DECRYPT_AND_RESTORE_SFOLDER");
        intent.putExtras(bundle);
        context.startServiceAsUser(intent, userHandle);
        finish();
    }

    private void checkLockStateAndMove(int secureFolderId) {
        try {
            PersonaInfoAdapter personaInfoAdapter = new PersonaInfoAdapter(mContext, secureFolderId);
            Log.d(TAG, "checkLockStateAndMove | " + secureFolderId);
            // Unlocked goes straight to restore. Locked with no prompt yet shows the prompt.
            // Locked after a prompt shows a toast and finishes. Any exception also finishes.
            if (!personaInfoAdapter.isLocked()) {
                startDecryptAndPasswordActivity(mContext);
            } else if (personaInfoAdapter.isLocked() && (!isKeyguardShown)) {
                showKeyguard(mSecureFolderId, REQUEST_CONFIRM_CREDENTIALS_FOR_FOR_DECRYPT_AND_RESTORE);
            } else {
                showToast("Invalid Container State", Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("INTENT_FROM_SMARTSWITCH",
                smartSwitchIntent);
        outState.putBoolean("KEYGUARD_SHOWN", isKeyguardShown);
        super.onSaveInstanceState(outState);
    }

    /**
     * The flag and receiver are set before the prompt intent is built. So if that intent is null
     * and this returns false, they stay set and nothing is launched.
     */
    private boolean showKeyguard(int userId, int requestCode) {

        Log.d(TAG, "showKeyguard called");
        isKeyguardShown = true;
        final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mBroadcastReceiver, filter);
        isRegisteredReceiverForKeyguard = true;
        // The platform "persona" service is cast to SemPersonaManager to build the credential
        // prompt intent.
        SemPersonaManager personaManager = (SemPersonaManager) mContext.getSystemService("persona");
        Intent credentialIntent = SemPersonaManagerWrapper.createConfirmProfileCredentialIntent(
                personaManager, null, null, userId);

        if (credentialIntent == null) {
            return false;
        }
        Intent dummyIntent = new Intent("DUMMY_INTENT");

        // The prompt gets, as EXTRA_INTENT, the sender of a one-shot, immutable broadcast of the
        // DUMMY_INTENT action. FLAG_CANCEL_CURRENT replaces any earlier pending intent of that
        // kind.
        credentialIntent.putExtra(Intent.EXTRA_INTENT, PendingIntent.getBroadcast(mContext, 0,
                dummyIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE).getIntentSender());
        // The result comes back to `onActivityResult` under this request code.
        startActivityForResult(credentialIntent, requestCode);
        return true;
    }

    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        if (requestCode == REQUEST_CONFIRM_CREDENTIALS_FOR_BNR_PICKER) {
            // -1 is Activity.RESULT_OK. The saved intent is used here rather than `getIntent()`,
            // so the extras survive a recreation.
            if (resultCode == -1) {
                startSmartSwitchBnrService(this.smartSwitchIntent);
                finish();
                Log.d(TAG, "unlock keyguard for bnr picker");
            } else {
                // For a cancelled backup prompt, a cancel result is broadcast before finishing;
                // restore cancellations only finish.
                sendCancelBroadcastToSS();
                finish();
                Log.d(TAG, "cancel keyguard for bnr picker");
            }
        } else if (requestCode == REQUEST_CONFIRM_CREDENTIALS_FOR_FOR_DECRYPT_AND_RESTORE) {
            if (resultCode == -1) {
                Log.d(TAG, "Request received for starting confirm pwd for restoring !!!");
                // The activity finishes inside this method, so no `finish()` follows here.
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
            // Exceptions from unregistering are printed and ignored, so `onDestroy` always
            // completes.
            if (mBroadcastReceiver != null && isRegisteredReceiverForKeyguard) {
                mContext.unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Showing a toast also ends the activity.
     */
    private void showToast(String message, int duration) {
        Toast.makeText(mContext, message, duration).show();
        finish();
    }

    /**
     * Broadcasts the backup-setup action with RESULT 2, empty key strings and a zero data size to
     * the package set on the intent, in user 0. Only receivers that hold the SS_ACCESS permission
     * get it. Afterwards the activity finishes and its task is removed.
     */
    private void sendCancelBroadcastToSS() {
        Intent startDecryptIntent = new Intent();
        startDecryptIntent.setAction("com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_SETUP");
        startDecryptIntent.setPackage("com.sec.android.easyMover");
        startDecryptIntent.putExtra("RESULT", 2);
        startDecryptIntent.putExtra("ERR_CODE", 0);
        startDecryptIntent.putExtra("SOURCE",
                "SmartSwitch");
        startDecryptIntent.putExtra("SESSION_KEY",
                "");
        startDecryptIntent.putExtra("ENCODED_CODE",
                "");
        startDecryptIntent.putExtra("DATA_SIZE", 0L);
        Log.d(TAG, "Total Backup DataSize is: " + 0L);

        Log.d(TAG, "Intent: " + startDecryptIntent + " RESULT: "
                + startDecryptIntent.getIntExtra("RESULT", -1));
        // Sending as user 0 with a receiver permission limits delivery to that user's receivers
        // that hold the permission.
        mContext.sendBroadcastAsUser(startDecryptIntent, UserHandleWrapper.semOf(0),
                "com.samsung.knox.securefolder.backuprestore.SS_ACCESS");
        finishAndRemoveTask();
    }

    /**
     * Copies every extra of the given intent onto a backup-action intent for
     * SmartSwitchBNRService_Refactored. It starts that service as the Secure Folder user, so the
     * ID must already be valid.
     */
    private void startSmartSwitchBnrService(Intent intent) {
        UserHandle userHandle = UserHandleWrapper.semOf(mSecureFolderId);
        Intent mIntent = new Intent(mContext,
                SmartSwitchBNRService_Refactored.class);
        mIntent.setAction("com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_SETUP");
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtras(intent);
        mContext.startServiceAsUser(mIntent, userHandle);
    }

}
