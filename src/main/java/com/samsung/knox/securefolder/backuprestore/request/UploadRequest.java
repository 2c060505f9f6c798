/*
 * An upload request that sends one new backup object through UploadHandler.doUpload. On success it
 * records the object in the sync tables with op CREATE and then moves the backup on. Once no
 * create items remain it turns to deletes, and the transfer completes when those are empty too.
 * Both callbacks first check that the request's row still exists, so callbacks from a cancelled or
 * replaced backup return without writing. errorCode carries a KnoxBNRException code from execute
 * to onFailure.
 */
package com.samsung.knox.securefolder.backuprestore.request;

import android.content.Context;
import android.database.Cursor;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.common.KnoxBNRException;
import com.samsung.knox.securefolder.backuprestore.datatransfer.UploadHandler;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.backuprestore.server.APKObject;
import com.samsung.knox.securefolder.backuprestore.server.data.KnoxBnRObject;
import com.samsung.knox.securefolder.common.util.KnoxLog;

public class UploadRequest implements ICloudRequest {

    private final KnoxBnRObject bnRObject;
    private final int requestId;
    private final String ctid, cid;
    /**
     * Set only when execute catches a KnoxBNRException. Any other exception leaves it at 0, so
     * onFailure then reports 0.
     */
    private int errorCode = 0;
    private String cloudFileID;
    private String TAG = UploadRequest.class.getSimpleName();

    public UploadRequest(KnoxBnRObject bnRObject, int id, String ctid, String cid) {
        this.bnRObject = bnRObject;
        this.requestId = id;
        this.ctid = ctid;
        this.cid = cid;
    }

    public KnoxBnRObject getBnRObject() {
        return bnRObject;
    }

    public long getSize() {
        return bnRObject.getSize();
    }

    public long getDateModified() {
        return bnRObject.getTimestamp();
    }

    public String getMimeOrAppType() {
        return bnRObject.getMimeType();
    }

    public int getRequestID() {
        return requestId;
    }

    public String getLocalPath() {
        return bnRObject.getFilePath();
    }

    /**
     * Turns the object's revision into the string stored by updateTable; for example, revision 7
     * becomes "7".
     */
    public String getRevision() {
        return "" + bnRObject.getRevision();
    }

    public String getCtid() {
        return ctid;
    }

    public String getCid() {
        return cid;
    }

    public String getHash() {
        return bnRObject.getHash();
    }

    private APKObject getAPKObject() {
        return bnRObject.getAPKObject();
    }

    @Override
    public boolean execute() {

        try {
            KnoxLog.f(TAG, "Upload requests,Do Upload size " + getSize());
            UploadHandler.doUpload(this);
            return true;
        } catch (KnoxBNRException ex) {
            KnoxLog.f(TAG, "KnoxBNRException while backup - " + ex.toString());
            errorCode = ex.getExceptionCode();
            ex.printStackTrace();
        } catch (Exception ex) {
            KnoxLog.f(TAG, "Exception while backup - " + ex.toString());
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public void onSuccess() {

        int id = getRequestID();
        boolean exists = DBHelper.getInstance(SFApplication.getAppContext()).exists(id, true, false);
        if (!exists) {
            KnoxLog.f(TAG, "No entry in the table for this create item: Backup got cancelled or new backup has started");
            return;
        }
        String item = getMimeOrAppType();
        // For a type listed in FILEBNR_SUPPORTED_MIMETYPE, the backed-up table entries with that
        // mime_app_type are deleted before the new row is written.
        if (BNRUtils.FILEBNR_SUPPORTED_MIMETYPE.contains(item)) {
            KnoxLog.f(TAG, "File BNR Supported ? " + item);
            DBHelper.getInstance(SFApplication.getAppContext()).deleteBackedUpTableEntry("mime_app_type", item);
        }

        // The backup_ops row is written with op CREATE and the object's current hash and revision.
        // A setHash call made before this point changes the stored hash.
        KnoxLog.d(TAG, "App data already present:" + getLocalPath());
        //update in sync db
        DBHelper.getInstance(SFApplication.getAppContext()).updateTable(
                "backup_ops", getLocalPath(), getDateModified(), getSize(),
                "CREATE", getHash(), getRevision(),
                null);


        // For an APK with an APK object, the app data row is written, and the icon row only when
        // the app data file is present as well.
        if (getMimeOrAppType().equalsIgnoreCase("APK") && null != getAPKObject()) {
            KnoxBnRObject appDataFile = getAPKObject().getAppDataFile();
            if (appDataFile != null) {
                DBHelper.getInstance(SFApplication.getAppContext()).updateTable(
                        "backup_app_ops", appDataFile.getFilePath(),
                        appDataFile.getTimestamp(), appDataFile.getSize(),
                        "CREATE", appDataFile.getHash(), "" + appDataFile.getRevision(),
                        null);
                KnoxBnRObject appIconFile = getAPKObject().getAppIconFile();
                if (appIconFile != null) {
                    DBHelper.getInstance(SFApplication.getAppContext()).updateTable(
                            "backup_app_ops", appIconFile.getFilePath(),
                            appIconFile.getTimestamp(), appIconFile.getSize(),
                            "CREATE", appIconFile.getHash(), "" + appIconFile.getRevision(),
                            null);
                }
            }
        }
        // UploadHandler.onSuccess runs only after the rows are written, and the next phase starts
        // last.
        UploadHandler.onSuccess(this);
        executeOtherRequests();
    }

    /**
     * Runs once no create items remain. It builds delete requests and completes the transfer only
     * if none were made. For example, 0 create items and 2 deletes made queues those deletes,
     * while 0 and 0 calls completeTransfer. A null cursor or any remaining create item leaves
     * everything unchanged.
     */
    private void executeOtherRequests() {
        Context context = SFApplication.getAppContext();
        Cursor cursor = DBHelper.getInstance(context)
                .getCreateBackupItems();
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            if (count == 0) {
                //No pending requests. Now handle deletions
                KnoxLog.f(TAG, "Adding Delete requests");
                int length = UploadHandler.makeDeleteRequests();
                KnoxLog.f(TAG, "Delete requests:" + length);
                if (length == 0) {
                    //Nothing is left to create or update or delete
                    KnoxLog.f(TAG, "Calling - completeTransfer");
                    UploadHandler.completeTransfer(context);
                }
            }
        }
    }

    @Override
    public void onFailure() {

        KnoxLog.f(TAG, "UploadRequest:Fail!, Size: " + getSize());
        KnoxLog.i("KnoxBNR", " " + getLocalPath());
        int id = getRequestID();
        boolean exists = DBHelper.getInstance(SFApplication.getAppContext()).exists(id, true, false);
        // A missing row means this failure belongs to a cancelled or replaced backup, so it is not
        // passed to UploadHandler.
        if (!exists) {
            KnoxLog.f(TAG, "No entry in the table for this item: Backup got cancelled or new" + " backup has started, requestID : " + id);
            return;
        }
        UploadHandler.onFailure(this, errorCode);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " : " + bnRObject.getFilePath();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UploadRequest)) {
            return false;
        }
        UploadRequest otherRequest = (UploadRequest) other;
        // Equality and hash use only the local path, so duplicate uploads of one file collapse
        // into one in hash-based collections.
        return getLocalPath().equals(otherRequest.getLocalPath());
    }

    @Override
    public int hashCode() {
        return getLocalPath().hashCode();
    }

    /** The id the server gave the uploaded file. */
    public void setCloudFileID(String cloudFileID) {
        this.cloudFileID = cloudFileID;
    }

    /**
     * Writes the hash into the shared backup object, so getHash and the row written in onSuccess
     * both see the new value.
     */
    public void setHash(String hash) {
        bnRObject.setHash(hash);
    }
}
