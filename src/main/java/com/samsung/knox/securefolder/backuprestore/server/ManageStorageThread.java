/*
 * Deletes chosen device backups from the cloud on a worker thread, then brings local state in line
 * with the result. run deletes the devices in backedupDevices, drops them from MetaManager's
 * cached backup list, and clears the local tables if the current device was among them. On error
 * 414, handleInvalidRevisionError reloads the device list, refreshes or drops entries, and calls
 * run again; count carries across these calls and limits them.
 */
package com.samsung.knox.securefolder.backuprestore.server;

import android.content.Context;
import android.os.Bundle;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.cloud.CloudSDK;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.common.KnoxBNRException;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.backuprestore.server.data.BackupDetails;

import java.util.List;

    public class ManageStorageThread extends Thread {
    private final Context mContext;
    private final List<BackupDetails> backedupDevices;
    /**
     * count is the number of failed attempts so far. deletedItem adds up removed devices, both
     * those the cloud deleted and those found already gone during a retry.
     */
    private int count, deletedItem;


    public ManageStorageThread(Context context, List<BackupDetails> deviceList) {
        backedupDevices = deviceList;
        mContext = context;
        count = 0;
        deletedItem = 0;
    }

    public void run() {
        String ctid = CommonUtil.generateCTID (10);
        try {
            List<String> deletedItemList = CloudSDK.delete (mContext, ctid, MetaManager.getInstance(mContext).getCID(), backedupDevices);
            if ((deletedItemList != null) && (deletedItemList.size() > 0)) {

                MetaManager mManager = MetaManager.getInstance(SFApplication.getAppContext());
                List<BackupDetails> saveBackupDetailsList = mManager.getBackupDetails();
                if (saveBackupDetailsList != null) {

                    // Sized to the deleted list. The i bound below stops extra matches, such as
                    // two cached entries with one device ID, from overrunning it.
                    int[] positionToRemove = new int[deletedItemList.size()];
                    synchronized (mManager.getBackupDetails()) {
                        int i = 0;
                        for (int j = 0; j < saveBackupDetailsList.size(); j++) {
                            BackupDetails backupDetails = saveBackupDetailsList.get(j);
                            if (deletedItemList.contains(backupDetails.deviceID())) {
                                if (i < deletedItemList.size()) {
                                    positionToRemove[i] = j;
                                }
                                i++;
                            }
                        }
                        // Remove from the highest position down so earlier positions stay valid
                        for (int j = Math.min(i, positionToRemove.length) - 1; j >= 0; j--) {
                            // For cached [A, B, C] with A and C deleted, the positions are [0, 2].
                            // Removing 2 then 0 leaves [B]; removing 0 first would shift C to
                            // index 1.
                            int positionToRemoveApk = positionToRemove[j];
                            if (positionToRemoveApk < saveBackupDetailsList.size())
                                saveBackupDetailsList.remove(positionToRemoveApk);
                        }
                    }
                }

                // The local backup tables are cleared only when this device's own backup was
                // deleted. The Settings preference is also cleared when FrontController's action
                // is not -1.
                for (String deviceID : deletedItemList)
                    if (isCurrentDevice(deviceID)) {
                        DBHelper.getInstance(mContext).clearBackupTable();
                        DBHelper.getInstance(mContext).clearOldTable();
                        if (FrontController.getInstance(mContext).getAction() != -1)
                            BNRUtils.clearPreference("Settings", SFApplication.getAppContext());
                    }


                // Success (212, with the running deleted count) is reported only if the cloud
                // deleted as many devices as were requested. A partial result sends no response.
                if (backedupDevices.size() == deletedItemList.size()) {
                    Bundle deleteListBundle = new Bundle();
                    deletedItem += deletedItemList.size();
                    deleteListBundle.putInt("DeleteListSize", deletedItem);
                    BNRManager.getInstance(mContext).sendResponse(212, deleteListBundle);
                }
            }
        } catch (KnoxBNRException e) {
                // count grows on every failure, so 414 errors get at most four refresh-and-retry
                // rounds. The fifth failure, or any other error code, sends 213 with an empty
                // bundle.
                int retryCount = ++count;
                if (e.getExceptionCode() == 414 && retryCount < 5) {
                    handleInvalidRevisionError();
                } else {
                    BNRManager.getInstance(mContext).sendResponse(213, new Bundle());
                }
            }
    }

    /**
     * A null on either side counts as not the current device.
     */
    private boolean isCurrentDevice(String deviceID) {
        String currentDeviceID = CommonUtil.getDeviceID(SFApplication.getAppContext());

        if (currentDeviceID == null || deviceID == null) {

            return false;
        }

        return currentDeviceID.equals(deviceID) ;

    }

    private void handleInvalidRevisionError() {
        String ctid = CommonUtil.generateCTID(10);
        List<BackupDetails> currentDeviceList = CloudSDK.getDeviceList(ctid, false);

        if (MetaManager.getInstance(mContext).isSecureFolder()) {
            currentDeviceList.addAll(CloudSDK.getDeviceList(ctid, true));
        }
        if (currentDeviceList == null || currentDeviceList.isEmpty()) {

            Bundle emptyList = new Bundle();
            emptyList.putBoolean("isEmpty", true);
            BNRManager.getInstance(mContext).sendResponse(213, emptyList);
            return;
        }
        // Walks backwards so that remove(i) does not shift entries not yet visited. indexOf relies
        // on BackupDetails.equals to find each entry's fresh copy, which replaces the old one.
        // Entries missing from the cloud list are dropped and counted. run is then called
        // directly, not via start, so the retry stays on this thread.
        if (backedupDevices != null) {
            synchronized (backedupDevices) {
                for (int i = backedupDevices.size() - 1; i >= 0; i--) {
                    BackupDetails backupDetails = backedupDevices.get(i);
                    int index = currentDeviceList.indexOf(backupDetails);
                    if (index >= 0) {
                        backedupDevices.set(i, currentDeviceList.get(index));
                    } else {
                        backedupDevices.remove(i);
                        deletedItem++;
                    }
                }

                // When nothing is left, 213 is sent with isEmpty false. This tells it apart from
                // the isEmpty true sent when the cloud list itself is empty.
                if (!backedupDevices.isEmpty()) {
                    run();
                } else {
                    Bundle emptyList = new Bundle();
                    emptyList.putBoolean("isEmpty", false);
                    BNRManager.getInstance(mContext).sendResponse(213, emptyList);

                }
            }
        }

    }
}
