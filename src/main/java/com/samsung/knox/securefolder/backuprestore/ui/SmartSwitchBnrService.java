/*
 * Takes backup and restore requests that arrive as intents and turns each ACTION extra into work:
 * it opens the setup activity, sends a Request to the FrontController, or passes restore on to
 * BackupRestoreService. Controller results come back through controlRequest. BNRManager status
 * codes come back through onResponse, using the StatusReceiver registered under this class's
 * simple name. Values that the later password screens need, such as the session key, encoded text
 * and backup path, are stored in the MetaManager singleton. Replies to the SmartSwitch package go
 * out through sendBroadcastToSS, and completeOperation removes folders, preferences, controller,
 * MetaManager and receiver state before the service stops.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.Controller.ControllerRequest;
import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.Controller.Request;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.StatusReceiver;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.common.BackupAndRestoreConstant;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.backuprestore.db.DBUtils;
import com.samsung.knox.securefolder.backupandrestore.smartswitch.service.BackupRestoreService;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

import java.util.List;

/**
 * Implements ResponseListener so that the codes passed to bnrManager.sendResponse, including those
 * sent from the password fragment, can reach onResponse once mReceiver is registered.
 */
public class SmartSwitchBnrService extends IntentService implements StatusReceiver.ResponseListener {

    /**
     * getIntentData overwrites these five values from the extras of every handled intent.
     */
    private String action;
    private String filePath;
    private String source;
    private String sessionKey;
    private String encodedText;
    /**
     * Stored in MetaManager only by the setup action.
     */
    private int sf_receive_version;
    String TAG=this.getClass().getSimpleName();
    /**
     * Set to -1 by the backup action and to 1 by decrypt-and-restore, and passed to startSSTask
     * both in requestSuccess and on code 224.
     */
    private int operation;
    StatusReceiver mReceiver;
    BNRManager bnrManager;
    private Context mContext;
    private FrontController mController;
    private List<String> mSourceList;
    /**
     * Created lazily in publishNotification; once it is non-null, the service has already called
     * startForeground.
     */
    private Notification.Builder mNotiBuilder;
        /**
         * USER_SELECTION defaults to "keep"; only "init" clears the saved selection preferences
         * during setup.
         */
        private String user_selection=null;
    /**
     * The last request handed to mController; both callbacks read its action to pick a branch or
     * to log.
     */
    Request smartSwitchRequest;

    /**
     * Set as mController's listener just before each handleRequest, so the callbacks always refer
     * to the current smartSwitchRequest.
     */
    ControllerRequest controlRequest = new ControllerRequest() {
        @Override
        public void requestSuccess() {
            KnoxLog.d(TAG,"SmartSwitch request to controller is success " +
                    smartSwitchRequest.getAction());
            // Registers mReceiver before the task starts, so the status codes produced by
            // startSSTask reach onResponse.
            setReceiver();
            BackupSelection bs = new BackupSelection();
            mSourceList = MetaManager.getInstance(mContext).getSourceList();
            // MEMO and SNOTE are removed, so they can never join the backup selection.
            mSourceList.remove("MEMO");
            mSourceList.remove("SNOTE");
            MetaManager.getInstance(mContext).setSSBackupPath(filePath);

            // Backup branch: a key is selected only if the package mapped to it is installed and
            // its SmartSwitch selection preference is true. For example, with three keys where one
            // package is missing and one is unselected, the selection holds one key.
            if(smartSwitchRequest.getAction()==-1){
                for (String key : mSourceList) {
                    if(BNRUtils.isInstalledApplication(MetaManager.getInstance(mContext).
                            getSourcePackageMap().get(key))) {
                        if (BNRUtils.getSmartSwitchSelectionBackup(mContext, key)) {
                            KnoxLog.d(TAG, "Selected key " + key);
                            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                                    "[" + TAG + "] Selected key: " + key);
                            bs.setSelection(key);
                        }
                    }
                }

                // startSSTask runs for any selection; with none it writes an empty All.sf and
                // reports a backup of size 0, so Smart Switch always gets an answer.
                KnoxLog.d(TAG,"Final Selection Items: "+bs
                        .getSelection().size());
                bnrManager.setSelectionBackup(bs);
                bnrManager.startSSTask(mContext,operation );

            }else if (smartSwitchRequest.getAction()==1){
                MetaManager.getInstance(mContext).setSessionKey(sessionKey);
                MetaManager.getInstance(mContext).setEncodedText(encodedText);
                startSmartSwitchPasswordActivity(false);
            }
        }

        @Override
        public void requestFailed(String message) {
            KnoxLog.f(TAG,"SmartSwitch request to controller failed" +
                    smartSwitchRequest.getAction()+" Other request: "+message);
            // On failure the controller is reset and the service stops, and nothing is broadcast
            // back to SmartSwitch.
            mController.reset();
            SmartSwitchBnrService.this.stopSelf();
        }
    };

    /**
     * state becomes the isBackup extra: true from code 222, false from the restore branch.
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service context.
     */
    private void startSmartSwitchPasswordActivity(boolean state){
        Intent intent = new Intent(this,SmartSwitchPassword.class);
        intent.putExtra("isBackup",state);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void setReceiver() {
        // The key is the class's simple name, the same key that removeReceiver uses later.
        bnrManager.setReceiver(getClass().getSimpleName(), mReceiver);
    }

    public SmartSwitchBnrService() {
        // The name is given to IntentService for its worker thread.
        super(SmartSwitchBnrService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KnoxLog.d(TAG,"SmartSwitchBnrService:onCreate ");
        if (mReceiver == null) {
            // new Handler() binds to the looper of the thread running onCreate, which is the main
            // thread, so the receiver's callbacks are posted there.
            mReceiver = new StatusReceiver(new Handler());
        }
        mReceiver.setReceiver(this);
        // The application context is used for every singleton, not the service itself.
        mContext = SFApplication.getAppContext();
        mController = FrontController.getInstance(mContext);
        bnrManager = BNRManager.getInstance(mContext);
    }

    /**
     * Copies the extras into fields. Missing strings come back null, except USER_SELECTION, which
     * defaults to "keep"; getInt returns 0 when SF_RECEIVE_VERSION is absent.
     */
    private void getIntentData(Intent intent){
        KnoxLog.d(TAG,"Inside GetIntent Data");
        Bundle bundle = intent.getExtras();
        action = bundle.getString("ACTION");
        KnoxLog.d(TAG,"action "+action);
        filePath = bundle.getString("SAVE_PATH");
        source = bundle.getString("SOURCE");
        sessionKey = bundle.getString("SESSION_KEY");
        encodedText = bundle.getString("ENCODED_CODE");
        user_selection = bundle.getString("USER_SELECTION","keep");
        sf_receive_version = bundle.getInt("SF_RECEIVE_VERSION");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KnoxLog.f(TAG,"onDestroy called for SmartSwitchBnrService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        getIntentData(intent);
        publishNotification();
        MetaManager.getInstance(mContext).setSSBackupPath(filePath);
        // Any SOURCE other than "SmartSwitch" stops the service without a reply.
        if(!source.equals("SmartSwitch")){
            KnoxLog.f(TAG,"Source is "+source+",hence returning");
            stopSelf();
            return;
        }

            KnoxLog.d(TAG,"action: "+action);
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                    "[" + TAG + "] Action: "
                            + action);
        // Setup: registers the receiver, stores the session key, clears the encoded text, stores
        // the receiver version, and opens SmartSwitchBackupActivity. With "init", the saved
        // selection is cleared before the activity shows.
        if (action.equals("com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_SETUP")) {
            bnrManager.setReceiver(getClass().getSimpleName(), mReceiver);
            MetaManager.getInstance(mContext).setSessionKey(sessionKey);
            MetaManager.getInstance(mContext).setEncodedText(null);
            MetaManager.getInstance(mContext).setReceiverSFVersion(sf_receive_version);
            Intent i = new Intent(mContext,SmartSwitchBackupActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if("init".equals(user_selection))
                BNRUtils.clearPreference("SmartSwitchData_Settings",mContext);
            startActivity(i);
        } else if (action.equals("com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER")) {
            // operation is set before the request so that requestSuccess can pass -1 to
            // startSSTask; the request's action of -1 selects the backup branch there.
            operation = -1;
            smartSwitchRequest = new Request(103, -1, false);
            mController.setListener(controlRequest);
            mController.handleRequest(smartSwitchRequest);
        }else if (action.equals("com.samsung.android.intent.action.REQUEST_BACKUP_FINISH_SFOLDER")) {
            // Finish: the 233 branch of onResponse clears the SmartSwitch backup directory and
            // stops the service.
            bnrManager.sendResponse(233, null);
        }else if (action.equals("com.samsung.android.intent.action.REQUEST_CANCEL_SFOLDER_SETUP")) {
            // Cancel: a broadcast restricted to this package closes the setup dialog, 230 sends
            // RESPONSE_CANCEL_SFOLDER_SETUP with size 0, and then all state is torn down.
            Intent cancelDialogIntent = new Intent("com.samsung.android.intent.action.REQUEST_CANCEL_SFOLDER_SETUP");
            cancelDialogIntent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(cancelDialogIntent);
            sendBroadcastToSS(230, null);
            completeOperation();
        }
        else if (action.equals("com.samsung.android.intent.action.REQUEST_RESTORE_SFOLDER")) {
            // Restore is handed to the move task (SmartSwitchMoveTask) with the same request.
            Intent intent1 = new Intent(mContext, BackupRestoreService.class);
            intent1.setAction("securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_MOVE_DATA");
            // All extras from the original intent, including SOURCE and the session values, are
            // copied to the move request.
            intent1.putExtras(intent);
            mContext.startService(intent1);
        }else if (action.equals("com.samsung.android.intent.action.REQUEST_DECRYPT_AND_RESTORE_SFOLDER")) {
            // Action 1 selects the restore branch of requestSuccess, which does not read
            // operation, so setting operation afterwards still leaves it 1 for the later code 224.
            smartSwitchRequest = new Request(105, 1, false);
            mController.setListener(controlRequest);
            mController.handleRequest(smartSwitchRequest);
            operation = 1;
        }
    }

    @Override
    public void onResponse(int code, Bundle data) {
        KnoxLog.i(TAG,"on response SM : "+code+" action "+mController.getAction());
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                "[" + TAG + "] on response SM : " + code + " action: "
                        + mController.getAction());

            if (code == 222) {
                // When the selected size is above zero, the password screen opens in backup mode.
                // A size of 0 sends 223 instead, which reports a setup RESULT of 0 with size 0.
                long size = MetaManager.getInstance(mContext).getSelectedItemSizeForSmartSwitch();
                if(size > 0) {
                    startSmartSwitchPasswordActivity(true);

                }else {
                    bnrManager.sendResponse(223, null);
                }
            }
            else if (code == 223) {
                // Closes the setup dialog and reports a setup RESULT of 0 together with the
                // selected size.
                Intent cancelDialogIntent = new Intent("com.samsung.android.intent.action.REQUEST_CANCEL_SFOLDER_SETUP");
                cancelDialogIntent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(cancelDialogIntent);
                sendBroadcastToSS(code, data);
            }
            else if (code == 224) {
                // 224 is sent by SmartSwitchConfirmPasswordFragment after a valid password; it
                // starts the task with whichever operation the last request set.
                bnrManager.startSSTask(mContext,operation);
            }
            else if (code == 229) {
                // Reports a setup RESULT of 2, then resets the controller and MetaManager. Unlike
                // completeOperation, it leaves default folders and SmartSwitchData preferences in
                // place.
                Intent cancelDialogIntent = new Intent("com.samsung.android.intent.action.REQUEST_CANCEL_SFOLDER_SETUP");
                cancelDialogIntent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(cancelDialogIntent);
                sendBroadcastToSS(code, data);
                mController.reset();
                MetaManager.getInstance(mContext).clear();
                bnrManager.removeReceiver(getClass().getSimpleName());
                stopSelf();
            }
            else if (code == 225) {
                // Success: DATA_SIZE is taken from data, so this code needs a non-null bundle.
                sendBroadcastToSS(code, data);
                completeOperation();
            }
            else if (code == 227) {
                // The failure reply carries RESULT 1 and size 0, and is sent before cleanup.
                sendBroadcastToSS(227, data);
                completeOperation();
                Toast.makeText(mContext, "Backup fail", Toast.LENGTH_LONG).show();
            }
            else if (code == 228) {
                // 228 comes from the fragment's delete dialog; it clears the restore-present flag
                // and cleans up without sending a reply.
                DBUtils.setSmartSwitchRestoreState(mContext, false, "IS_SMARTSWITCH_DATA_PRESENT");
                completeOperation();
            }
            else if (code == 226) {
                Toast.makeText(mContext, getString(R.string.restore_data_success),
                        Toast.LENGTH_LONG).show();
                DBUtils.setSmartSwitchRestoreState(mContext, false, "IS_SMARTSWITCH_DATA_PRESENT");
                completeOperation();
            } else if (code == 232) {
                DBUtils.setSmartSwitchRestoreState(mContext, false, "IS_SMARTSWITCH_DATA_PRESENT");
                completeOperation();
            }else if (code == 233) {
                // Clears only the SmartSwitch backup directory and stops, without resetting the
                // controller or MetaManager.
                BNRUtils.clearDirectory(BackupAndRestoreConstant.
                        BackupOtherDir_ss,mContext);
                stopSelf();
            }
    }

    /**
     * Order matters for callers: sendBroadcastToSS reads the session key and encoded text from
     * MetaManager, so it is called before this runs MetaManager.clear().
     */
    private void completeOperation(){
        BNRUtils.deleteDefaultFolders(mContext);
        BNRUtils.clearPreference("SmartSwitchData",mContext);
        mController.reset();
        MetaManager.getInstance(mContext).clear();
        bnrManager.removeReceiver(getClass().getSimpleName());
        stopSelf();
    }

    private void sendBroadcastToSS(int code,Bundle data) {
        // The code picks the action, RESULT and size: 225 gives backup 0 with size from data; 227
        // gives backup 1 with 0; 229 gives setup 2 with the selected size; 223 gives setup 0 with
        // the selected size; 230 gives cancel 0 with 0. Any other code leaves the action unset.
        Intent intent = new Intent();
        long  size=0;
        if(code == 225){
            intent.setAction("com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER");
            intent.putExtra("RESULT",0);
            size= data.getLong("DATA_SIZE");
        }
        else if(code == 227){
            intent.setAction("com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER");
            intent.putExtra("RESULT",1);
            size = 0;
        } else if(code == 229) {
            intent.setAction("com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER_SETUP");
            intent.putExtra("RESULT", 2);
            size = MetaManager.getInstance(mContext).getSelectedItemSizeForSmartSwitch();
        } else if(code == 223) {
            intent.setAction("com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER_SETUP");
            intent.putExtra("RESULT", 0);
            size = MetaManager.getInstance(mContext).getSelectedItemSizeForSmartSwitch();
        } else if(code == 230) {
            intent.setAction("com.samsung.android.intent.action.RESPONSE_CANCEL_SFOLDER_SETUP");
            intent.putExtra("RESULT", 0);
            size = 0;
        }
        // Every reply also drops this service's receiver registration.
        bnrManager.removeReceiver(getClass().getSimpleName());
        intent.setPackage(BNRUtils.getSmartSwitchPackageName());
        intent.putExtra("ERR_CODE",0);
        intent.putExtra("SOURCE","SmartSwitch");
        intent.putExtra("SESSION_KEY",
                MetaManager.getInstance(mContext).getSessionKey());
        intent.putExtra("ENCODED_CODE",
                MetaManager.getInstance(mContext).getEncodedText());
        intent.putExtra("DATA_SIZE", size);
        KnoxLog.d(TAG,"Total Backup DataSize is: " + size);
        KnoxLog.d(TAG,"Intent: " + intent + " RESULT: "+intent.getIntExtra("RESULT",-1));
        // Sent as user 0 to the SmartSwitch package only; the third argument requires receivers to
        // hold the SS_ACCESS permission.
        mContext.sendBroadcastAsUser(intent, UserHandleWrapper.semOf(0),
                "com.samsung.knox.securefolder.backuprestore.SS_ACCESS");
    }

    private void publishNotification(){
        // Built once per service instance. setProgress(0,0,true) shows an indeterminate bar, and
        // the notification is ongoing and not auto-cancelled.
        if(mNotiBuilder == null) {
            mNotiBuilder = new Notification.Builder(mContext,"com.samsung.knox.securefolder.notification_for_progress")
                    .setSmallIcon(R.drawable.sf_app_icon)
                    .setCategory(Notification.CATEGORY_RECOMMENDATION)
                    .setColor(getColor(R.color.noti_progress_color))
                    .setContentTitle(mContext.getResources().getString(R.string.sf_app_name))
                    .setPriority(Notification.PRIORITY_MIN)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setProgress(0,0,true);
            KnoxLog.d(TAG,"publish notification");
            startForeground(202,
                    mNotiBuilder.build());
        }
    }
}
