/*
 * Runs on its own thread to refresh per-type backup completion times from this device's cloud
 * backup. run first prepares authentication through init. It then restores the object list of each
 * device entry flagged as the same device, turns each object's MIME type into a backup-type key,
 * and stamps every key with the last backup time. The outcome goes back through BNRManager: 220
 * when the loop finishes, or 221 when a KnoxBNRException escapes, including the 305 that init
 * throws.
 */
package com.samsung.knox.securefolder.backuprestore.server;

import android.content.Context;

import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.auth.RelayTask;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.cloud.CloudSDK;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.common.KnoxBNRException;
import com.samsung.knox.securefolder.backuprestore.db.DBUtils;
import com.samsung.knox.securefolder.backuprestore.server.data.BackupDetails;
import com.samsung.knox.securefolder.backuprestore.server.data.KnoxBnRObject;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

    public class CurrentDeviceDetailsRequestThread extends Thread {
    private final Context mContext;
    private static final String TAG = CurrentDeviceDetailsRequestThread.class.getSimpleName();


    public CurrentDeviceDetailsRequestThread(Context context) {

        mContext = context;
    }

    @Override
    public void run() {
        try {
            KnoxLog.f(TAG, "CurrentDeviceDetailsRequestThread ");
            // Must come before any cloud call. If it throws, nothing is fetched and control goes
            // straight to the 221 response.
            init ();
            String ctid = CommonUtil.generateCTID (10);
            String cid = MetaManager.getInstance(mContext).getCID();
            // A set, so a type seen on many objects is stamped once per device entry. It is never
            // cleared, so keys from an earlier same-device entry are stamped again for later ones.
            Set<String> ApkList = new HashSet<String> ();

            for (BackupDetails backupDetails : CloudSDK.getDeviceList (MetaManager.getInstance (mContext).getCID (), BNRUtils.isSecureFolder())) {
                if (backupDetails.isSameDevice()) {
                    KnoxLog.f(TAG, "is same device true");
                    for (KnoxBnRObject knoxBnRObject: CloudSDK.restore(ctid, cid, backupDetails))
                    {
                        String mimeType = knoxBnRObject.getMimeType();
                        // Upper-cased with the root locale so the contains checks below match
                        // whatever the case or device language. Objects with no MIME type are
                        // skipped.
                        String type = mimeType != null ? mimeType.toUpperCase(Locale.ROOT) : null;

                        if (type != null ) {
                            // The first match in this order wins, so a type containing both IMAGE
                            // and ICON counts as IMAGE. Most branches store a fixed key, but
                            // VIDEO, documents and the fallback keep the whole upper-cased type;
                            // for example, video/mp4 becomes the key VIDEO/MP4.
                            if (type.contains("IMAGE")) {
                                ApkList.add("IMAGE");
                            } else if (type.contains("VIDEO")) {
                                ApkList.add(type);

                            }else if (type.contains("AUDIO")) {
                                ApkList.add("AUDIO");

                            }else if (type.contains("APK")) {
                                ApkList.add("APK");

                            }else if (type.contains("KNOX_SETTINGS")) {
                                ApkList.add("KNOX_SETTINGS");

                            }else if (type.contains("DAT")) {
                                ApkList.add("DAT");

                            }else if (type.contains("ICON")) {
                                ApkList.add("ICON");

                            }else if (type.contains("SAMSUNGNOTE")) {
                                ApkList.add("SAMSUNGNOTE");

                            }else if (type.contains("SNOTE")) {
                                ApkList.add("SNOTE");

                            }else if (type.contains("CAL_SETTINGS")) {
                                ApkList.add("CALENDAR");

                            }else if (type.contains("CONTACT_SETTINGS")) {
                                ApkList.add("CONTACTS");

                            }else if (DBUtils.isDocument(knoxBnRObject.getFilePath())) {
                                ApkList.add(type);
                            }

                            else
                                ApkList.add(type);
                        }
                    }


                    for (String backupTypekey : ApkList) {
                        KnoxLog.f(TAG, "Key" + backupTypekey);
                        BNRUtils.setBackupCompletionTime(mContext, backupTypekey, BNRUtils.getLastBackupTime(mContext));
                    }
                }
            }
            BNRManager.getInstance (mContext).sendResponse (220, null);

        } catch(KnoxBNRException e)
        {
            BNRManager.getInstance (mContext).sendResponse (221, null);
            e.printStackTrace();
        }
    }

    /**
     * Uses its own transaction id, separate from the one run uses. A non-zero result from
     * prepareAuthInformation, or any KnoxBNRException it throws, becomes code 305. No throws
     * clause is needed, so the exception is unchecked.
     */
    private void init() {
        String ctid = CommonUtil.generateCTID(10);
        String logTag = TAG + "_[" + ctid + "]";
        try {
            if (RelayTask.prepareAuthInformation (logTag, mContext, ctid) != 0 ) {
                throw new KnoxBNRException(305);
            }
        }
        catch(KnoxBNRException knoxBNRException)
        {
            throw new KnoxBNRException(305);

        }

    }

}
