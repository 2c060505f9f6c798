/*
 * Receives backup and restore request broadcasts, accepts them only in user 0, and passes each
 * accepted request on. The backup-setup request opens SmartSwitchGateActivity. The cancel, backup,
 * backup-finish and restore requests start SmartSwitchBnrService as a foreground service in the
 * secure folder's user. Each helper first stores the incoming intent with
 * BNRUtils.saveToSSPreferences, then copies the extras it reads back from those preferences into
 * the outgoing intent. A restore that arrives before the secure folder exists instead broadcasts a
 * creation request, stores the intent and reports false through PROGRESS_RESTORE_SFOLDER;
 * otherwise it reports true and starts the service.
 */
package com.samsung.knox.securefolder.backuprestore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.securefolder.fwwrapper.AmWrapper;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.backuprestore.ui.SmartSwitchBnrService;
import com.samsung.knox.securefolder.backuprestore.ui.SmartSwitchGateActivity;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public class BNRReceiverForSS extends BroadcastReceiver {

    private static final String TAG = BNRReceiverForSS.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent in) {
        try {
            // The caller's user id is read before the intent is checked; the gate below turns away
            // any user other than 0.
            int userId = UserHandleWrapper.semGetMyUserId();
            if (in == null || in.getAction() == null) {
                Log.d(TAG, "intent is not valid");
                return;
            }

            String action = in.getAction();
            Log.d(TAG, "onReceive: " + action + ", from " + userId);

            // Every intent that has an action is written to the BNR log table with the current
            // time, before the gate, so rejected actions are logged too.
            DBHelper.getInstance(context).insertToBnrLogTable(System.currentTimeMillis(),
                    "[" + TAG + "] onReceive action: " + action);
            PersonaAdapter mPersonaAdapter = PersonaAdapter.getInstance(context);
            int containerId = mPersonaAdapter.getSecureFolderId();
            // canforword marks the five actions that need an existing secure folder; isAllowed
            // marks only the restore request, which may arrive before the folder exists.
            boolean canforword = false, isAllowed = false;

            if (action.equals("com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_SETUP") ||
                    action.equals("com.samsung.android.intent.action.REQUEST_CANCEL_SFOLDER_SETUP") ||
                    action.equals("com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER") ||
                    action.equals("com.samsung.knox.securefolder.SETUP_COMPLETE") ||
                    action.equals("com.samsung.android.intent.action.REQUEST_BACKUP_FINISH_SFOLDER")) {
                canforword = true;
            } else if (action.equals("com.samsung.android.intent.action.REQUEST_RESTORE_SFOLDER")) {
                isAllowed = true;
            }

            Log.d(TAG, "canForward : " + canforword + ", isAllowed : " + isAllowed);
            // Gate: in user 0 the restore request always passes; a forwardable action passes only
            // when containerId is a secure folder id; any other action returns. Example:
            // REQUEST_BACKUP_SFOLDER from user 0 with no secure folder logs the second message and
            // returns.
            if (userId == 0) {
                if (!isAllowed) {
                    if (!canforword) {
                        Log.d(TAG, "abnormal behavior : " + action);
                        return;
                    } else if (!SemPersonaManager.isSecureFolderId(containerId)) {
                        Log.d(TAG, "Abnormal behavior, reason : secure folder is not present");
                        return;
                    }
                }
            } else {
                Log.d(TAG, "Invalid Calling from : " + userId);
                return;
            }

            if (action.equals("com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_SETUP")) {
                Log.d(TAG, "Request received for starting backup from Smart Switch!!!");
                startSwitchSwitchGateActivity(context, "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_SETUP", in);
            } else if (action.equals("com.samsung.android.intent.action.REQUEST_CANCEL_SFOLDER_SETUP")) {
                startSmartSwitchBnrService(context, "com.samsung.android.intent.action.REQUEST_CANCEL_SFOLDER_SETUP", in, containerId);
            } else if (action.equals("com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER")) {
                startSmartSwitchBnrService(context, "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER", in, containerId);
            } else if (action.equals("com.samsung.android.intent.action.REQUEST_BACKUP_FINISH_SFOLDER")) {
                startSmartSwitchBnrService(context, "com.samsung.android.intent.action.REQUEST_BACKUP_FINISH_SFOLDER", in, containerId);
            } else if (action.equals("com.samsung.android.intent.action.REQUEST_RESTORE_SFOLDER")) {
                Log.d(TAG, "Request received for starting restore from Smart Switch!!!");
                // Without a secure folder the service is not started here; the request is kept in
                // the preferences and a false status goes back to the sender.
                if (!mPersonaAdapter.isSecureFolderExist()) {
                    sendRequestToCreateSecureFolder(context);
                    BNRUtils.saveToSSPreferences(context, in);
                    sendCreationStatusBroadcastToSS(context, false);
                } else {
                    sendCreationStatusBroadcastToSS(context, true);
                    startSmartSwitchBnrService(context, "com.samsung.android.intent.action.REQUEST_RESTORE_SFOLDER", in, containerId);
                }
            }
        } catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            // Reflection failures from the wrapper calls are only printed; the intent is dropped
            // and nothing is sent back.
            e.printStackTrace();
        }
    }

    private void sendCreationStatusBroadcastToSS(Context context, boolean status) {
        Intent mIntent = new Intent();
        mIntent.setAction("com.samsung.android.intent.action.PROGRESS_RESTORE_SFOLDER");
        mIntent.putExtra("IsSecureFolderCreated", status);
        mIntent.setPackage(BNRUtils.getSmartSwitchPackageName());
        // Sent as user 0 to the package that BNRUtils names, and only receivers holding the
        // SS_ACCESS permission get it.
        context.sendBroadcastAsUser(mIntent, UserHandleWrapper.semOf(0),
                "com.samsung.knox.securefolder.backuprestore.SS_ACCESS");
        Log.d(TAG, "Restore Received Broadcast Send back to SmartSwitch");
    }

    private void startSwitchSwitchGateActivity(Context context, String action, Intent in) {
        BNRUtils.saveToSSPreferences(context, in);
        Intent i = new Intent(context, SmartSwitchGateActivity.class);
        i.setAction(action);
        // A receiver context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from it.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extras come from the preferences just written, not straight from the incoming
        // intent.
        i.putExtras(BNRUtils.getDataFromSSPreferences(context));
        context.startActivity(i);
    }

    private void startSmartSwitchBnrService(Context context, String action, Intent in, int containerId) {
        BNRUtils.saveToSSPreferences(context, in);
        Intent intent = new Intent(context, SmartSwitchBnrService.class);
        intent.setAction(action);
        // Sets the component explicitly by package and class name, replacing the one the
        // constructor set.
        intent.setClassName("com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.backuprestore.ui.SmartSwitchBnrService");
        intent.putExtras(BNRUtils.getDataFromSSPreferences(context));
        // Started in containerId's user, not in the calling user 0.
        AmWrapper.startForegroundServiceAsUser(context, intent, containerId);
    }

    private void sendRequestToCreateSecureFolder(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.sec.knox.securefolder.CREATE_SF_FROM_SMART_SWITCH");
        intent.setPackage("com.samsung.knox.securefolder");
        intent.putExtra("start_from_smartswitch", true);
        // Sent in the calling user to this app's own package; the start_from_smartswitch extra is
        // set to true.
        context.sendBroadcast(intent);
        Log.d(TAG, "Broadcast send to create Secure Folder");
    }
}
