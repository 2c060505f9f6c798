/*
 * Keeps a log of file operations in one SQLite table, through a single helper instance per
 * process. Every public method first opens and caches a readable and a writable handle, then reads
 * or writes FileOpsTable. Inserting caps the log: at 200 or more rows, a run of ids starting at
 * the first row by timestamp order is deleted first. Rows are later matched by source and
 * destination strings to set the result code and the source and destination URIs. The nested table
 * class builds the create, alter and drop statements used by onCreate and onUpgrade.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.rcpcomponents.move.util.DataBaseHelper.FileOperationsTable.FileOperationsColumn;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static String TAG = "KnoxContentMgrDb";

    public static final String DATABASE_NAME = "KnoxContentMgr.db";

    public static final int DATABASE_VERSION = 3;

    private static DataBaseHelper sInstance;

    private SQLiteDatabase mReadableDatabase = null;

    private SQLiteDatabase mWritableDatabase = null;
    private boolean KNOX_DEBUG = false;

    private DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Row-id and update-count logging is enabled only on eng builds.
        KNOX_DEBUG = "eng".equals(Build.TYPE);
    }

    /**
     * Synchronized so concurrent first calls create one instance; the context of the first call is
     * the one kept for all later calls.
     */
    public static synchronized DataBaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataBaseHelper(context);
        }

        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(FileOperationsTable.getCreateSQL());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int old, int currentVersion) {
        // Only version 1 is migrated in place by adding the two URI columns. Any other old
        // version, such as 2 upgrading to 3, drops the table and recreates it, so its logged rows
        // are lost.
        if (old == 1) {
            if (currentVersion >= 2) {
                alterTableTo2(db);
            }
        } else {
            dropTable(db);
            onCreate(db);
        }
    }

    private void alterTableTo2(SQLiteDatabase db) {
        db.execSQL(FileOperationsTable.getAddSrcUriSQL());
        db.execSQL(FileOperationsTable.getAddDestUriSQL());
    }

    private void dropTable(SQLiteDatabase db) {
        db.execSQL(FileOperationsTable.getDropSQL());
    }

    /**
     * Rows come back ordered by the timeStamp text column, and the caller must close the cursor.
     */
    public Cursor getFileOpsDb() {

        initSDatabaseHandler();

        Cursor cursor = mReadableDatabase.query(
                FileOperationsTable.TABLE_NAME, null, null, null, null, null,
                FileOperationsColumn.timeStamp);

        return cursor;
    }

    public void insertIntoFileOpsTable(long timeStamp, String operation,
            String source, String dest, int resultCode, int deleteCount) {

        initSDatabaseHandler();

        Log.d(TAG, "insertIntoFileOpsTable");

        // The row count is read through a full query before every insert, so with 200 rows and
        // deleteCount 10 up to ten rows go before the new one is added.
        if (getRowCount() >= 200) {
            deleteOldestFromFileOpsTable(deleteCount);
        }

        ContentValues values = new ContentValues();
        // The timestamp is stored as text formatted by CommonUtils, so getFileOpsDb's ordering is
        // by that text, not by the raw long.
        values.put(FileOperationsColumn.timeStamp, CommonUtils.getDateFormat(timeStamp));
        values.put(FileOperationsColumn.operation, operation);
        values.put(FileOperationsColumn.source, source);
        values.put(FileOperationsColumn.destination, dest);
        values.put(FileOperationsColumn.resultCode, resultCode);

        long rowId = mWritableDatabase.insert(FileOperationsTable.TABLE_NAME,
                null, values);

        if (KNOX_DEBUG) {
            Log.d(TAG, "insertIntoFileOpsTable | " + rowId + " inserted");
        }
    }

    public void updateIntoFileOpsTable(String source, String dest,
            int resultCode) {

        initSDatabaseHandler();

        Log.d(TAG, "UpdateIntoFileOpsTable");

        String[] whereArgs = new String[] {
                source, dest
        };

        ContentValues values = new ContentValues();
        values.put(FileOperationsColumn.resultCode, resultCode);

        // Sets the result code on every row whose source and destination both match, not just the
        // newest one.
        int succeed = mWritableDatabase.update(FileOperationsTable.TABLE_NAME,
                values, FileOperationsColumn.source + "=? and "
                        + FileOperationsColumn.destination + "=?", whereArgs);
        if (KNOX_DEBUG) {
            Log.d(TAG, "UpdateIntoFileOpsTable | " + succeed + " updated");
        }
    }

    private int getRowCount() {
        int count = 0;
        Cursor cursor = getFileOpsDb();
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }

        return count;
    }

    private void deleteOldestFromFileOpsTable(int deleteCount) {

        initSDatabaseHandler();

        Log.d(TAG, "deleteOldestFromFileOpsTable: " + deleteCount);

        Cursor cursor = getFileOpsDb();
        if (cursor != null) {
            // Deletes by id range rather than by count: with a first-row id of 37 and deleteCount
            // 10, ids 37 to 46 are removed, and ids missing from that range reduce how many rows
            // actually go.
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex(FileOperationsColumn.id));
                int count = mWritableDatabase.delete(
                        FileOperationsTable.TABLE_NAME,
                        FileOperationsColumn.id + ">=" + id + " and "
                                + FileOperationsColumn.id + "<"
                                + (deleteCount + id), null);
                if (KNOX_DEBUG) {
                    Log.d(TAG, "deleteOldestFromFileOpsTable | " + count + " deleted");
                }
            }
            cursor.close();
        }
    }

    /**
     * Matches on the source column, so every row logged with this source path gets the same
     * srcUri.
     */
    public void insertSrcUri(String filePath, String uri) {
        initSDatabaseHandler();
        String[] whereArgs = new String[] {
            filePath
        };
        ContentValues values = new ContentValues();
        values.put(FileOperationsColumn.srcUri, uri);
        int updCount = mWritableDatabase.update(FileOperationsTable.TABLE_NAME,
                values, FileOperationsColumn.source + "=?", whereArgs);
        if (KNOX_DEBUG) {
            Log.d(TAG, "insertSrcUri | " + updCount + " updated");
        }
    }

    /**
     * Matches on the destination column, so every row logged with this destination path gets the
     * same destUri.
     */
    public void insertDestUri(String filePath, String uri) {
        initSDatabaseHandler();
        String[] whereArgs = new String[] {
            filePath
        };
        ContentValues values = new ContentValues();
        values.put(FileOperationsColumn.destUri, uri);
        int updCount = mWritableDatabase.update(FileOperationsTable.TABLE_NAME,
                values, FileOperationsColumn.destination + "=?", whereArgs);
        if (KNOX_DEBUG) {
            Log.d(TAG, "insertDestUri | " + updCount + " updated");
        }
    }

    /**
     * Opens each handle once and reuses it for the life of the singleton; every public method
     * calls this before touching the table.
     */
    private void initSDatabaseHandler() {

        if (mReadableDatabase == null) {
            mReadableDatabase = getReadableDatabase();
        }

        if (mWritableDatabase == null) {
            mWritableDatabase = getWritableDatabase();
        }
    }

    public static class FileOperationsTable {
        public static final String TABLE_NAME = "FileOpsTable";

        public static class FileOperationsColumn {
            /**
             * Declared as INTEGER PRIMARY KEY AUTOINCREMENT in getCreateSQL, so ids grow with each
             * insert and are not reused after deletion.
             */
            public static final String id = "id";

            public static final String timeStamp = "timeStamp"; // text

            public static final String operation = "operation"; // text

            public static final String source = "source"; // text

            public static final String destination = "destination"; // text

            public static final String resultCode = "resultCode"; // integer

            public static final String srcUri = "srcUri"; // text

            public static final String destUri = "destUri"; // text
        }

        /**
         * Uses IF NOT EXISTS so running onCreate again over an existing table leaves its rows in
         * place.
         */
        public static String getCreateSQL() {

            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ");
            sb.append(TABLE_NAME);
            sb.append(" (");
            sb.append(FileOperationsColumn.id + " INTEGER");
            sb.append(" PRIMARY KEY AUTOINCREMENT,");

            sb.append(FileOperationsColumn.timeStamp + " TEXT,");
            sb.append(FileOperationsColumn.operation + " TEXT,");
            sb.append(FileOperationsColumn.source + " TEXT,");
            sb.append(FileOperationsColumn.destination + " TEXT,");
            sb.append(FileOperationsColumn.resultCode + " INTEGER,"); // integer
            sb.append(FileOperationsColumn.srcUri + " TEXT,"); // text
            sb.append(FileOperationsColumn.destUri + " TEXT"); // text
            sb.append(")");

            return sb.toString();
        }

        /**
         * Used by the version 1 migration to add the srcUri column.
         */
        public static String getAddSrcUriSQL() {

            StringBuilder sb = new StringBuilder();
            sb.append("ALTER TABLE ");
            sb.append(TABLE_NAME);
            sb.append(" ADD ");
            sb.append(FileOperationsColumn.srcUri + " TEXT"); // text

            return sb.toString();
        }

        /**
         * Used by the version 1 migration to add the destUri column.
         */
        public static String getAddDestUriSQL() {

            StringBuilder sb = new StringBuilder();
            sb.append("ALTER TABLE ");
            sb.append(TABLE_NAME);
            sb.append(" ADD ");
            sb.append(FileOperationsColumn.destUri + " TEXT"); // text

            return sb.toString();
        }

        public static String getDropSQL() {

            StringBuilder sb = new StringBuilder();
            sb.append("DROP TABLE IF EXISTS ");
            sb.append(TABLE_NAME);

            return sb.toString();
        }

    }
}
