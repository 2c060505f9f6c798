/*
 * Keeps the local SQLite state for Secure Folder backup and restore: queues of pending backup and
 * restore operations, records of items already backed up, two snapshots of the media provider that
 * three views compare, Smart Switch file lists and settings, and log rows. One shared instance
 * from getInstance opens the database once and holds the readable and writable handles that every
 * method uses. The views compare media_new with media_old, so their rows depend on media_old
 * holding the earlier snapshot, which updateMediaOld and populateMediaOldFromBackupTable write.
 * handleTableView turns view rows into queued CREATE, UPDATE or DELETE rows in backup_ops. Restore
 * rows carry a status, and the getDownloaded methods select rows whose status is DOWNLOAD, split
 * by type.
 */
package com.samsung.knox.securefolder.backuprestore.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.samsung.android.securefolder.fwwrapper.PmWrapper;
import com.samsung.android.securefolder.fwwrapper.PpmWrapper;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.common.BackupAndRestoreConstant;
import com.samsung.knox.securefolder.backuprestore.server.data.KnoxBnRObject;
import com.samsung.knox.securefolder.common.Constants;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.infrastructure.BNRLogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Schema text comes from the nested classes with a getCreateSQL method, run by onCreate and
 * onUpgrade; the nested classes holding only string constants name the columns that the query
 * methods filter and read.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * The tag ends with the user id of the running process, so log lines from different users can
     * be told apart.
     */
    private static final String TAG = "SF::BNRDBHelper:" + UserHandleWrapper.semGetMyUserId();

    public static final String DB_NAME = "knoxbnr.db";

    //CHANGE DB VERSION ALWAYS IF DATABASE IS MODIFIED.
    // DROP statements for all the tables of the previous version should be added into onUpgrade .
    public static final int DB_VERSION = 12;

    // QUERIES AND TABLE NAMES - START

    //BACKUPS CREATE STATEMENT
    public static final String TABLE_BACKUP_OPS = "backup_ops";
    /**
     * The single shared helper, created lazily inside the synchronized getInstance and never
     * reset.
     */
    private static DBHelper instance;
    /**
     * Queue of pending backup work, one row per file path because local_path is UNIQUE;
     * insertTable fills new rows with status WAITING and retry count 0.
     */
    public static final class BackupTableOps {
        public static String getCreateSQL() {
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ");
            builder.append(TABLE_BACKUP_OPS);
            builder.append(" (");
            builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
            builder.append("local_path TEXT UNIQUE NOT NULL,");
            builder.append("local_last_modified INTEGER, ");
            builder.append("server_upload_time INTEGER,");
            builder.append("operation_type TEXT,");
            builder.append("operation_status TEXT,");
            builder.append("mime_app_type TEXT,");
            builder.append("retry_count INTEGER,");
            builder.append("size INTEGER,");
            builder.append("hash TEXT,");
            builder.append("datetaken INTEGER,");
            builder.append("revision TEXT");
            builder.append(");");
            return builder.toString();
        }
    }

    /**
     * Used by onUpgrade, which drops this queue and creates it again empty.
     */
    public static final String DROP_BACKUP_TABLE_OPS = "DROP TABLE IF EXISTS " + TABLE_BACKUP_OPS + ";";
    /**
     * Column names shared by the backup tables; backup_ops has neither itemId nor parent_path,
     * backup has itemId only, and the two app tables have both.
     */
    public static final class BackupItem {
        public static final String _id = "_id";
        public static final String localPath = "local_path";
        public static final String localLastModified = "local_last_modified";
        public static final String serverUploadTime = " server_upload_time";
        public static final String operationType = "operation_type";
        public static final String operationStatus = "operation_status";
        public static final String mimeOrAppType = "mime_app_type";
        public static final String retryCount = "retry_count";
        public static final String size = "size";
        public static final String hash = "hash";
        public static final String dateTaken = "datetaken";
        public static final String revision = "revision";
        public static final String itemId = "itemId";
        public static final String parentPath = "parent_path";
    }

    //BACKUPS CREATE STATEMENT FOR APKs
    public static final String TABLE_BACKUP_APP_OPS = "backup_app_ops";
    public static final String DROP_BACKUP_APP_TABLE_OPS = "DROP TABLE IF EXISTS " + TABLE_BACKUP_APP_OPS + ";";
    /**
     * Queue for app-related files; parent_path points at a local_path in backup_ops, and
     * getCreateBackupAppItems and getAppDataForAPK select rows by it.
     */
    public static final class BackupAppTableOps {
        public static String getCreateSQL() {
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ");
            builder.append(TABLE_BACKUP_APP_OPS);
            builder.append(" (");
            builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
            builder.append("local_path TEXT UNIQUE NOT NULL,");
            builder.append("local_last_modified INTEGER,");
            builder.append("operation_type TEXT,");
            builder.append("operation_status TEXT,");
            builder.append("mime_app_type TEXT,");
            builder.append("retry_count INTEGER,");
            builder.append("size INTEGER,");
            builder.append("hash TEXT,");
            builder.append("datetaken INTEGER,");
            builder.append("revision TEXT,");
            builder.append("itemId TEXT,");
            builder.append("parent_path TEXT,");
            builder.append(" FOREIGN KEY(parent_path) REFERENCES backup_ops(local_path)");
            builder.append(");");
            return builder.toString();
        }
    }

    public static final String TABLE_BNR_LOGS = "backup_restore_logs";

    /**
     * Log rows with a text timestamp; deleteOldData trims this table by _id ranges.
     */
    public static final class BackupAndRestoreLogs {
        public static String getCreateSQL() {
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ");
            builder.append(TABLE_BNR_LOGS);
            builder.append(" (");
            builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
            builder.append("timestamp TEXT,");
            builder.append("text TEXT");
            builder.append(");");
            return builder.toString();
        }
    }

    public static final String TABLE_RESTORE_APP_OPS = "restore_app_ops";

    /**
     * Same columns as restore_ops plus parent_path; itemID and local_path are each UNIQUE, so a
     * second row with either value already present is rejected.
     */
    public static final class RestoreAppTableOps {
        public static String getCreateSQL() {
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ");
            builder.append(TABLE_RESTORE_APP_OPS);
            builder.append(" (");
            builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
            builder.append("itemID TEXT UNIQUE NOT NULL,");
            builder.append("local_path TEXT UNIQUE NOT NULL,");
            builder.append("server_path TEXT NOT NULL,");
            builder.append("revision TEXT NOT NULL,");
            builder.append("temp_path TEXT NOT NULL,");
            builder.append("operation_status TEXT,");
            builder.append("mime_app_type TEXT,");
            builder.append("retry_count INTEGER,");
            builder.append("size INTEGER,");
            builder.append("datetaken INTEGER,");
            builder.append("hash TEXT,");
            builder.append(" parent_path TEXT,");
            builder.append(" FOREIGN KEY(parent_path) REFERENCES restore_ops(local_path)");
            builder.append(");");
            return builder.toString();
        }
    }

    //BACKUPS CREATE STATEMENT
    public static final String TABLE_BACKUP = "backup";
    public static final String DROP_BACKUP_TABLE = "DROP TABLE IF EXISTS " + TABLE_BACKUP + ";";

    /**
     * Record of items already uploaded; insertTable stores rows here as COMPLETED with hash and
     * itemId, and updateTable can mark a DELETE row TRASHED, which getTrashedItems reads.
     */
    public static final class BackupTable {
        public static String getCreateSQL() {
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ");
            builder.append(TABLE_BACKUP);
            builder.append(" (");
            builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
            builder.append("local_path TEXT UNIQUE NOT NULL,");
            builder.append("local_last_modified INTEGER, ");
            builder.append("server_upload_time INTEGER,");
            builder.append("operation_type TEXT,");
            builder.append("operation_status TEXT,");
            builder.append("mime_app_type TEXT,");
            builder.append("retry_count INTEGER,");
            builder.append("size INTEGER,");
            builder.append("hash TEXT,");
            builder.append("datetaken INTEGER,");
            builder.append("revision TEXT,");
            builder.append("itemId TEXT");
            builder.append(");");
            return builder.toString();
        }
    }

    //BACKUPS CREATE STATEMENT FOR APKs
    public static final String TABLE_BACKUP_APP = "backup_app";
    public static final String DROP_BACKUP_APP_TABLE = "DROP TABLE IF EXISTS " + TABLE_BACKUP_APP + ";";

    /**
     * Uploaded-item record for app files, with parent_path pointing at a local_path in backup.
     */
    public static final class BackupAppTable {
        public static String getCreateSQL() {
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ");
            builder.append(TABLE_BACKUP_APP);
            builder.append(" (");
            builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
            builder.append("local_path TEXT UNIQUE NOT NULL,");
            builder.append("local_last_modified INTEGER,");
            builder.append("operation_type TEXT,");
            builder.append("operation_status TEXT,");
            builder.append("mime_app_type TEXT,");
            builder.append("retry_count INTEGER,");
            builder.append("size INTEGER,");
            builder.append("hash TEXT,");
            builder.append("datetaken INTEGER,");
            builder.append("revision TEXT,");
            builder.append("itemId TEXT,");
            builder.append(" parent_path TEXT,");
            builder.append(" FOREIGN KEY(parent_path) REFERENCES backup(local_path)");
            builder.append(");");
            return builder.toString();
        }
    }

    //Restore create statement
    public static final String TABLE_RESTORE_OPS = "restore_ops";
    public static final String DROP_RESTORE_TABLE = "DROP TABLE IF EXISTS " + TABLE_RESTORE_OPS + ";";
    /**
     * Restore queue; itemID, local_path, server_path, revision and temp_path are NOT NULL, so an
     * insert lacking any of them fails, and itemID and local_path must each be unique.
     */
    public static final class RestoreTable {
        public static String getCreateSQL() {

            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ");
            builder.append(TABLE_RESTORE_OPS);
            builder.append(" (");
            builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
            builder.append("itemID TEXT UNIQUE NOT NULL,");
            builder.append("local_path TEXT UNIQUE NOT NULL,");
            builder.append("server_path TEXT NOT NULL,");
            builder.append("revision TEXT NOT NULL,");
            builder.append("temp_path TEXT NOT NULL,");
            builder.append("operation_status TEXT,");
            builder.append("mime_app_type TEXT,");
            builder.append("retry_count INTEGER,");
            builder.append("size INTEGER,");
            builder.append("datetaken INTEGER,");
            builder.append("hash TEXT");
            builder.append(");");
            return builder.toString();
        }
    }

    public static final String TABLE_MEDIA_NEW = "media_new";
    // CREATE TABLE MEDIA_NEW is used to insert all the new value - new media_db table
    public static final String DROP_MEDIA_NEW = "DROP TABLE IF EXISTS " + TABLE_MEDIA_NEW + ";";
    /**
     * Current media snapshot; _id is UNIQUE but not AUTOINCREMENT, so rows keep the media provider
     * id they were copied with and a repeated id is rejected.
     */
    public static final class MediaNew {
        public static String getCreateSQL() {

            final StringBuilder builder=new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ");
            builder.append(TABLE_MEDIA_NEW);
            builder.append(" (");
            builder.append("_id INTEGER UNIQUE NOT NULL,");
            builder.append("_data TEXT,");
            builder.append("_size INTEGER,");
            builder.append("date_added INTEGER,");
            builder.append("date_modified INTEGER,");
            builder.append("datetaken INTEGER,");
            builder.append("mime_type TEXT");
            builder.append(");");
            return builder.toString();
        }
    }

    // CREATE TABLE MEDIA_OLD is used to insert all the old content of media_DB - old media_db table
    public static final String TABLE_MEDIA_OLD = "media_old";
    public static final String DROP_MEDIA_OLD = "DROP TABLE IF EXISTS " + TABLE_MEDIA_OLD + ";";
    /**
     * Earlier media snapshot with the same columns as media_new, filled by updateMediaOld or by
     * populateMediaOldFromBackupTable.
     */
    public static final class MediaOld {
        public static String getCreateSQL() {

            final StringBuilder builder =new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ");
            builder.append(TABLE_MEDIA_OLD);
            builder.append(" (");
            builder.append("_id INTEGER UNIQUE NOT NULL,");
            builder.append("_data TEXT,");
            builder.append("_size INTEGER,");
            builder.append("date_added INTEGER,");
            builder.append("date_modified INTEGER,");
            builder.append("datetaken INTEGER,");
            builder.append("mime_type TEXT");
            builder.append(");");
            return builder.toString();
        }
    }

    /**
     * Column names as the media provider uses them, reused unchanged as the columns of media_new
     * and media_old so provider rows copy straight across.
     */
    public static final class MediaDB {
        public static final String id = "_id";
        public static final String data = "_data";
        public static final String size = "_size";
        public static final String dateAdded = "date_added";
        public static final String dateModified = "date_modified";
        public static final String dateTaken = "datetaken";
        public static final String mimeType = "mime_type";
    }

    public static final String VIEW_MEDIA_CREATED = "media_created";
    /**
     * Rows of media_new whose _data path is absent from media_old. Example: media_new holds /a.jpg
     * and /b.jpg, media_old holds /a.jpg, so the view shows only /b.jpg.
     */
    public static final class MediaCreated {
        public static String getCreateSQL() {
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE VIEW IF NOT EXISTS ");
            builder.append(VIEW_MEDIA_CREATED);
            builder.append(" AS SELECT * FROM ");
            builder.append(TABLE_MEDIA_NEW);
            builder.append(" WHERE NOT EXISTS (");
            builder.append(" SELECT * FROM ");
            builder.append(TABLE_MEDIA_OLD);
            builder.append(" WHERE ");
            builder.append(TABLE_MEDIA_OLD);
            builder.append(".");
            builder.append(MediaDB.data);
            builder.append("=");
            builder.append(TABLE_MEDIA_NEW);
            builder.append(".");
            builder.append(MediaDB.data);
            builder.append(");");
            return builder.toString();
        }
    }

    public static final String VIEW_MEDIA_UPDATED = "media_updated";
    /**
     * Rows of media_new whose path is also in media_old with a different date_modified. Example:
     * /a.jpg with old date 100 and new date 120 appears; with both at 100 it does not.
     */
    public static final class MediaUpdated {
        public static String getCreateSQL() {
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE VIEW IF NOT EXISTS ");
            builder.append(VIEW_MEDIA_UPDATED);
            builder.append(" AS SELECT * FROM ");
            builder.append(TABLE_MEDIA_NEW);
            builder.append(" WHERE EXISTS (");
            builder.append(" SELECT * FROM ");
            builder.append(TABLE_MEDIA_OLD);
            builder.append(" WHERE ");
            builder.append(TABLE_MEDIA_OLD);
            builder.append(".");
            builder.append(MediaDB.data);
            builder.append("=");
            builder.append(TABLE_MEDIA_NEW);
            builder.append(".");
            builder.append(MediaDB.data);
            builder.append(" AND ");
            builder.append(TABLE_MEDIA_OLD);
            builder.append(".");
            builder.append(MediaDB.dateModified);
            builder.append("!=");
            builder.append(TABLE_MEDIA_NEW);
            builder.append(".");
            builder.append(MediaDB.dateModified);
            builder.append(");");
            return builder.toString();
        }
    }

    public static final String VIEW_MEDIA_DELETED = "media_deleted";
    /**
     * Rows of media_old whose path is absent from media_new, so the columns come from the older
     * snapshot.
     */
    public static final class MediaDeleted {
        public static String getCreateSQL() {
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE VIEW IF NOT EXISTS ");
            builder.append(VIEW_MEDIA_DELETED);
            builder.append(" AS SELECT * FROM ");
            builder.append(TABLE_MEDIA_OLD);
            builder.append(" WHERE NOT EXISTS (");
            builder.append(" SELECT * FROM ");
            builder.append(TABLE_MEDIA_NEW);
            builder.append(" WHERE ");
            builder.append(TABLE_MEDIA_OLD);
            builder.append(".");
            builder.append(MediaDB.data);
            builder.append("=");
            builder.append(TABLE_MEDIA_NEW);
            builder.append(".");
            builder.append(MediaDB.data);
            builder.append(");");
            return builder.toString();
        }
    }

    // QUERIES AND TABLE NAMES - END

    private static final int DELETE_COUNT = 5;
    private static final int LOGS_MAX_ROWS = 200;

    /**
     * Handle for every insert, update and delete; opened once in the constructor and kept for the
     * life of the instance.
     */
    private SQLiteDatabase writableDatabase = null;
    private SQLiteDatabase readableDatabase = null;

    /**
     * Context given to the first getInstance call; only the PmWrapper lookup uses it, while other
     * methods take the application context from SFApplication.
     */
    private Context mContext = null;

    /**
     * Opening both handles here makes SQLiteOpenHelper run onCreate or onUpgrade inside the first
     * getInstance call, so schema errors surface there.
     */
    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
        readableDatabase = getReadableDatabase();
        writableDatabase = getWritableDatabase();
    }

    public static final String TABLE_BACKUP_SMARTSWITCH = "backup_smartswitch";
    private static final String DROP_BACKUP_TABLE_SMARTSWITCH = "DROP TABLE IF EXISTS " + TABLE_BACKUP_SMARTSWITCH + ";";

    /**
     * File list for Smart Switch backup; _id is a plain INTEGER holding the media provider id for
     * media rows and staying null for APK rows, while local_path stays unique.
     */
    public static final class BackupSSTable {
        public static String getCreateSQL() {
            // The log line is written every time the SQL is built, including from onUpgrade.
            KnoxLog.f(TAG,"Backup SS table created");
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ");
            builder.append(TABLE_BACKUP_SMARTSWITCH);
            builder.append(" (");
            builder.append("_id INTEGER,");
            builder.append("local_path TEXT UNIQUE NOT NULL,");
            builder.append("mime_app_type TEXT,");
            builder.append("size INTEGER");
            builder.append(");");
            return builder.toString();
        }
    }

    public static final String TABLE_RESTORE_SMARTSWITCH = "restore_smartswitch";
    private static final String DROP_RESTORE_TABLE_SMARTSWITCH = "DROP TABLE IF EXISTS " + TABLE_RESTORE_SMARTSWITCH + ";";

    /**
     * Per-file Smart Switch restore results; the AUTOINCREMENT _id is what
     * storeSSRestoreDataResult uses to find a row.
     */
    public static final class RestoreSSTable {
        public static String getCreateSQL() {
            KnoxLog.f(TAG,"Restore SS table created");
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ");
            builder.append(TABLE_RESTORE_SMARTSWITCH);
            builder.append(" (");
            builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
            builder.append("category TEXT,");
            builder.append("file_path TEXT,");
            builder.append("size INTEGER,");
            builder.append("decryption_result BOOLEAN,");
            builder.append("restore_result BOOLEAN,");
            builder.append("error_message TEXT");
            builder.append(");");
            return builder.toString();
        }
    }

    public static final class SSRestoreItem{
        public static final String _id = "_id";
        public static final String filePath = "file_path";
        public static final String size = "size";
        public static final String category = "category";
        public static final String decryptionResult = "decryption_result";
        public static final String restoreResult = "restore_result";
        public static final String errorMessage = "error_message";
    }

    public static final String TABLE_BNR_SETTINGS = "bnr_settings";
    private static final String DROP_TABLE_BNR_SETTINGS = "DROP TABLE IF EXISTS " + TABLE_BNR_SETTINGS + ";";

    /**
     * Key and state pairs; setting_name has no UNIQUE constraint, so setSmartSwitchRestoreState
     * updates first and inserts only when no row matched, keeping one row per name.
     */
    public static final class BNRSettingsTable {
        public static String getCreateSQL() {
            KnoxLog.f(TAG,"Restore SS table created");
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ");
            builder.append(TABLE_BNR_SETTINGS);
            builder.append(" (");
            builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
            builder.append("setting_name TEXT,");
            builder.append("current_state INTEGER");
            builder.append(");");
            return builder.toString();
        }
    }

    public static final class BNRSettingsItem {
        public static final String _id = "_id";
        public static final String setting_name = "setting_name";
        public static final String current_state = "current_state";
    }

    public static final class BackupAndRestoreLog {
        public static final String _id = "_id";
        public static final String timeStamp = "timestamp";
        public static final String text = "text";
    }

    /**
     * Column names shared by restore_ops and restore_app_ops; parent_path exists only in
     * restore_app_ops.
     */
    public static final class RestoreItem {
        public static final String itemID = "itemID";
        public static final String localPath = "local_path";
        public static final String serverPath = "server_path";
        public static final String revision = "revision";
        public static final String tempPath = "temp_path";
        public static final String operationStatus = "operation_status";
        public static final String mimeOrAppType = "mime_app_type";
        public static final String retryCount = "retry_count";
        public static final String size = "size";
        public static final String dateTaken = "datetaken";
        public static final String hash = "hash";
        public static final String parentPath = "parent_path";
    }

    /**
     * Synchronized so two threads cannot each build a helper; the context of the first call is
     * kept and later contexts are not used.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context);
        }
        return instance;
    }


    /**
     * For one category, drops queued DELETE rows from backup_ops, but only when the queue has no
     * CREATE or UPDATE row for that category and media_new has no row for it either.
     */
    public void removeAllDeleteBackupOperations(String category){
        // Only AUDIO, IMAGE, VIDEO and DOCUMENTS set a flag; any other string leaves the flag at
        // -1 and matches none of the filter cases below.
        int category_flag = -1;
        switch(category){
            case "AUDIO":{
                category_flag = 0;
            }
            break;
            case "IMAGE":{
                category_flag = 1;
            }
            break;
            case "VIDEO":{
                category_flag = 2;
            }
            break;
            case "DOCUMENTS":{
                category_flag = 3;
            }
            break;
        }
        String ExtraSelection = "";
        switch(category_flag){
            case 0:{
                ExtraSelection = BackupItem.mimeOrAppType +" LIKE '%AUDIO%'";
            }
            break;
            case 1:{
                ExtraSelection = BackupItem.mimeOrAppType +" LIKE '%IMAGE%'";
            }
            break;
            case 2:{
                ExtraSelection = BackupItem.mimeOrAppType +" LIKE '%VIDEO%'";
            }
            break;
            case 3:{
                // Documents match on the stored type or on a substring of the path; LIKE in SQLite
                // ignores ASCII case and the patterns match anywhere, so /x/docs/a.jpg also
                // matches '%doc%'.
                ExtraSelection = "("  + BackupItem.mimeOrAppType + " = 'DOCUMENTS' OR " + BackupItem.localPath +
                        " like '%doc%' OR " + BackupItem.localPath +
                        " like '%docx%' OR " + BackupItem.localPath +
                        " like '%hwp%' OR " + BackupItem.localPath +
                        " like '%pdf%' OR " + BackupItem.localPath +
                        " like '%ppt%' OR " + BackupItem.localPath +
                        " like '%pptx%' OR " + BackupItem.localPath +
                        " like '%xks%' OR " + BackupItem.localPath +
                        " like '%gul%' OR " + BackupItem.localPath +
                        " like '%txt%' OR " + BackupItem.localPath +
                        " like '%xlsx%' OR " + BackupItem.localPath +
                        " like '%xls%' OR " + BackupItem.localPath +
                        " like '%html%' OR " + BackupItem.localPath +
                        " like '%htm%')";
            }
            break;
        }

        // For IMAGE this gives "(operation_type='CREATE' OR operation_type='UPDATE') AND
        // mime_app_type LIKE '%IMAGE%'".
        String create_selection =  "(" + BackupItem.operationType + "='CREATE'" + " OR " + BackupItem.operationType + "='UPDATE') AND "+ ExtraSelection;

        Cursor cursorOps = readableDatabase.query(TABLE_BACKUP_OPS,
                new String[]{"_id"},
                create_selection, null, null, null, null);
        int count = 0;
        // count is set only when the cursor has a first row, so an empty result or a null cursor
        // leaves it at 0.
        if (cursorOps != null) {
            if(cursorOps.moveToFirst())
                count = cursorOps.getCount();
            cursorOps.close();
        }
        KnoxLog.f(TAG, "[removeAllDeleteBackupOperations], Number of item  : " + count);
        if(count == 0){
            KnoxLog.f(TAG,"There is no CREATE and UPDATE entry for "+category);
            ArrayList<String> categories = new ArrayList<String>();
            categories.add(category);
            String selection = DBUtils.formSelection(categories);
            String[] selectionArgs = DBUtils.formArguments(categories);
            // The category filter for media_new comes from DBUtils with bound arguments, unlike
            // the literal filter used on backup_ops.
            Cursor cursor = readableDatabase.query(TABLE_MEDIA_NEW, null,
                    selection, selectionArgs, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst())
                    count = cursor.getCount();
                cursor.close();
            }
            KnoxLog.f(TAG,"[removeAllDeleteBackupOperations], count : " + count);

            // Reached only when both counts are 0; delete returns the number of DELETE rows
            // removed for the category.
            if(count == 0) {
                String delete_selection = BackupItem.operationType
                        + "='DELETE' AND "+ExtraSelection;

                count = writableDatabase.delete(TABLE_BACKUP_OPS,delete_selection,null);
                KnoxLog.d(TAG, "Deleted : " + count);
            }
        }
    }


    /**
     * Builds one row for any of the four backup tables; the common columns are always set and the
     * status, hash, itemId and parent_path columns depend on which table is named.
     */
    public void insertTable(String tableName, String localPath, long localTime,
            String mimeOrAppType, long size, String operationType, String fileHash,
            String revision, String itemId, long dateTaken, String parentPath) {

        ContentValues values = new ContentValues();
        values.put(BackupItem.localPath, localPath);
        values.put(BackupItem.localLastModified, localTime);
        values.put(BackupItem.operationType, operationType);
        values.put(BackupItem.mimeOrAppType, mimeOrAppType);
        values.put(BackupItem.size, size);
        values.put(BackupItem.dateTaken, dateTaken);
        values.put(BackupItem.revision, revision);

        // Queue tables start at WAITING with retry count 0 and no hash; record tables start at
        // COMPLETED with hash and itemId; any other table name gets only the common columns.
        if (tableName.equals(TABLE_BACKUP_OPS)) {
            values.put(BackupItem.operationStatus, "WAITING");
            values.put(BackupItem.retryCount, 0x00000000);
        } else if (tableName.equals(TABLE_BACKUP)) {
            values.put(BackupItem.operationStatus, "COMPLETED");
            values.put(BackupItem.hash, fileHash);
            values.put(BackupItem.itemId, itemId);
        } else if (tableName.equals(TABLE_BACKUP_APP_OPS)) {
            values.put(BackupItem.operationStatus, "WAITING");
            values.put(BackupItem.retryCount, 0x00000000);
            values.put(BackupItem.parentPath, parentPath);
        } else if (tableName.equals(TABLE_BACKUP_APP)) {
            values.put(BackupItem.operationStatus, "COMPLETED");
            values.put(BackupItem.hash, fileHash);
            values.put(BackupItem.itemId, itemId);
            values.put(BackupItem.parentPath, parentPath);
        }

        // insert does not throw on a constraint failure and returns -1, so a path already present
        // in the table is silently not added and keeps its old row.
        writableDatabase.insert(tableName, null, values);

    }

    /**
     * Rewrites the row whose local_path matches; the path itself, type, date taken and parent_path
     * are left as they were.
     */
    public void updateTable(String tableName, String localPath, long localTime, long size,
            String operationType, String fileHash, String revision, String itemId) {
        KnoxLog.d("KnoxBNR", "updateTable for -" + localPath);
        String strFilter = BackupItem.localPath + " = ?";
        String[] args = { localPath };

        ContentValues values = new ContentValues();
        values.put(BackupItem.localLastModified, localTime);
        values.put(BackupItem.size, size);
        values.put(BackupItem.operationType, operationType);
        values.put(BackupItem.hash, fileHash);
        values.put(BackupItem.revision, revision);
        // CREATE and UPDATE become COMPLETED and DELETE becomes TRASHED; any other operation type
        // leaves the status unchanged, and operationType must not be null.
        if (operationType.equals("UPDATE")
                || operationType.equals("CREATE")) {
            values.put(BackupItem.operationStatus, "COMPLETED");
        } else if (operationType.equals("DELETE")) {
            values.put(BackupItem.operationStatus, "TRASHED");
        }
        // Only the record tables carry itemId, so queue tables never get it here.
        if (tableName.equals(TABLE_BACKUP) || tableName.equals(TABLE_BACKUP_APP)) {
            values.put(BackupItem.itemId, itemId);
        }
        writableDatabase.update(tableName, values, strFilter, args);

    }

    /**
     * Sets one column on every row where the named column equals filtervalue; the column names are
     * placed in the SQL as given while the values are bound.
     */
    public void updateColumnValue(String tableName, String column, String filter,
            String filtervalue, String value) {
        KnoxLog.d("KnoxBNR", "updateOperation for -" + filtervalue);
        ContentValues values = new ContentValues();
        String strFilter = filter + " = ?";
        String[] args = { filtervalue };
        values.put(column, value);
        writableDatabase.update(tableName, values, strFilter, args);
    }

    /**
     * Adds one WAITING restore row with retry count 0; revision arrives as an int and is stored in
     * the TEXT column.
     */
    public void insertRestoreTable(String tableName, String itemID, String localPath,
            String serverPath, int revision, String tempPath, String mimeOrAppType, long size,
            String hash, long dateTaken, String parentPath) {

        ContentValues values = new ContentValues();

        values.put(RestoreItem.itemID, itemID);
        values.put(RestoreItem.localPath, localPath);
        values.put(RestoreItem.serverPath, serverPath);
        values.put(RestoreItem.tempPath, tempPath);
        values.put(RestoreItem.operationStatus, "WAITING");
        values.put(RestoreItem.mimeOrAppType, mimeOrAppType);
        values.put(RestoreItem.retryCount, 0x00000000);
        values.put(RestoreItem.revision, revision);
        values.put(RestoreItem.size, size);
        values.put(RestoreItem.hash, hash);
        values.put(RestoreItem.dateTaken, dateTaken);
        // parent_path is written only for restore_app_ops, the one restore table that has that
        // column.
        if (tableName.equals(TABLE_RESTORE_APP_OPS)){
            values.put(RestoreItem.parentPath, parentPath);
        }
        // res is the new row id, or -1 when a NOT NULL or UNIQUE rule rejected the row.
        long res = writableDatabase.insert(tableName, null, values);

        KnoxLog.d(TAG,"  insertRestoreTable "+res);
    }

    /**
     * All queued backup rows still waiting, of every operation type; the caller owns and must
     * close the cursor.
     */
    public Cursor getBackupItems() {
        String strFilter = "operation_status='WAITING'";
        Cursor cursor = readableDatabase
                .query(TABLE_BACKUP_OPS, null, strFilter, null, null, null, null);
        return cursor;
    }

    /**
     * Waiting UPDATE rows joined to their uploaded record by path, so each row carries the queue's
     * new size and revision with the hash stored at the last upload; queue rows with no record row
     * are left out.
     */
    public Cursor getUpdateBackupItems() {
        String selectionJoin ="SELECT "
                + "OPS." + BackupItem.localPath
                + " , " + "OPS." + BackupItem.localLastModified
                + " , " + "OPS." + BackupItem._id
                + " , " + "OPS." + BackupItem.mimeOrAppType
                + " , " + "OPS." + BackupItem.size
                + " , " + "OPS." + BackupItem.revision
                + " , " + "MAIN." + BackupItem.hash
                + " FROM " + TABLE_BACKUP_OPS + " OPS"
                + " INNER JOIN " + TABLE_BACKUP + " MAIN"
                + " ON OPS." + BackupItem.localPath
                + " =  MAIN."+ BackupItem.localPath
                + " WHERE OPS." + BackupItem.operationStatus
                + " = 'WAITING' AND OPS." + BackupItem.operationType
                + " = 'UPDATE'" + ";";
        Cursor cursor = readableDatabase
                .rawQuery(selectionJoin,null);
        return cursor;
    }

    /**
     * Same UPDATE rows as above but without the join, so rows lacking an uploaded record are
     * included and no hash column comes from backup.
     */
    public Cursor getUpdatePendingEntries() {
        String strFilter = "operation_status='WAITING' AND operation_type = 'UPDATE'";
        Cursor cursor = readableDatabase
                .query(TABLE_BACKUP_OPS, null, strFilter, null, null, null, null);
        return cursor;
    }

    public Cursor getCreateBackupItems() {
        String strFilter = "operation_status='WAITING' AND operation_type = 'CREATE'";
        Cursor cursor = readableDatabase
                .query(TABLE_BACKUP_OPS, null, strFilter, null, null, null, null);
        return cursor;
    }
    /**
     * Waiting CREATE rows in the app queue whose parent_path equals the given path, bound as an
     * argument.
     */
    public Cursor getCreateBackupAppItems(String path) {
        String strFilter = "operation_status='WAITING' AND operation_type = 'CREATE' AND " + BackupItem.parentPath
                + " = ?";
        Cursor cursor = readableDatabase
                .query(TABLE_BACKUP_APP_OPS, null, strFilter, new String[] { path }, null, null, null);
        return cursor;
    }

    /**
     * Waiting DELETE rows that still have an uploaded record, with the stored hash of that record.
     */
    public Cursor getDeleteBackupItems() {
        String selectionJoin ="SELECT "
                + "OPS." + BackupItem.localPath
                + " , " + "OPS." + BackupItem.localLastModified
                + " , " + "OPS." + BackupItem._id
                + " , " + "OPS." + BackupItem.mimeOrAppType
                + " , " + "OPS." + BackupItem.size
                + " , " + "MAIN." + BackupItem.hash
                + " FROM " + TABLE_BACKUP_OPS + " OPS"
                + " INNER JOIN " + TABLE_BACKUP + " MAIN"
                + " ON OPS." + BackupItem.localPath
                + " =  MAIN."+ BackupItem.localPath
                + " WHERE OPS." + BackupItem.operationStatus
                + " = 'WAITING' AND OPS." + BackupItem.operationType
                + " = 'DELETE'" + ";";
        return readableDatabase.rawQuery(selectionJoin,null);

    }

    /**
     * Waiting DELETE rows in whichever table is named; the name goes into the query as given.
     */
    public Cursor getDeletePendingEntries(String table) {
        String strFilter = "operation_status='WAITING' AND operation_type = 'DELETE'";
        Cursor cursor = readableDatabase
                .query(table, null, strFilter, null, null, null, null);
        return cursor;
    }

    /**
     * Uploaded records that updateTable has marked TRASHED after a DELETE.
     */
    public Cursor getTrashedItems() {
        String strFilter = "operation_status='TRASHED' AND operation_type = 'DELETE'";
        Cursor cursor = readableDatabase
                .query(TABLE_BACKUP, null, strFilter, null, null, null, null);
        return cursor;
    }

    /**
     * Returns the named column of the first row matching localPath as a string, or null when no
     * row matches or the value itself is null.
     */
    public String getColumnValue(String localPath, String column, String tableName) {
        String[] selectionArgs = { localPath };
        Cursor cursor = readableDatabase
                .query(tableName, new String[] { column }, BackupItem.localPath + "= ?",
                        selectionArgs, null, null, null, null);
        String actualValue = null;
        if (cursor != null) {
            if (cursor.getCount()>0) {
                cursor.moveToFirst();
                actualValue = cursor.getString(0);
            }
            cursor.close();
        }
        return actualValue;
    }

    public Cursor getRestoreItems() {
        String strFilter = "operation_status='WAITING'";
        Cursor cursor = readableDatabase
                .query(TABLE_RESTORE_OPS, null, strFilter, null, null, null, null);
        return cursor;
    }

    /**
     * Sums the size column over all restore rows in DOWNLOAD status; no rows gives 0.
     */
    public long getDownloadedItemSize() {

        long size = 0;
        String strFilter = "operation_status='DOWNLOAD'";
        Cursor cursor = readableDatabase
                .query(TABLE_RESTORE_OPS, null, strFilter, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    long tempSize = cursor.getLong(cursor.getColumnIndex(RestoreItem.size));
                    size += tempSize ;
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return size ;
    }

    /**
     * Sums sizes of restore rows still WAITING. Example: waiting rows of 2000 and 3000 bytes give
     * 5000.
     */
    public long getToDownlaodSize(){

        long size = 0;
        String strFilter = "operation_status='WAITING'";
        Cursor cursor = readableDatabase
                .query(TABLE_RESTORE_OPS, null, strFilter, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    long tempSize = cursor.getLong(cursor.getColumnIndex(RestoreItem.size));
                    size += tempSize ;
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return size ;

    }

    /**
     * Estimates the bytes a backup pass will handle: real sizes of waiting CREATE and UPDATE rows
     * in both queues plus a fixed 1024 per pending delete and per trashed record.
     */
    public long getAllBackupItemSize() {
        long size =0;
        String createSel = "operation_status='WAITING' AND (operation_type = 'CREATE' OR operation_type = 'UPDATE')";

        Cursor cursorCreate = readableDatabase
                .query(TABLE_BACKUP_OPS, null, createSel, null, null, null, null);
        if (cursorCreate != null) {
            if (cursorCreate.moveToFirst()) {
                do {
                    // RestoreItem.size and BackupItem.size name the same size column, so the
                    // lookup works on the backup queue too.
                    long tempSize = cursorCreate.getLong(cursorCreate.getColumnIndex(RestoreItem.size));
                    size += tempSize ;
                } while (cursorCreate.moveToNext());
            }
            cursorCreate.close();
        }

        Cursor cursorAppCreate = readableDatabase
                .query(TABLE_BACKUP_APP_OPS, null, createSel, null, null, null, null);
        if (cursorAppCreate != null) {
            if (cursorAppCreate.moveToFirst()) {
                do {
                    long tempSize = cursorAppCreate.getLong(cursorAppCreate.getColumnIndex(RestoreItem.size));
                    size += tempSize ;
                } while (cursorAppCreate.moveToNext());
            }
            cursorAppCreate.close();
        }

        // Example: waiting files of 3000 and 5000 bytes, 3 pending deletes and 1 trashed record
        // give 8000 + 3*1024 + 1*1024 = 12096.
        long dummySizePerDelete = 1024;
        int deleteCount = 0;
        Cursor deletePendingCursor = getDeletePendingEntries(TABLE_BACKUP_OPS);
        if (deletePendingCursor != null) {
            deleteCount = deletePendingCursor.getCount();
            deletePendingCursor.close();
        }
        size += dummySizePerDelete * deleteCount;
        int trashCount = 0;
        Cursor trashCursor = getTrashedItems();
        if (trashCursor != null) {
            trashCount = trashCursor.getCount();
            trashCursor.close();
        }
        size += dummySizePerDelete * trashCount;
        return  size ;
    }

    /**
     * Each getDownloaded method selects restore_ops rows in DOWNLOAD status for one kind of item;
     * the caller owns and must close the returned cursor.
     */
    public Cursor getDownloadedAudioItems(){
        String strFilter = "operation_status='DOWNLOAD' AND " + RestoreItem.mimeOrAppType + " LIKE '%AUDIO%'";
        return readableDatabase.query(TABLE_RESTORE_OPS, null, strFilter, null, null, null, null);
    }

    public Cursor getDownloadedSnoteItems(){
        // LIKE without wildcards is an ASCII case-insensitive exact match, so only the type SNOTE
        // in any letter case is selected.
        String strFilter = "operation_status='DOWNLOAD' AND " + RestoreItem.mimeOrAppType + " like 'SNOTE'";
        return readableDatabase.query(TABLE_RESTORE_OPS, null, strFilter, null, null, null, null);

    }
    /**
     * Selects downloaded documents, images, video and audio; CONTACT_SETTINGS rows are excluded
     * first, and documents match by type or by an extension substring anywhere in the path.
     */
    public Cursor getDownloadedMedia(){
        String strFilter = RestoreItem.mimeOrAppType + " != 'CONTACT_SETTINGS' AND operation_status='DOWNLOAD' AND " + "("  + RestoreItem.mimeOrAppType + " = 'DOCUMENTS' OR " + RestoreItem.localPath +
                " like '%.doc%' OR " + RestoreItem.localPath +
                " like '%.docx%' OR " + RestoreItem.localPath +
                " like '%.hwp%' OR " + RestoreItem.localPath +
                " like '%.pdf%' OR " + RestoreItem.localPath +
                " like '%.ppt%' OR " + RestoreItem.localPath +
                " like '%.pptx%' OR " + RestoreItem.localPath +
                " like '%.xks%' OR " + RestoreItem.localPath +
                " like '%.gul%' OR " + RestoreItem.localPath +
                " like '%.txt%' OR " + RestoreItem.localPath +
                " like '%.xlsx%' OR " + RestoreItem.localPath +
                " like '%.xls%' OR " + RestoreItem.localPath +
                " like '%.html%' OR " + RestoreItem.localPath +
                " like '%.htm%' OR " + RestoreItem.mimeOrAppType + " LIKE '%IMAGE%' OR " + RestoreItem.mimeOrAppType + " LIKE '%VIDEO%' OR " + RestoreItem.mimeOrAppType + " LIKE '%AUDIO%'" + ")";
        return readableDatabase.query(TABLE_RESTORE_OPS, null, strFilter, null, null, null, null);
    }

    /**
     * Contact data and contact settings rows come back together in one cursor.
     */
    public Cursor getDownloadedContacts(){
        String strFilter = "operation_status='DOWNLOAD' AND (" + RestoreItem.mimeOrAppType + " = 'CONTACTS' OR " + RestoreItem.mimeOrAppType + " = 'CONTACT_SETTINGS')";
        return readableDatabase.query(TABLE_RESTORE_OPS, null, strFilter, null, null, null, null);
    }

    public Cursor getDownloadedCalendar(){
        final String strFilter = "operation_status='DOWNLOAD' AND (" + RestoreItem.mimeOrAppType + " = 'CALENDAR' OR " + RestoreItem.mimeOrAppType + " = 'CAL_SETTINGS')";
        return readableDatabase.query(TABLE_RESTORE_OPS, null, strFilter, null, null, null, null);
    }

    public Cursor getDownloadedNote(){
        final String strFilter = "operation_status='DOWNLOAD' AND " + RestoreItem.mimeOrAppType + " = 'SAMSUNGNOTE'";
        return readableDatabase.query(TABLE_RESTORE_OPS, null, strFilter, null, null, null, null);
    }

    public Cursor getDownloadedMemo(){
        final String strFilter = "operation_status='DOWNLOAD' AND " + RestoreItem.mimeOrAppType + " = 'MEMO'";
        return readableDatabase.query(TABLE_RESTORE_OPS, null, strFilter, null, null, null, null);
    }

    public Cursor getDownloadedKnoxSettings(){
        final String strFilter = "operation_status='DOWNLOAD' AND " + RestoreItem.mimeOrAppType + " = 'KNOX_SETTINGS'";
        return readableDatabase.query(TABLE_RESTORE_OPS, null, strFilter, null, null, null, null);
    }

    public Cursor getDownloadedAppLayoutFile(){
        final String strFilter = "operation_status='DOWNLOAD' AND " + RestoreItem.mimeOrAppType + " = 'APK_LAYOUT'";
        return readableDatabase.query(TABLE_RESTORE_OPS, null, strFilter, null, null, null, null);
    }

    /**
     * True when a row in the table has exactly this local_path; the first row's path is compared
     * again in Java before returning.
     */
    public boolean alreadyExists(String controlValue, String tableName) {
        boolean isExisting = false;
        final String[] selectionArgs = { controlValue };
        Cursor cursor = readableDatabase
                .query(tableName, null, BackupItem.localPath + "= ?", selectionArgs, null, null,
                        null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                System.out.println("Cursor count:" + cursor.getCount());
                if (controlValue.equals(cursor.getString(cursor.getColumnIndex(BackupItem.localPath)))) {
                    isExisting = true;
                    cursor.close();
                    return true;
                }
            }

            cursor.close();
        }
        return isExisting;
    }

    /**
     * Same check against media_old by _data path.
     */
    public boolean alreadyMediaExists(String controlValue) {
        boolean isExisting = false;
        final String[] selectionArgs = { controlValue };
        Cursor cursor = readableDatabase.query(TABLE_MEDIA_OLD, null, MediaDB.data
                        + "= ?", selectionArgs, null, null,
                null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                System.out.println("Cursor count:" + cursor.getCount());
                if (controlValue.equals(cursor.getString(cursor.getColumnIndex(MediaDB.data)))) {
                    isExisting = true;
                    cursor.close();
                    return true;
                }
            }

            cursor.close();
        }
        return isExisting;
    }

    /**
     * Copies every media_new row into media_old, updating the row with the same path or inserting
     * it, so media_old ends up matching media_new for all of media_new's paths.
     */
    public void updateMediaOld() {

        KnoxLog.d("KnoxBNR", "UpdateMediaNew");
        Cursor cursor = readableDatabase.query(TABLE_MEDIA_NEW, null, null, null, null, null, null);
        try{
            // A null or empty cursor skips the copy and opens no transaction.
            if(cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                // All updates and inserts run in one transaction; endTransaction in finally rolls
                // back the whole copy if any step throws before setTransactionSuccessful.
                writableDatabase.beginTransaction();
                try {
                for(int i=0;i<cursor.getCount();i++){
                    ContentValues values = new ContentValues();
                    String controlValue  = cursor.getString(cursor.getColumnIndex(MediaDB.data));
                    final String strFilter = MediaDB.data + " = ?";
                    final String[] selectionArgs = { controlValue };

                    // datetaken is not among the copied columns, so an updated row keeps its
                    // earlier datetaken and an inserted one has none.
                    values.put(MediaDB.id, cursor.getInt(cursor.getColumnIndex(MediaDB.id)));
                    values.put(MediaDB.data, cursor.getString(cursor.getColumnIndex(MediaDB.data)));
                    values.put(MediaDB.dateModified, cursor.getInt(cursor.getColumnIndex(MediaDB.dateModified)));
                    values.put(MediaDB.mimeType, cursor.getString(cursor.getColumnIndex(MediaDB.mimeType)));
                    values.put(MediaDB.dateAdded, cursor.getInt(cursor.getColumnIndex(MediaDB.dateAdded)));
                    values.put(MediaDB.size, cursor.getInt(cursor.getColumnIndex(MediaDB.size)));

                    // The existence check by path picks update or insert, because media_old allows
                    // only one row per _id and rows are matched by path.
                    if(alreadyMediaExists(controlValue)){
                        writableDatabase.update(TABLE_MEDIA_OLD,values,strFilter,selectionArgs);
                    }else{
                        writableDatabase.insert(TABLE_MEDIA_OLD, null, values);
                    }
                    cursor.moveToNext();
                }
                writableDatabase.setTransactionSuccessful();
                } finally {
                    writableDatabase.endTransaction();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * Deletes rows of backup where the named column equals the value; the column name is placed in
     * the SQL as given.
     */
    public void deleteBackedUpTableEntry(String fieldName, String fieldVAlue) {
        KnoxLog.f(TAG, "DbHelper:deleteUploadedItem from :" + TABLE_BACKUP + " for "+fieldName+" = " + fieldVAlue);
        final String strFilter = fieldName + "= ?";
        final String[] selectionArgs = { fieldVAlue };
        writableDatabase.delete(TABLE_BACKUP, strFilter, selectionArgs);
    }

    /**
     * Same delete as above against a table chosen by the caller.
     */
    public void deleteOPSBackedUpTableEntry(String fieldName, String fieldVAlue, String tableName) {
        KnoxLog.f(TAG, "DbHelper:deleteUploadedItem from :" + tableName + " for "+fieldName+" = " + fieldVAlue);
        final String strFilter = fieldName + "= ?";
        final String[] selectionArgs = { fieldVAlue };
        writableDatabase.delete(tableName, strFilter, selectionArgs);
    }

    public void deleteUploadedItem(String tableName,String KeyName, String KeyValue) {
        KnoxLog.f(TAG, "DbHelper:deleteUploadedItem from :" + tableName);
        KnoxLog.d(TAG," for " + KeyValue);
        final String strFilter = KeyName + "= ?";
        final String[] selectionArgs = { KeyValue };
        writableDatabase.delete(tableName, strFilter, selectionArgs);
    }

    /**
     * Returns the number of restore rows whose status changed, 0 when no row has that path.
     */
    public int updateDownloadedItem(String localPath, String status) {
        KnoxLog.f(TAG, "updateDownloadedItem "+localPath);
        final String[] selectionArgs = { localPath };
        ContentValues values = new ContentValues();
        values.put(RestoreItem.operationStatus, status);
        return writableDatabase.update(TABLE_RESTORE_OPS, values, RestoreItem.localPath+"=?", selectionArgs);
    }

    /**
     * Removes the restore row only when both path and hash match, so a row with the same path but
     * a different hash stays.
     */
    public void deleteRestoreItem(String localPath , String hashValue) {
        KnoxLog.d(TAG, "deleteRestoreItem for " + localPath);
        int res = writableDatabase.delete(TABLE_RESTORE_OPS, RestoreItem.localPath + "= ? AND "
                + RestoreItem.hash + " = ?", new String[] { localPath, hashValue });
        KnoxLog.d(TAG, "Deletion result - " + res);
    }

    /**
     * Empties both restore queues; a SQLiteException is printed, and if the first delete throws
     * the second does not run.
     */
    public void clearRestoreTable() {
        try {
            writableDatabase.delete(TABLE_RESTORE_OPS, null, null);
            writableDatabase.delete(TABLE_RESTORE_APP_OPS, null, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties both backup queues with the same exception handling as clearRestoreTable.
     */
    public void clearBackupOpsTable() {
        try {
            writableDatabase.delete(TABLE_BACKUP_OPS, null, null);
            writableDatabase.delete(TABLE_BACKUP_APP_OPS, null, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the table from the flags: both true gives backup, isBackup alone gives backup_ops, and
     * isBackup false gives restore_ops whatever isOps is. Returns whether a row with that _id
     * exists.
     */
    public boolean exists(int id, boolean isBackup, boolean isOps) {
        boolean isExisting = false;
        final String strFilter = BackupItem._id + "='" + id + "'";
        String table = null;
        if (isBackup && isOps) {
            table = TABLE_BACKUP;
        } else if (isBackup) {
            table = TABLE_BACKUP_OPS;
        } else {
            table = TABLE_RESTORE_OPS;
        }
        final Cursor cursor = readableDatabase.query(table, null, strFilter, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                isExisting = true;
                cursor.close();
            } else {
                cursor.close();
                isExisting = false;
            }
        }

        return isExisting;
    }

    /**
     * Fills media_new from the media provider for the given types and returns whether any file of
     * 1 GiB or more was skipped; a negative date taken also triggers a failure response.
     */
    public boolean populateNewMedia(ArrayList<String> mediaTypes) {
        boolean hasSkippedItem = false;
        boolean isValidToBackup = true;

        Cursor mediaDBCursor = getRecordsFromMediaDB(mediaTypes);
        if (mediaDBCursor != null) {
            if (mediaDBCursor.getCount() > 0) {
                List list = new ArrayList<>();
                mediaDBCursor.moveToFirst();
                do {
                    ContentValues values = null;
                    String currentFile = mediaDBCursor.getString(mediaDBCursor
                            .getColumnIndex(MediaDB.data));
                    File f = new File(currentFile);
                    // Provider rows whose file is missing on disk are passed over without logging.
                    if(f.exists()){
                        long size = f.length();
                        long dateTaken = mediaDBCursor.getLong(mediaDBCursor
                                .getColumnIndexOrThrow(MediaDB.dateTaken));
                        // A negative date taken keeps the row out and marks the pass invalid, but
                        // the loop goes on so every row is checked.
                        if(dateTaken < 0) {
                            getInstance(SFApplication.getAppContext()).insertToBnrLogTable(System.currentTimeMillis(),
                                    "[" + TAG + " The dateTaken is negative " + f.getName() + " " + dateTaken);
                            KnoxLog.f(TAG,"The dateTaken is negative " + f.getName() + " " + dateTaken);
                            isValidToBackup = false;
                        } else if (size > 0 && size < 0x40000000) {
                            values = new ContentValues();
                            // Copies all seven projected provider columns, including the
                            // provider's _size, then replaces datetaken with the value read as a
                            // long.
                            DatabaseUtils.cursorRowToContentValues(mediaDBCursor, values);
                            values.put(MediaDB.dateTaken, dateTaken);
                            list.add(values);
                        } else {
                            // only files of 1 GB or more count as skipped
                            if (size >= 0x40000000) {
                                hasSkippedItem = true;
                            }
                            KnoxLog.f(TAG, " Skipped :"
                                    + mediaDBCursor.getString(mediaDBCursor
                                    .getColumnIndex(MediaDB.data)));
                        }
                    }
                } while (mediaDBCursor.moveToNext());

                // Rows are inserted after the scan finishes, one by one without a transaction; a
                // row whose _id already exists in media_new is rejected and -1 is logged.
                Iterator<ContentValues> iterator = list.iterator();
                while (iterator.hasNext()) {
                    ContentValues contentValues = iterator.next();
                    long returnValue = writableDatabase.insert(TABLE_MEDIA_NEW,
                            null, contentValues);
                    KnoxLog.f(TAG, " [Total Media Item] , "+returnValue);
                }

            }
            mediaDBCursor.close();
        }
        // On any negative date taken a failure is logged both to KnoxLog and the log store, and
        // BNRManager is sent response code 1; rows already inserted stay in media_new.
        if(!isValidToBackup){
            KnoxLog.f(TAG,"Manifest Validation Error!!!");
            getInstance(SFApplication.getAppContext()).insertToBnrLogTable(System.currentTimeMillis(),"[" + TAG + "] Manifest Validation Failed");
            BNRManager.getInstance(SFApplication.getAppContext()).sendResponse(1,null);
        }
        return hasSkippedItem;
    }

    /**
     * Uses the application context from SFApplication rather than mContext.
     */
    private ContentResolver getContentResolver() {
        ContentResolver objContentResolver = SFApplication.getAppContext()
                .getContentResolver();
        return objContentResolver;
    }

    /**
     * Queries the media provider with the seven columns that media_new stores; the filter comes
     * from DBUtils for the given types, and the caller must close the cursor.
     */
    public Cursor getRecordsFromMediaDB(ArrayList<String> mediaTypes) {
        final String strSelection = DBUtils.formSelection(mediaTypes);
        final String[] strSelectionArgs = DBUtils.formArguments(mediaTypes);

        Cursor cursor = getContentResolver().query(
                BackupAndRestoreConstant.mediaUri,
                new String[] { MediaDB.id, MediaDB.data, MediaDB.size,
                        MediaDB.dateAdded, MediaDB.dateModified, MediaDB.mimeType,
                        MediaDB.dateTaken },
                strSelection,
                strSelectionArgs,
                null);
        return cursor;
    }

    /**
     * The view name chooses the queued operation: media_created gives CREATE, media_updated gives
     * UPDATE, and any other name gives DELETE. The name is also used as the table queried. Only
     * rows whose file exists on disk, or DELETE rows, are queued, each with revision "1".
     */
    public void handleTableView(String categoryType, ArrayList<String> mediaTypes) {
        KnoxLog.f(TAG, "[handleTableView], View ? " + categoryType);
        // Set to false by any row with a negative date taken; such rows are not queued.
        boolean isValid = true;
        String operation = null;
        if (categoryType.equals(VIEW_MEDIA_CREATED)) {
            operation = "CREATE";
        } else if (categoryType.equals(VIEW_MEDIA_UPDATED)) {
            operation = "UPDATE";
        } else {
            operation = "DELETE";
        }
        Cursor cursor;
        cursor = internalGetMediaRecords(categoryType, mediaTypes);

        if (cursor != null) {
            KnoxLog.f(TAG, "Item in view -" + categoryType + " count ? "
                    + cursor.getCount());
            if (cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaDB.data));
                    File f = new File(path);
                    long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaDB.dateTaken));
                    // DELETE rows are queued even when the file is gone; File.length then gives 0,
                    // so such rows are queued with size 0.
                    if(f.exists() || "DELETE".equals(operation)) {
                        if (dateTaken < 0) {
                            isValid = false;
                            getInstance(SFApplication.getAppContext()).insertToBnrLogTable(System.currentTimeMillis(),
                                    "[" + TAG + " The dateTaken is negative " + f.getName() + " " + dateTaken);
                            KnoxLog.f(TAG, "The dateTaken is negative " + f.getName() + " " + dateTaken);
                        }else{
                            // Each row is queued with revision "1" and no hash, item id or parent;
                            // an insert for a path already in backup_ops is rejected, so that path
                            // keeps its earlier operation.
                            insertTable(TABLE_BACKUP_OPS, cursor.getString(cursor
                                            .getColumnIndex(MediaDB.data)),
                                    cursor.getInt(cursor.getColumnIndex(MediaDB.dateModified)),
                                    DBUtils.getDataTypeFromMimeType(cursor),
                                    f.length(), operation, null, "1",
                                    null, dateTaken, null);
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Same failure reporting as in populateNewMedia, sent once after all rows are processed.
        if(!isValid) {
            KnoxLog.f(TAG, "Manifest Validation Error!!!");
            getInstance(SFApplication.getAppContext()).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] Manifest Validation Failed");
            BNRManager.getInstance(SFApplication.getAppContext()).sendResponse(1, null);
        }
    }

    /**
     * categoryType is used directly as the table or view name, with the type filter from DBUtils.
     */
    private Cursor internalGetMediaRecords(String categoryType, ArrayList<String> mediaTypes) {
        final String strFilter = DBUtils.formSelection(mediaTypes);
        final String[] selectionArgs = DBUtils.formArguments(mediaTypes);
        return readableDatabase
                .query(categoryType, null, strFilter, selectionArgs, null, null, null);
    }

    /**
     * Empties the current snapshot; the table stays in place.
     */
    public void clearNewTable() {
        writableDatabase.execSQL("DELETE FROM " + TABLE_MEDIA_NEW);
    }

    public void clearOldTable() {
        writableDatabase.execSQL("DELETE FROM " + TABLE_MEDIA_OLD);
    }

    /**
     * Empties both uploaded-record tables.
     */
    public void clearBackupTable() {
        writableDatabase.execSQL("DELETE FROM " + TABLE_BACKUP);
        writableDatabase.execSQL("DELETE FROM " + TABLE_BACKUP_APP);
    }

    /**
     * Builds media_old rows from a list of backed-up objects, skipping objects whose MIME type is
     * in FILEBNR_SUPPORTED_MIMETYPE; ids come from the provider when it knows the path, otherwise
     * from a running counter.
     */
    public void populateMediaOldFromBackupTable(List<KnoxBnRObject> localModifiedObjects) {
        if (localModifiedObjects != null) {
            // The counter starts at 1,000,000 plus the provider's highest _id, so made-up ids stay
            // above every provider id. Example: highest id 500 gives 1,000,500.
            long _id = 1000000;
            Cursor cursor = getContentResolver().query(BackupAndRestoreConstant.mediaUri,
                    new String[] {"MAX("+MediaDB.id+")"}, null, null, null);
            if(cursor != null){
                if(cursor.moveToFirst()){
                    _id = 1000000 + cursor.getLong(0);
                }
                cursor.close();
            }
            Iterator<KnoxBnRObject> oldMediaIterator = localModifiedObjects
                    .iterator();
            while (oldMediaIterator.hasNext()) {
                KnoxBnRObject bnrObject = oldMediaIterator.next();
                String strSelection = MediaDB.data+"=?";
                String [] strSelectionArgs = new String[1];
                strSelectionArgs[0] = bnrObject.getFilePath();
                if (!BNRUtils.FILEBNR_SUPPORTED_MIMETYPE.contains(bnrObject.getMimeType())) {
                    cursor = getContentResolver().query( BackupAndRestoreConstant.mediaUri,
                            new String[]{MediaDB.id}, strSelection, strSelectionArgs, null);
                    // Example with a start of 1,000,500: an unknown path gets 1,000,500 and the
                    // counter moves to 1,000,501; a next path the provider knows as 42 gets 42 and
                    // the counter stays 1,000,501. A null cursor skips the object.
                    if(cursor != null) {
                        // an existing media id is used once; otherwise the running id is used and advanced
                        long nextId;
                        if (cursor.moveToFirst()) {
                            nextId = _id;
                            _id = cursor.getLong(0);
                        } else {
                            nextId = _id + 1;
                        }
                        ContentValues values = new ContentValues();
                        values.put(MediaDB.id, _id);
                        values.put(MediaDB.data, bnrObject.getFilePath());
                        values.put(MediaDB.dateAdded, bnrObject.getTimestamp());
                        values.put(MediaDB.size, bnrObject.getSize());
                        values.put(MediaDB.dateModified, bnrObject.getTimestamp());
                        values.put(MediaDB.mimeType, bnrObject.getMimeType());
                        // A rejected insert, such as an _id already in media_old, is not reported.
                        writableDatabase.insert(TABLE_MEDIA_OLD, null, values);

                        if(cursor!=null) cursor.close();
                        _id = nextId;
                    }
                }
            }
        }
    }

    /**
     * Deletes rows of the named table whose _data equals the value, so the table must have a _data
     * column, as media_new and media_old do.
     */
    public void executeDeleteSql(String controlValue, String tableName) {
        final String[] selectionArgs = { controlValue };
        writableDatabase.execSQL("DELETE FROM " + tableName
                        + " WHERE " + tableName + "." + MediaDB.data + " = ? ;",
                selectionArgs);
    }

    /**
     * Non-DELETE queue rows; category_bit 1 leaves out APK rows, 2 keeps only APK rows, and any
     * other value keeps both.
     */
    public Cursor getAllDeltaBackupItems(int category_bit){
        String selection = BackupItem.operationType + "!='DELETE'";
        if(category_bit == 1){
            selection +=" And "+BackupItem.mimeOrAppType + " != 'APK'";
        } else if(category_bit == 2) {
            selection +=" And "+BackupItem.mimeOrAppType + " = 'APK'";
        }

        return readableDatabase.query(TABLE_BACKUP_OPS, null, selection, null, null, null, null);

    }

    /**
     * Rows in the named table whose parent_path equals the given path.
     */
    public Cursor getAppDataForAPK(String localPath, String tableName){
        String[] selectionArgs = { localPath };
        final String strFilter = BackupItem.parentPath + "=?";
        return readableDatabase.query(tableName, null, strFilter, selectionArgs, null, null, null);
    }

    /**
     * Uploaded records with no queued row for the same path, that is items with no pending change.
     */
    public Cursor getDeltaForCommit(){
        String selectionJoin = "SELECT *  FROM " + TABLE_BACKUP +
                " MAIN WHERE NOT EXISTS( SELECT * FROM " +
                TABLE_BACKUP_OPS + " OPS WHERE OPS." +
                BackupItem.localPath + "= MAIN." +
                BackupItem.localPath + " );";
        return readableDatabase.rawQuery(selectionJoin,null);
    }

    /**
     * Same as getDeltaForCommit, limited to APK records.
     */
    public Cursor getDeltAPK(){
        String selectionJoin = "SELECT *  FROM " + TABLE_BACKUP
                + " MAIN WHERE MAIN." + BackupItem.mimeOrAppType
                + " = 'APK' AND "
                + " NOT EXISTS( SELECT * FROM " + TABLE_BACKUP_OPS
                + " OPS WHERE OPS."  + BackupItem.localPath
                + "= MAIN." + BackupItem.localPath + " );";
        return readableDatabase.rawQuery(selectionJoin,null);
    }

    /**
     * Counts restore rows of type APK or APK_LAYOUT; no rows gives 0.
     */
    public int getAPKorAppLayout() {
        String strFilter = RestoreItem.mimeOrAppType + " = 'APK_LAYOUT'" + " OR " + RestoreItem.mimeOrAppType + " = 'APK'";
        Cursor cursor = readableDatabase
                .query(TABLE_RESTORE_OPS, null, strFilter, null, null, null, null);
        int count = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getCount();
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Writes through BNRLogHelper's dump store under this class's tag rather than into
     * backup_restore_logs.
     */
    public void insertToBnrLogTable(long currentTime, String text){
        BNRLogHelper.getInstance(SFApplication.getAppContext()).insertDumpstateDB(TAG, text);
    }

    /**
     * Deletes up to DELETE_COUNT log rows with consecutive ids starting at the first row returned.
     * Example: first id 37 removes ids 37 to 41; gaps in the ids mean fewer rows go.
     */
    private void deleteOldData() {
        Cursor cursor = readableDatabase.query(TABLE_BNR_LOGS, null, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(BackupAndRestoreLog._id));
                writableDatabase.delete(TABLE_BNR_LOGS,
                        BackupAndRestoreLog._id + ">=" + id + " and " + BackupAndRestoreLog._id + "<" + (id + DELETE_COUNT),
                        null);
            }
            cursor.close();
        }
    }

    /**
     * Number of rows in backup_restore_logs, 0 when the cursor is null.
     */
    private int getHistoryRowCount() {
        int rowCount = 0;
        Cursor cursor = readableDatabase.query(TABLE_BNR_LOGS, null, null, null, null, null, null);
        if (cursor != null) {
            rowCount = cursor.getCount();
            cursor.close();
        }
        return rowCount;
    }

    /**
     * Runs once on a fresh database; backup_ops is created before the app queue that refers to it,
     * and the three views after the media tables they read.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(BackupTableOps.getCreateSQL());
        db.execSQL(BackupAppTableOps.getCreateSQL());
        db.execSQL(BackupAndRestoreLogs.getCreateSQL());
        db.execSQL(BackupTable.getCreateSQL());
        db.execSQL(BackupAppTable.getCreateSQL());
        db.execSQL(RestoreTable.getCreateSQL());
        db.execSQL(RestoreAppTableOps.getCreateSQL());
        db.execSQL(MediaNew.getCreateSQL());
        db.execSQL(MediaOld.getCreateSQL());
        db.execSQL(MediaCreated.getCreateSQL());
        db.execSQL(MediaUpdated.getCreateSQL());
        db.execSQL(MediaDeleted.getCreateSQL());
        db.execSQL(BackupSSTable.getCreateSQL());
        db.execSQL(RestoreSSTable.getCreateSQL());
        db.execSQL(BNRSettingsTable.getCreateSQL());
    }

    /**
     * Drops and recreates the queues, uploaded records, restore_ops, both media snapshots and the
     * Smart Switch and settings tables, so an upgrade empties them; the log table and
     * restore_app_ops are only created when absent, and no view statement runs here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DROP_BACKUP_TABLE_OPS);
        db.execSQL(BackupTableOps.getCreateSQL());
        db.execSQL(DROP_BACKUP_APP_TABLE_OPS);
        db.execSQL(BackupAppTableOps.getCreateSQL());
        db.execSQL(BackupAndRestoreLogs.getCreateSQL());
        db.execSQL(RestoreAppTableOps.getCreateSQL());
        db.execSQL(DROP_BACKUP_TABLE);
        db.execSQL(BackupTable.getCreateSQL());
        db.execSQL(DROP_BACKUP_APP_TABLE);
        db.execSQL(BackupAppTable.getCreateSQL());
        db.execSQL(DROP_RESTORE_TABLE);
        db.execSQL(RestoreTable.getCreateSQL());
        db.execSQL(DROP_MEDIA_NEW);
        db.execSQL(MediaNew.getCreateSQL());
        db.execSQL(DROP_MEDIA_OLD);
        db.execSQL(MediaOld.getCreateSQL());
        db.execSQL(DROP_BACKUP_TABLE_SMARTSWITCH);
        db.execSQL(BackupSSTable.getCreateSQL());
        db.execSQL(DROP_RESTORE_TABLE_SMARTSWITCH);
        db.execSQL(RestoreSSTable.getCreateSQL());
        db.execSQL(DROP_TABLE_BNR_SETTINGS);
        db.execSQL(BNRSettingsTable.getCreateSQL());
    }

    /**
     * All rows of the Smart Switch backup list, media and APK alike.
     */
    public Cursor getBackupItemsForSS() {
        Cursor cursor = readableDatabase
                .query(TABLE_BACKUP_SMARTSWITCH, null, null, null, null, null, null);
        return cursor;
    }

    public Cursor getBackupAndRestoreLogs() {
        Cursor cursor = readableDatabase
                .query(TABLE_BNR_LOGS, null, null, null, null, null, null);
        return cursor;
    }

    /**
     * Settings rows whose setting_name equals the given category, bound as an argument.
     */
    public Cursor getSmartSwitchRestoreState(String category){
        String strFilter = BNRSettingsItem.setting_name + "=?";
        Cursor cursor = readableDatabase
                .query(TABLE_BNR_SETTINGS, null, strFilter, new String[] { category }, null, null, null, null);
        return cursor;

    }

    /**
     * Rebuilds the Smart Switch backup list from media of four types and from installable
     * third-party apps, adds up their sizes and saves the total through BNRUtils.
     */
    public void populateMediaAndAppForSS() {
        long storageSize = 0;
        // Delete table content
        writableDatabase.delete(TABLE_BACKUP_SMARTSWITCH, null, null);

        ArrayList<String> mediaTypes = new ArrayList<String>();
        mediaTypes.add("IMAGE");
        mediaTypes.add("AUDIO");
        mediaTypes.add("DOCUMENTS");
        mediaTypes.add("VIDEO");
        Cursor mediaDBCursor = getRecordsFromMediaDB(mediaTypes);
        if (mediaDBCursor != null) {
            List list = new ArrayList<>();
            // A fresh cursor sits before its first row, so moveToNext visits every row, and none
            // when the cursor is empty.
            while (mediaDBCursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put(BackupItem._id,
                        mediaDBCursor.getString(mediaDBCursor
                                .getColumnIndex(MediaDB.id)));
                values.put(RestoreItem.localPath,
                        mediaDBCursor.getString(mediaDBCursor
                                .getColumnIndex(MediaDB.data)));
                values.put(RestoreItem.mimeOrAppType,
                        mediaDBCursor.getString(mediaDBCursor
                                .getColumnIndex(MediaDB.mimeType)));
                values.put(RestoreItem.size,
                        mediaDBCursor.getLong(mediaDBCursor
                                .getColumnIndex(MediaDB.size)));
                // The total uses the provider's _size, read again from the same column stored in
                // the row.
                storageSize += mediaDBCursor.getLong(mediaDBCursor
                        .getColumnIndex(MediaDB.size));
                list.add(values);
            }

            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ContentValues contentValues = (ContentValues) iterator.next();
                // Media rows are inserted after the scan; a repeated local_path is rejected and -1
                // is logged.
                long id = writableDatabase.insert(TABLE_BACKUP_SMARTSWITCH,
                        null, contentValues);
                KnoxLog.f(TAG, "[Total Media item] , " + id);
            }
            mediaDBCursor.close();
        }

        Map<String, ApplicationInfo> installedAppsInfoList = new HashMap<String, ApplicationInfo>();
        PackageManager packManager = SFApplication.getAppContext().getPackageManager();
        List<ApplicationInfo> allApps = packManager.getInstalledApplications(PackageManager.GET_META_DATA); // get a list of installed apps.

        // Labelled so the blacklist prefix loop can skip to the next app.
        appLoop:
        for(ApplicationInfo appInfo : allApps){
            // To handle disabled system apps. If disabled system app is updated then it shows the 128 flag.
            if((appInfo != null) && (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) || ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0))){
                continue;
            }

            // Exact package names on the blacklist are skipped, then any package starting with one
            // of the listed prefixes.
            if ((appInfo != null) && (BNRUtils.BNR_BLACKLIST_APPS.contains(appInfo.packageName))) {
                continue;
            }

            for (String apps : BNRUtils.BNR_BLACKLIST_APPS_OTHERCOMPANYS) {
                if (appInfo.packageName.startsWith(apps)) {
                    continue appLoop;
                }
            }

            // Apps pass only if isInstallableAppInContainer agrees; the map keyed by package name
            // keeps one entry per package.
            if(isInstallableAppInContainer(appInfo.packageName)){
                installedAppsInfoList.put(appInfo.packageName, appInfo);
                KnoxLog.i(TAG,  " appInfo.packageName : " + appInfo.packageName);
                KnoxLog.f(TAG, "[App Name] - " + BNRUtils.getPackageAbbrevation(appInfo.packageName,"\\."));
            }
        }

        if(!installedAppsInfoList.isEmpty()){
            List list = new ArrayList<>();
            for (Map.Entry<String, ApplicationInfo> entry : installedAppsInfoList.entrySet()) {
                ContentValues values = new ContentValues();
                String sourceDir = entry.getValue().sourceDir;
                // The APK size is the length of the file at sourceDir; the row gets type APK, that
                // path and no _id.
                long length = new File(sourceDir).length();
                values.put(RestoreItem.size, length);
                storageSize += length;
                values.put(RestoreItem.mimeOrAppType,
                        "APK");
                values.put(RestoreItem.localPath,
                        sourceDir);
                list.add(values);
            }
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ContentValues contentValues = (ContentValues) iterator.next();
                writableDatabase.insert(TABLE_BACKUP_SMARTSWITCH, null,
                        contentValues);
            }
        }
        // The saved total covers media and APKs together. Example: media of 10000 bytes and one
        // 4000-byte APK give 14000.
        BNRUtils.saveBackupDataSizeForSS(SFApplication.getAppContext(),storageSize);
    }

    /**
     * Update-then-insert: when no row has this setting_name, contentValues is inserted as given,
     * so it must carry setting_name itself for later lookups to find it. Example: the first call
     * for CONTACTS inserts, the second updates that row.
     */
    public void setSmartSwitchRestoreState(ContentValues contentValues, String category) {
        String filter = BNRSettingsItem.setting_name + "=?";
        int result = writableDatabase.update(TABLE_BNR_SETTINGS,
                contentValues, filter , new String[] { category });
        if (result == 0) {
            long id = writableDatabase.insert(TABLE_BNR_SETTINGS,
                    null, contentValues);
            KnoxLog.f(TAG, "The state is inserted newly for key : " + category + " " + id);
        } else {
            KnoxLog.f(TAG, "The state is updated for key : " + category + " " + result);
        }
    }

    /**
     * Replaces the whole restore list; AUTOINCREMENT keeps new ids above every id ever used, so
     * ids do not restart at 1 after the delete.
     */
    public void storeSSRestoreData(List<ContentValues> values) {
        writableDatabase.delete(TABLE_RESTORE_SMARTSWITCH, null, null);
        KnoxLog.f(TAG, "The existing table is deleted");

        Iterator iterator = values.iterator();
        while (iterator.hasNext()) {
            ContentValues contentValues = (ContentValues) iterator.next();
            long id = writableDatabase.insert(TABLE_RESTORE_SMARTSWITCH,
                    null, contentValues);
            KnoxLog.f(TAG, "[ Total inserted items] , " + id);
        }
    }

    public void storeSSRestoreDataResult(ContentValues contentValues, int id) {
        // The id is placed in the filter as a number, matching the AUTOINCREMENT key given out by
        // storeSSRestoreData.
        String strFilter = SSRestoreItem._id  + "=" + id;
        int result = writableDatabase.update(TABLE_RESTORE_SMARTSWITCH,
                contentValues, strFilter , null);
        KnoxLog.f(TAG, "[ Total updated items] , " + result);
    }

    public Cursor getRestoreItemDataForSS() {
        // One row per distinct category, with CONTACTS sorted before all others; the order among
        // the rest is not set. Example: CALENDAR, CONTACTS, MEMO gives CONTACTS first.
        String query = "SELECT DISTINCT  " + SSRestoreItem.category + " FROM " + TABLE_RESTORE_SMARTSWITCH + " ORDER BY CASE WHEN " + SSRestoreItem.category + "='CONTACTS' THEN 1 ELSE 2 END;";
        Cursor cursor = readableDatabase.rawQuery(query, null);
        return cursor;
    }

    /**
     * Returns null if the query throws a SQLiteException, so callers must check for null.
     */
    public Cursor getRestoreCategoryDataForSS(String category) {
        String strFilter = SSRestoreItem.category + "=?";
        Cursor cursor = null;
        try{
            cursor = readableDatabase.query(TABLE_RESTORE_SMARTSWITCH, null, strFilter, new String[] { category }, null, null, null);
        }catch (SQLiteException e){
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Applies the same app filter as populateMediaAndAppForSS and returns the summed APK file
     * lengths without touching the database.
     */
    public long appSizeForSS(){
        Map<String, ApplicationInfo> installedAppsInfoList = new HashMap<String, ApplicationInfo>();
        PackageManager packManager = SFApplication.getAppContext().getPackageManager();
        List<ApplicationInfo> allApps = packManager.getInstalledApplications(PackageManager.GET_META_DATA); // get a list of installed apps.

        appLoop:
        for(ApplicationInfo appInfo : allApps){
            // To handle disabled system apps. If disabled system app is updated then it shows the 128 flag.
            if((appInfo != null) && (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) || ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0))){
                continue;
            }

            if ((appInfo != null) && (BNRUtils.BNR_BLACKLIST_APPS.contains(appInfo.packageName))) {
                continue;
            }

            for (String apps : BNRUtils.BNR_BLACKLIST_APPS_OTHERCOMPANYS) {
                if (appInfo.packageName.startsWith(apps)) {
                    continue appLoop;
                }
            }

            if(isInstallableAppInContainer(appInfo.packageName)){
                installedAppsInfoList.put(appInfo.packageName, appInfo);
                KnoxLog.i(TAG,  " appInfo.packageName : " + appInfo.packageName);
                KnoxLog.f(TAG, "[App Name] - " + BNRUtils.getPackageAbbrevation(appInfo.packageName,"\\."));
            }
        }

        long totalSize =0;
        if(!installedAppsInfoList.isEmpty()){
            for (Map.Entry<String, ApplicationInfo> entry : installedAppsInfoList.entrySet()) {
                File file = new File(entry
                        .getValue().sourceDir);
                long length = file.length();
                totalSize += length;
            }
        }

        return totalSize ;
    }

    /**
     * Decides whether a package may be installed in the container: policy lists are checked first,
     * then the app's metadata and flags for user 0. Null, empty or "null" names give false.
     */
    private boolean isInstallableAppInContainer(String pkgName) {
        KnoxLog.f(TAG, "[isInstallableAppInContainer] package Name: " + BNRUtils.getPackageAbbrevation(pkgName, "\\."));
        if ((pkgName != null) && (! "".equalsIgnoreCase(pkgName)) && (! "null".equalsIgnoreCase(pkgName))) {
            List<String> disAllowedPkgs = null;
            try {
                disAllowedPkgs = PpmWrapper.getSecureFolderPolicy(SFApplication.getAppContext(),
                                                                  "DisallowPackage",
                                                                  UserHandleWrapper.semGetMyUserId());
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            // A missing disallow list, including one left null after a caught exception, gives
            // false for every package.
            if(disAllowedPkgs == null) {
                KnoxLog.f(TAG, "disAllowedPkgs is null");
                return false;
            }

            // Names are compared ignoring case.
            for(String disAllowPkg : disAllowedPkgs) {
                if(disAllowPkg.equalsIgnoreCase(pkgName)) {
                    KnoxLog.f(TAG, "package is in disallowed list: " + BNRUtils.getPackageAbbrevation(pkgName, "\\."));
                    return false;
                }
            }

            boolean isApproved = false;

            String[] mdmPkgs = null;
            try {
                mdmPkgs = Constants.mdmPackages;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if(mdmPkgs != null) {
                for(String pkg : mdmPkgs) {
                    if(pkg != null && pkg.equalsIgnoreCase(pkgName)) {
                        KnoxLog.f(TAG, "package is in mdmPackages list: " + BNRUtils.getPackageAbbrevation(pkgName, "\\."));
                        isApproved = true;
                        break;
                    }
                }
            } else {
                isApproved = false;
            }

            // A package in mdmPackages gives false.
            if(isApproved) {
                return false;
            }

            String[] approvedPkgList = null;
            try {
                approvedPkgList = Constants.approvedPackages;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // A package in approvedPackages skips the allow list and metadata checks and ends as
            // true.
            if(approvedPkgList != null) {
                for(String pkg : approvedPkgList) {
                    if(pkg != null && pkg.equalsIgnoreCase(pkgName)) {
                        KnoxLog.f(TAG, "package is in approved list: " + BNRUtils.getPackageAbbrevation(pkgName, "\\."));
                        isApproved = true;
                        break;
                    }
                }
            } else {
                isApproved = false;
            }

            // Packages on neither list are checked against the AllowPackage policy; a match also
            // ends as true.
            if(! isApproved) {
                List<String> allowedPkgs = null;
                try {
                    allowedPkgs = PpmWrapper.getSecureFolderPolicy(SFApplication.getAppContext(),
                                                                   "AllowPackage",
                                                                   UserHandleWrapper.semGetMyUserId());
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                if(allowedPkgs != null) {
                    for(String allowPkg : allowedPkgs) {
                        if(allowPkg != null && allowPkg.equalsIgnoreCase(pkgName)) {
                            KnoxLog.f(TAG, "package is in allowed list: " + BNRUtils.getPackageAbbrevation(pkgName, "\\."));
                            isApproved = true;
                            break;
                        }
                    }
                }

                // Only packages on no list reach the metadata checks; a missing ApplicationInfo
                // skips them and the package ends as true.
                if(! isApproved) {
                    ApplicationInfo appInfo = null;
                    KnoxLog.f(TAG, "getApplicationInfoAsUser: pkg name " + BNRUtils.getPackageAbbrevation(pkgName, "\\."));
                    try {
                        appInfo = PmWrapper.getApplicationInfoAsUser(mContext, pkgName, PackageManager.GET_META_DATA, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if(appInfo != null) {
                        Bundle metaData = appInfo.metaData;
                        boolean isOnlyForOwner = false;
                        boolean isDisabledForSubUser = false;
                        String vrMode = null;

                        // Metadata flags for owner-only install or sub-user disable, a VR mode of
                        // vr_only or dual, or a system flag each give false.
                        isOnlyForOwner = (metaData != null && metaData.getBoolean("com.samsung.android.multiuser.install_only_owner", false));
                        if (metaData != null && isOnlyForOwner) {
                            KnoxLog.d(TAG, "isOnlyForOwner() true - " + pkgName);
                            return false;
                        }

                        isDisabledForSubUser = (metaData != null && metaData.getBoolean("com.samsung.android.multiuser.disable_sub_user", false));
                        KnoxLog.d(TAG, "packageName : " + pkgName + ", isDisabledForSubUser : " + isDisabledForSubUser);
                        if (metaData != null && isDisabledForSubUser) {
                            KnoxLog.d(TAG, "isDisabledForSubUser() true - " + pkgName);
                            return false;
                        }

                        if (metaData != null) {
                            vrMode = metaData.getString("com.samsung.android.vr.application.mode", null);
                        }
                        if (vrMode != null && ("vr_only".equals(vrMode) || "dual".equals(vrMode))) {
                            KnoxLog.d(TAG, "isVrApp true - " + BNRUtils.getPackageAbbrevation(pkgName, "\\."));
                            return false;
                        }
                        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM
                            || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) {
                            KnoxLog.d(TAG, "FLAG_SYSTEM");
                            return false;
                        }
                    } else {
                        KnoxLog.f(TAG, "appInfo null");
                    }
                }
            }
        } else {
            return false;
        }

        // Reached when no check rejected the package.
        return true;
    }

    /**
     * Returns null for a null or empty category list; otherwise queries the media provider like
     * getRecordsFromMediaDB, with _display_name added to the columns.
     */
    public Cursor getRecordsFromMediaDBForSS(ArrayList<String> selectedCategories) {
        Cursor cursor = null;
        if ((selectedCategories != null)
                && (selectedCategories == null || !selectedCategories.isEmpty())) {
            final String strSelection = DBUtils.formSelection(selectedCategories);
            final String[] strSelectionArgs = DBUtils.formArguments(selectedCategories);
            cursor = getContentResolver().query(
                    BackupAndRestoreConstant.mediaUri,
                    new String[]{MediaDB.id, MediaDB.data, MediaDB.size,
                            MediaDB.dateAdded, MediaDB.dateModified, MediaDB.mimeType,
                            "_display_name",MediaDB.dateTaken}, strSelection,
                    strSelectionArgs,
                    null);
        }
        return cursor;
    }
}
