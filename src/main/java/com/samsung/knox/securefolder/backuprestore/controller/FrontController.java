/*
 * Keeps one process-wide record of the backup or restore action in progress and admits or rejects
 * new requests against it. handleRequest logs each request to the DBHelper log table. It then
 * refuses the request while the current action is -1 or 1, or copies the request's action, request
 * type and auto-backup state into the controller. Either way it reports the outcome to the
 * listener set by setListener. reset returns the action to 0 so the next request is accepted.
 */
package com.samsung.knox.securefolder.backuprestore.Controller;

import android.content.Context;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.common.util.KnoxLog;

public class FrontController {
    private Context mContext;
    /**
     * Created once by getInstance; the context given on that first call is kept for all later
     * string and database lookups.
     */
    private static FrontController mFrontController;
    private int mAction;
    private ControllerRequest requestCommand;
    private int requestType;
    private boolean autoBackUpState;
    private String TAG = getClass().getSimpleName();

    private FrontController(Context context) {
        this.mAction = 0;
        this.requestType = 0;
        autoBackUpState = false;
        KnoxLog.f(TAG, "new front controller()");
        this.mContext = context;
        MetaManager.getInstance(context);
    }

    /**
     * Synchronized so two first callers cannot build two controllers; context arguments on later
     * calls are ignored.
     */
    public synchronized static FrontController getInstance(Context context) {
        if (mFrontController == null) {
            mFrontController = new FrontController(context);
        }
        return mFrontController;
    }

    /**
     * setListener must have been called first, since both branches call requestCommand.
     */
    public void handleRequest(Request mRequest) {
        DBHelper.getInstance(mContext).
                insertToBnrLogTable(System.currentTimeMillis(),
                        "[" + TAG + "] Handle request Action ? " + mRequest.getAction() + " Request type ?  " + mRequest.getRequestType() +
                                " isAutobackup ?  " + mRequest.isAutoBackupState());
        KnoxLog.f(TAG, "Handle request " + mRequest.getAction() + " " + mRequest.getRequestType() +
                " " + mRequest.isAutoBackupState());

        // Reject while a backup (-1) or restore (1) is still running
        if (getAction() == -1 || getAction() == 1) {
            DBHelper.getInstance(mContext).
                    insertToBnrLogTable(System.currentTimeMillis(),
                            "[" + TAG + "] Cannot Handle request, reason Action ? " + getAction() + " request type ? " + getRequestType());
            KnoxLog.f(TAG, "Cannot handle request because of other bnr operation.");
            // The stored action, type and auto-backup state are left unchanged, so the running
            // operation keeps its state.
            requestCommand.requestFailed(getRequestFailedDesc());
        } else {
            KnoxLog.f(TAG, "action is none");
            // Any action other than -1 or 1, including 0 after reset, is accepted and overwrites
            // the stored state; for example, Request(2, -1, true) makes isBackupOnGoing return
            // true until reset.
            this.setAction(mRequest.getAction());
            this.setRequestType(mRequest.getRequestType());
            this.setAutoBackupState(mRequest.isAutoBackupState());
            DBHelper.getInstance(mContext).
                    insertToBnrLogTable(System.currentTimeMillis(),
                            "[" + TAG + "] Handled request type ? : " + mRequest.getRequestType() +
                                    " action ? " + mRequest.getAction() + " isautobackup ? " + mRequest.isAutoBackupState());
            requestCommand.requestSuccess();
        }
    }

    private String getRequestFailedDesc() {
        String desc;
        // Example: during a restore (action 1) the text is the localized in-progress message;
        // during a backup (action -1) with request type 2 it is "Action and Request type going on
        // : -1 2".
        if (getAction() == 1) {
            desc = mContext.getString(R.string.toast_restore_in_progress);
        } else {
            desc = "Action and Request type going on : " + getAction() + " " + getRequestType();
        }
        KnoxLog.f(TAG, "Request failed Desc " + desc);
        return desc;
    }

    public void setListener(ControllerRequest requestCommand) {
        KnoxLog.d(TAG, "Set Listener for " + requestCommand);
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] Setting interface callback for " + requestCommand);
        this.requestCommand = requestCommand;
    }

    public int getRequestType() {
        return requestType;
    }

    private void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public boolean getAutoBackupState() {
        return autoBackUpState;
    }

    public void setAutoBackupState(boolean autoBackupState) {
        this.autoBackUpState = autoBackupState;
    }

    public int getAction() {
        return mAction;
    }

    public void setAction(int action) {
        this.mAction = action;
    }

    /**
     * True only for action -1; a running restore (action 1) gives false.
     */
    public boolean isBackupOnGoing() {
        return mAction == -1;
    }

    /**
     * Only the action is cleared; request type and auto-backup state keep their last values, which
     * the log line then records.
     */
    public void reset() {
        KnoxLog.f(TAG, "controller has been reset");
        this.setAction(0);
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] Controller reset from Action,request type and autobackupstate: "
                + getAction() + " " + getRequestType() + " " + getAutoBackupState());
    }
}
