/*
 * A delete request for one backed-up local path. Its execute only logs and returns true, and the
 * database work happens in onSuccess. On success it reports progress, confirms the request's row
 * still exists, marks and removes the path's rows in the backup tables, and finishes the transfer
 * once no delete entries are pending. On failure it resets the auto backup alarm, sends a response
 * through BNRManager and sets the current backup state.
 */
package com.samsung.knox.securefolder.backuprestore.request;

import android.content.Context;
import android.database.Cursor;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.autobackup.AutoBackupUtil;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.datatransfer.UploadHandler;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.common.util.KnoxLog;

public class DeleteRequest implements ICloudRequest {
    private static final String TAG = DeleteRequest.class.getSimpleName();
    private String localPath;
    private String mime_app_type;
    private int request_id;

    /**
     * Only the path, type and id are kept from the arguments, and later equality and hashing rely
     * on the path alone.
     */
    public DeleteRequest(String localPath, String recordId, String mime, int id, long size, long date,
            String hash) {
        this.localPath = localPath;
        this.mime_app_type = mime;
        this.request_id = id;
    }

    @Override
    public boolean execute() {
        KnoxLog.f(TAG, "Delete request - execute");
        return true;
    }

    @Override
    public void onSuccess() {
        KnoxLog.d(TAG, "Delete request - onSuccess");
        UploadHandler.updateProgress(BNRUtils.getFileNameFromPath(getLocalPath()), 1024L);
        boolean exists = DBHelper.getInstance(SFApplication.getAppContext())
                .exists(request_id, true, false);
        // A missing row means this request no longer belongs to the running backup. It returns
        // before any table is changed or the transfer is finished.
        if (!exists) {
            KnoxLog.i(TAG, "No entry in the table for this delete item: Backup got cancelled or new backup has started");
            return;
        }
        handleFileDeletedOnServer();
        checkDeleteCompleteAndFinish();
    }


    /**
     * Counts the delete entries still pending in backup_ops and completes the transfer only when
     * that count is 0. With a null cursor nothing happens, and the cursor is closed before
     * completion is called.
     */
    private void checkDeleteCompleteAndFinish() {
        Cursor cursor = DBHelper.getInstance(SFApplication.getAppContext())
                .getDeletePendingEntries("backup_ops");
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            if (count == 0) {
                KnoxLog.f(TAG, "checkDeleteCompleteAndFinish, All backup items handled");
                UploadHandler.completeTransfer(SFApplication.getAppContext());
            }
        }
    }

    private void handleFileDeletedOnServer() {
        //clear the entry from database
        DBHelper.getInstance(SFApplication.getAppContext())
                .updateColumnValue("backup_ops",
                        "operation_status", "local_path",
                        localPath, "COMPLETED");

        // The type check ignores case, so both apk and APK also mark the app ops rows under this
        // parent path COMPLETED and remove its backup_app rows.
        if (mime_app_type.equalsIgnoreCase("APK")) {
            DBHelper.getInstance(SFApplication.getAppContext())
                    .updateColumnValue("backup_app_ops", "operation_status",
                            "parent_path", localPath, "COMPLETED");

            DBHelper.getInstance(SFApplication.getAppContext())
                    .deleteUploadedItem("backup_app",
                            "parent_path", localPath);
        }
        // After the status updates, the path's row is removed from backup and from media_old, both
        // matched on the same local path.
        DBHelper.getInstance(SFApplication.getAppContext()).deleteUploadedItem(
                "backup", "local_path", localPath);
        DBHelper.getInstance(SFApplication.getAppContext())
                .executeDeleteSql(localPath, "media_old");
    }

    @Override
    public void onFailure() {
        KnoxLog.f(TAG, "Delete request - onFailure");
        Context context = SFApplication.getAppContext();
        boolean exists = DBHelper.getInstance(context).exists(request_id, true, false);

        if (!exists) {
            KnoxLog.i(TAG, "No entry in the table for this item: Backup got cancelled or new backup has started");
            return;
        }
        KnoxLog.d(TAG, "DELETE FAILED");
        // Reached only when the request's row still exists, so a failure from a stale request does
        // not reset the alarm or change the state.
        AutoBackupUtil.resetAutoBackupAlarm(context, false);

        BNRManager.getInstance(context).sendResponse(1, null);
        BNRUtils.setCurrentState(context, 8);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DeleteRequest)) {
            return false;
        }
        DeleteRequest otherRequest = (DeleteRequest) other;
        // Matches on path only, so two requests for the same file are equal whatever their ids. A
        // null or non-DeleteRequest argument gives false.
        return localPath.equals(otherRequest.getLocalPath());
    }

    @Override
    public int hashCode() {
        return localPath.hashCode();
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " : " + localPath;
    }

    public String getLocalPath() {
        return localPath;
    }


}
