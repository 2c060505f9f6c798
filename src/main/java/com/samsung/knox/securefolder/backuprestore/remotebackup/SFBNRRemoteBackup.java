/*
 * Implements a binder stub that lets one accepted caller package register a callback, then turns
 * its backup, cancel and usage requests into service intents aimed at SFFMMBackup. The same object
 * is the OperationObserver for that work, so results reported to it are passed on to the
 * registered callback, or logged and dropped when none is registered. getBackupItems returns null
 * until registerCallBack has created the SFFMMBackup instance. The request methods fetch the
 * application context themselves, so they do not depend on registration.
 */
package com.samsung.knox.securefolder.backuprestore.remotebackup;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.remotebackup.util.SFRemoteBackupConstant;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.util.ArrayList;
import java.util.List;

public class SFBNRRemoteBackup extends ISFBNRRemoteBackup.Stub implements OperationObserver {

    private final static String TAG = SFBNRRemoteBackup.class.getSimpleName();

    /**
     * Set by registerCallBack and cleared by unRegisterCallBack; each forwarding method copies it
     * to a local first, so the null check and the call use the same reference.
     */
    ISFBackupCallBack mSFCallBackFMM = null;
    /**
     * Stays null until a successful registration, which replaces it with a new instance each time.
     */
    private SFFMMBackup mSFFMMBackup = null;
    /**
     * Filled lazily from SFApplication by registration or by any request method.
     */
    private Context mContext  = null;

    @Override
    public boolean isSFBNRSupported() {
        // Returns false whatever the state of registration or setup.
        return false;
    }

    /**
     * Returns the items supported by the SF, or null if not set up yet
     */
    @Override
    public List<RemoteBackupItem> getBackupItems() {
        KnoxLog.f(TAG, "[SFBNR]-FMM getBackupItems Called");
        // Remains null when no registration has happened yet, and the caller receives that null.
        List<RemoteBackupItem> supportedItems = null;
        if (mSFFMMBackup != null) {
            KnoxLog.f(TAG, "[SFBNR]-FMM, mSFFMMBackup != NULL ");
            supportedItems = mSFFMMBackup.supportedBackupItems();
        }
        return supportedItems;
    }

    @Override
    public int getBackupStatus() {
        // Returns the constant 0 whatever the state of any backup.
        return 0;
    }

    /**
     * Registers the callback of the FMM package
     *
     * @return true, if registered successfully
     * @throws RemoteException
     */
    @Override
    public boolean registerCallBack(final ISFBackupCallBack callBack, String packageName, boolean backupCmd) throws RemoteException {
        // packageName is accepted only when FMM_PACKAGE contains it; any other caller gets false
        // and no field changes.
        if (SFRemoteBackupConstant.FMM_PACKAGE.contains(packageName)) {
            KnoxLog.f(TAG, "[SFBNR]-FMM,  Registered called successfully");
            mSFCallBackFMM = callBack;
            mContext = SFApplication.getAppContext();
            // Runs on every accepted registration, so a repeated call discards the earlier
            // SFFMMBackup.
            setUP();
            return true;
        }
        return false;
    }

    @Override
    public boolean unRegisterCallBack(String packageName) throws RemoteException {
        if (SFRemoteBackupConstant.FMM_PACKAGE.contains(packageName)) {
            KnoxLog.f(TAG, "[SFBNR]-FMM UnRegister Successfully");
            // Only the callback is cleared; mSFFMMBackup is kept, so getBackupItems still answers
            // afterwards.
            mSFCallBackFMM = null;
            return true;
        }
        KnoxLog.f(TAG, "[SFBNR]-FMM, Unregister call does not get success");
        return false;
    }

    /**
     * Start backup of the requested list of categories
     *
     * @return true
     * @throws RemoteException
     */
    @Override
    public boolean startBackup(List<String> categories, boolean backupCmd) {
        KnoxLog.f(TAG, "[SFBNR]-FMM Backup Called");
        if (mContext == null) mContext = SFApplication.getAppContext();
        // The explicit intent starts SFFMMBackup as a service, and the action string tells it
        // which operation to run.
        Intent startBackup = new Intent(mContext, SFFMMBackup.class);
        startBackup.setAction("fmm_start_backup");
        // The cast requires the caller's list to be an ArrayList; any other List implementation
        // throws ClassCastException here.
        startBackup.putStringArrayListExtra("fmm_source_list",
                (ArrayList<String>) categories);
        // backupCmd is passed on as the urgent-request flag.
        startBackup.putExtra("fmm_urgent_request", backupCmd);
        mContext.startService(startBackup);
        // true means only that the intent was handed off; progress and results arrive later
        // through the observer methods below.
        return true;
    }

    /**
     * Cancel backup
     *
     * @throws RemoteException
     */
    @Override
    public void cancelBackup() throws RemoteException {
        KnoxLog.f(TAG, "[SFBNR]-FMM CancelBackup Called");
        if (mContext == null) mContext = SFApplication.getAppContext();
        Intent cancelBackup = new Intent(mContext, SFFMMBackup.class);
        // The outcome comes back asynchronously through onOpCancelComplete or onOpFail.
        cancelBackup.setAction("fmm_cancel_backup");
        mContext.startService(cancelBackup);
    }

    /**
     * Requests the total data usage information by this SF
     *
     * @throws RemoteException
     */
    @Override
    public void getCloudUsage() {
        KnoxLog.f(TAG, "[SFBNR]-FMM getCloudUsage Called");
        if (mContext == null) mContext = SFApplication.getAppContext();
        Intent dataUsage = new Intent(mContext, SFFMMBackup.class);
        // The usage figures come back later through onGetUsage rather than as a return value.
        dataUsage.setAction("fmm_get_quota_usage");
        mContext.startService(dataUsage);
    }

    /**
     * Forwards the start of a local backup of a category to the registered callback
     * @throws RemoteException
     */
    @Override
    public void onLocalOpStart(String categoryPath) throws RemoteException {
        ISFBackupCallBack callBack = mSFCallBackFMM;
        if (callBack == null) {
            KnoxLog.i(TAG, "onOpStart : mSFCallBackFMM is null");
            return;
        }
        callBack.onLocalBackup(categoryPath);
    }

    @Override
    public void onProgressUpdate(float percent) throws RemoteException {
        ISFBackupCallBack callBack = mSFCallBackFMM;
        if(callBack == null){
            KnoxLog.i(TAG, "onProgressUpdate : SFCallBackFMM is null");
            return;
        }
        // The cast truncates toward zero, so 42.9 percent is reported as 42.
        callBack.onBackupProgress((long) percent);

    }

    @Override
    public void onOpComplete() throws RemoteException {
        ISFBackupCallBack callBack = mSFCallBackFMM;
        if(callBack == null){
            KnoxLog.i(TAG, "onOpComplete : SFCallBackFMM is null");
            return;
        }
        callBack.onBackupComplete();



    }

    @Override
    public void onOpCancelComplete() throws RemoteException {
        ISFBackupCallBack callBack = mSFCallBackFMM;
        if(callBack == null){
            KnoxLog.i(TAG, "onOpCancelComplete : SFCallBackFMM is null");
            return;
        }
        callBack.onCancelComplete();
    }

    @Override
    public void onOpFail(String s, int Error) throws RemoteException {
        ISFBackupCallBack callBack = mSFCallBackFMM;
        if(callBack == null){
            KnoxLog.i(TAG, "onOpFail : SFCallBackFMM is null");
            return;
        }
        // The path and error code are passed on unchanged.
        callBack.onOPFailed(s, Error);

    }

    @Override
    public void onOpStart(int Status, String Category) throws RemoteException {
        ISFBackupCallBack callBack = mSFCallBackFMM;
        if(callBack == null ){
            KnoxLog.i(TAG, "onOpStart : SFCallBackFMM is null");
            return;
        }
        callBack.onOPStart(Status, Category);


    }

    @Override
    public void onGetUsage(RemoteDataUsage dataUsage) throws RemoteException {
        ISFBackupCallBack callBack = mSFCallBackFMM;
        if(callBack == null) {
            KnoxLog.i(TAG, "onGetUsage : SFCallBackFMM is null");
            return;
        }
        callBack.onGetUsage(dataUsage);

    }

    /**
     * Set up the SFFMM by creating the SFFMMBackup instance
     */
    private void setUP() {
        // Passing this makes this object the observer whose callbacks are forwarded above.
        mSFFMMBackup = new SFFMMBackup(this);
    }
}
