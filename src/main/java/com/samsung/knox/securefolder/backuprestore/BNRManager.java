/*
 * Coordinates backup and restore as a process-wide singleton. UI code stores the backup selection,
 * the restore selection and the chosen restore device here, then calls a start, resume or cancel
 * method. That method builds a KnoxBackup, KnoxRestore or SmartSwitchTask with a numeric operation
 * code and starts it. Selections must be set before the methods that write them into a DBHelper
 * log row dereference them. Server queries run on their own threads, and results fan out through
 * sendResponse to every ResultReceiver registered by name.
 */
package com.samsung.knox.securefolder.backuprestore;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.samsung.knox.securefolder.backuprestore.backup.KnoxBackup;
import com.samsung.knox.securefolder.backuprestore.backup.SmartSwitchTask;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.datatransfer.DownloadManager;
import com.samsung.knox.securefolder.backuprestore.datatransfer.UploadManager;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.backuprestore.restore.KnoxRestore;
import com.samsung.knox.securefolder.backuprestore.server.CurrentDeviceDetailsRequestThread;
import com.samsung.knox.securefolder.backuprestore.server.ManageStorageThread;
import com.samsung.knox.securefolder.backuprestore.server.QuotaRequestThread;
import com.samsung.knox.securefolder.backuprestore.server.data.BackupDetails;
import com.samsung.knox.securefolder.backuprestore.ui.BackupSelection;
import com.samsung.knox.securefolder.backuprestore.ui.RestoreSelection;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BNRManager {

    /**
     * Created on the first getInstance call with whatever context that caller passes; contexts
     * passed by later calls are ignored.
     */
    private static BNRManager bnrManager = null;
    private Context mContext;
    private BackupSelection mSelectionBackup;
    private RestoreSelection mSelectionRestore;
    private BackupDetails mRestoreDevice;
    /**
     * Receivers keyed by name, so registering the same name again replaces the earlier receiver.
     * Every access goes through a synchronized method.
     */
    private Map<String, ResultReceiver> mReceiverMap = new HashMap<String, ResultReceiver>();

    private BNRManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance. The context is
     * stored as given and is not converted to the application context.
     */
    public static synchronized BNRManager getInstance(Context context) {
        if (bnrManager == null) {
            bnrManager = new BNRManager(context);
        }
        return bnrManager;
    }

    public Context getContext() {
        return mContext;
    }

    public void setSelectionBackup(BackupSelection mSelection) {
        this.mSelectionBackup = mSelection;
    }

    public void setSelectionRestore(RestoreSelection mSelectionRestore) {
        this.mSelectionRestore = mSelectionRestore;
    }

    public BackupDetails getRestoreDevice() {
        return mRestoreDevice;
    }

    public void setRestoreDevice(BackupDetails mRestoreDevice) {
        this.mRestoreDevice = mRestoreDevice;
    }

    /**
     * Requires mSelectionBackup to be set, because its selection is written to the log table
     * before the task starts with code -1.
     */
    public void startBackUp() {
        KnoxLog.d("KnoxBNR", "BNRManager.startBackup()");
        KnoxBackup mBackup = new KnoxBackup(mContext, mSelectionBackup,
                -1);
        DBHelper
                .getInstance(mContext)
                .insertToBnrLogTable(
                        System.currentTimeMillis(),
                        "[KnoxBNR] Selection, Action "
                                + mSelectionBackup.getSelection().toString()
                                + " " + -1);
        mBackup.start();
    }

    public void deleteServerItems(List<BackupDetails> deleteList) {
        new ManageStorageThread(mContext, deleteList).start();
    }

    public void requestQuotaUsed() {
        new QuotaRequestThread(mContext).start();
    }

    public void requestCurrentDeviceDetails() {
        new CurrentDeviceDetailsRequestThread(mContext).start();
    }

    /**
     * Builds a KnoxBackup from the stored selection with code 3 and starts it; unlike startBackUp,
     * it writes no log row.
     */
    public void resumeBackup() {
        KnoxLog.d("KnoxBNR", "BNRManager.ResumeBackup()");
        KnoxBackup mBackup = new KnoxBackup(mContext, mSelectionBackup,
                3);
        mBackup.start();
    }

    /**
     * Needs no selection: the task gets null and code 2, and the code is written to the log table
     * before the start.
     */
    public void cancelBackup() {
        KnoxLog.d("KnoxBNR", "BNRManager.cancelBackup()");
        KnoxBackup mBackup = new KnoxBackup(mContext, null,
                2);
        DBHelper
                .getInstance(mContext)
                .insertToBnrLogTable(System.currentTimeMillis(),
                        "[KnoxBNR] Action "
                                + 2);
        mBackup.start();
    }

    /**
     * Uses the same code 1 as startRestore but passes no device and no selection.
     */
    public void getDeviceDetails() {
        KnoxLog.d("KnoxBNR", "BNRManager.getDeviceDetails()");
        KnoxRestore mRestore = new KnoxRestore(mContext, null,
                1, null);
        mRestore.start();
    }

    /**
     * Logs the device model before starting, so mDevice must be non-null; it uses code 5 with no
     * selection.
     */
    public void getDeviceFullSizeDetails(BackupDetails mDevice) {
        KnoxLog.d("KnoxBNR", "BNRManager.getDeviceFullSizeDetails()");
        DBHelper.getInstance(mContext).insertToBnrLogTable(
                System.currentTimeMillis(),
                "[KnoxBNR] Action " + "and " + " selected device "
                        + 5
                        + " " + mDevice.getModel());
        KnoxRestore mRestore = new KnoxRestore(mContext, mDevice,
                5, null);
        mRestore.start();
    }

    /**
     * Both mSelectionRestore and mRestoreDevice must be set, because they are dereferenced for the
     * log row before the task is created.
     */
    public void startRestore() {
        KnoxLog.d("KnoxBNR", "BNRManager.startRestore()");
        DBHelper
                .getInstance(mContext)
                .insertToBnrLogTable(
                        System.currentTimeMillis(),
                        "[KnoxBNR] start Restore,Selection, Device "
                                + mSelectionRestore.getSelection().toString()
                                + " device: " + mRestoreDevice.getModel());
        KnoxRestore mRestore = new KnoxRestore(mContext, mRestoreDevice,
                1, mSelectionRestore);
        mRestore.start();

    }

    /**
     * Has the same preconditions as startRestore; only the code passed to KnoxRestore differs, 3
     * instead of 1.
     */
    public void resumeRestore() {
        KnoxLog.d("KnoxBNR", "BNRManager.resumeRestore()");
        DBHelper
                .getInstance(mContext)
                .insertToBnrLogTable(
                        System.currentTimeMillis(),
                        "[KnoxBNR] Resume restore,Selection, Action "
                                + mSelectionRestore.getSelection().toString()
                                + " device: " + mRestoreDevice.getModel());

        KnoxRestore mRestore = new KnoxRestore(mContext, mRestoreDevice,
                3, mSelectionRestore);
        mRestore.start();

    }

    public void cancelRestore() {
        KnoxLog.d("KnoxBNR", "BNRManager.cancelRestore()");

        KnoxRestore mRestore = new KnoxRestore(mContext, null,
                2, null);
        mRestore.start();
    }

    /**
     * Sends the same code and bundle to every registered receiver. Holding the lock stops
     * setReceiver or removeReceiver from changing the map during the loop, which would throw
     * ConcurrentModificationException.
     */
    public synchronized void sendResponse(int responseCode, Bundle data) {
        for (ResultReceiver receiver : mReceiverMap.values()) {
            receiver.send(responseCode, data);
        }
    }

    /**
     * Removing a name that is not registered leaves the map unchanged.
     */
    public synchronized void removeReceiver(String receiverName) {
        KnoxLog.f("BNRManager", "Remove Receiver :" + receiverName);
        mReceiverMap.remove(receiverName);
        KnoxLog.f("BNRManager", "Remove Receiver size :" + mReceiverMap.size());
    }

    public synchronized void setReceiver(String receiverName,
            ResultReceiver receiver) {
        KnoxLog.f("BNRManager", "setReceiver :" + receiverName);
        mReceiverMap.put(receiverName, receiver);
        KnoxLog.f("BNRManager", "set Receiver size :" + mReceiverMap.size());
    }

    /**
     * Stops the upload and download managers, then clears both preference files, deletes the
     * default folders and empties five tables. The receiver map and the stored selections and
     * device are left as they are.
     */
    public void requestDeInit() {
        KnoxLog.d("KnoxBNR", "BNRManager : requestDeInit");
        UploadManager.getInstance().requestDeInit();
        DownloadManager.getInstance().requestDeInit();
        BNRUtils.clearPreference("Settings", mContext);
        BNRUtils.clearPreference("AutoBackupSettings",
                mContext);
        BNRUtils.deleteDefaultFolders(mContext);
        deleteAllTables();
    }

    private void deleteAllTables() {
        DBHelper.getInstance(mContext).clearBackupOpsTable();
        DBHelper.getInstance(mContext).clearBackupTable();
        DBHelper.getInstance(mContext).clearRestoreTable();
        DBHelper.getInstance(mContext).clearNewTable();
        DBHelper.getInstance(mContext).clearOldTable();
    }

    public synchronized void clearReceiverMap() {
        if(mReceiverMap != null){
            mReceiverMap.clear();
        }
    }

    /**
     * Uses the context passed in rather than mContext, and the stored backup selection; id is
     * passed to the task as its operation.
     */
    public void startSSTask(Context context,int id) {
        KnoxLog.f("KnoxBNR", "BNRManager.startSSTask()");
        SmartSwitchTask ssTask = new SmartSwitchTask(context, mSelectionBackup, id);
        ssTask.start();
    }

    /** Starts the transfer task for the given selection (contacts, calendar, ...) and operation. */
    public void startSMTask(Context context, BackupSelection selection, int operation) {
        KnoxLog.f("KnoxBNR", "BNRManager.startSMTask()");
        // Unlike startSSTask, the selection comes from the caller, and mSelectionBackup is neither
        // read nor changed.
        new SmartSwitchTask(context, selection, operation).start();
    }
}
