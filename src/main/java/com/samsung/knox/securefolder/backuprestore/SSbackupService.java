/*
 * Started service that begins a contacts and calendar backup or restore when asked by intent.
 * onStartCommand reads the intent extras, stops early unless SOURCE has the one accepted value,
 * stores the save path in MetaManager, and passes a Request to FrontController with controlRequest
 * as its listener. When the controller reports success, controlRequest starts the task through
 * BNRManager, passing the operation field that onStartCommand stored earlier. The service does not
 * support binding and returns START_NOT_STICKY.
 */
package com.samsung.knox.securefolder.backuprestore;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.SemRcpCallback;
import com.samsung.android.knox.SemRemoteContentManager;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.Controller.ControllerRequest;
import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.Controller.Request;
import com.samsung.knox.securefolder.backuprestore.auth.common.LOG;
import com.samsung.knox.securefolder.backuprestore.ui.BackupSelection;
import android.util.Log;

import java.util.ArrayList;

public class SSbackupService extends Service {
    private final String TAG = SSbackupService.class.getSimpleName();
    private String filePath, source, saveKey, sessionTime;
    private Context mContext;
    private MetaManager mMetaManager;
    private BNRManager bnrManager;
    private FrontController mController;
    private SemPersonaManager mPersona;
    /**
     * onStartCommand sets operation to -1 for a backup and 1 for a restore, and controlRequest
     * reads it later, so it must be set before the request is handled.
     */
    private int securityLevel, extraAction, operation;
    private SemRemoteContentManager rcpm;
    private StatusReceiver mReceiver;
    private boolean result_restore;
    /**
     * getStringArrayListExtra returns null when the extra is absent, so this starting list can be
     * replaced by null.
     */
    ArrayList<String> extra_backup = new ArrayList<String>();
    ArrayList<String> mediaPaths = new ArrayList<>();
    private SemRcpCallback mRCPInterfaceCallBack = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Service started.");
        mContext = SFApplication.getAppContext();
        mMetaManager = MetaManager.getInstance(mContext);
        bnrManager = BNRManager.getInstance(mContext);
        mController = FrontController.getInstance(mContext);
        // The service is looked up by a plain string name and cast to the manager type.
        rcpm = (SemRemoteContentManager) mContext.getSystemService("rcp");
        result_restore = false;
    }

    /**
     * One listener serves both actions; requestSuccess reads operation when it runs, so it sees
     * whatever the most recent start command stored.
     */
    ControllerRequest controlRequest = new ControllerRequest() {
        @Override
        public void requestSuccess() {
            // The selection always names CONTACTS and CALENDAR, whichever direction operation
            // gives.
            BackupSelection backupSelection = new BackupSelection();
            backupSelection.setSelection("CONTACTS");
            backupSelection.setSelection("CALENDAR");
            bnrManager.startSMTask(mContext, backupSelection, operation);
        }

        @Override
        public void requestFailed(String msg) {
            LOG.f(TAG, "Request not accepted :" + msg);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            filePath = intent.getStringExtra("SAVE_PATH");
            source = intent.getStringExtra("SOURCE");
            saveKey = intent.getStringExtra("SESSION_KEY");
            sessionTime = intent.getStringExtra("EXPORT_SESSION_TIME");
            extraAction = intent.getIntExtra("ACTION", 0);
            securityLevel = intent.getIntExtra("SECURITY_LEVEL", 0);
            extra_backup = intent.getStringArrayListExtra("EXTRA_BACKUP_ITEM");
            // Calling equals on the literal guards against null, so a missing SOURCE extra is
            // rejected the same way as a wrong one.
            if (!"SmartSwitch".equals(source)) {
                LOG.f(TAG, "Source is " + source + ",hence returning");
                stopSelf();
                return START_NOT_STICKY;
            }
            String action = intent.getAction();
            if ("com.samsung.knox.securefolder.backuprestore.SMARTSWITCH_BACKUP_START".equals(action)) {
                Log.d(TAG, "SMARTSWITCH_BACKUP_START");
                MetaManager.getInstance(mContext).setSSBackupPath(filePath);
                // The first Request argument matches the operation value set on the next line, -1
                // here and 1 for restore, so the controller and the callback see the same
                // direction.
                Request SSBackupRequest = new Request(-1, 103, false);
                operation = -1;
                // The listener is attached before handleRequest, so a success or failure reported
                // during that call still reaches controlRequest.
                mController.setListener(controlRequest);
                mController.handleRequest(SSBackupRequest);
            } else if ("com.samsung.knox.securefolder.backuprestore.SMARTSWITCH_RESTORE_START".equals(action)) {
                Log.d(TAG, "SMARTSWITCH_RESTORE_START");
                MetaManager.getInstance(mContext).setSSBackupPath(filePath);
                Request SSRestoreRequest = new Request(1, 105, false);
                operation = 1;
                mController.setListener(controlRequest);
                mController.handleRequest(SSRestoreRequest);
            }
        }
        // START_NOT_STICKY tells the system not to recreate the service after it is killed unless
        // a new start intent arrives.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only when started.
        return null;
    }

    @Override
    public void onDestroy() {
        LOG.f(TAG, "onDestroy");
        super.onDestroy();
    }
}
