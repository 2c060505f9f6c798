/*
 * Stores records of shared files in one SQLite table and gives insert, update and delete
 * operations on it. Each record holds a stored path, display name, size, MIME type, creation time,
 * source path and last-modified time. Callers get one process-wide instance from getInstance, and
 * SQLiteOpenHelper opens the database on first use, calling onCreate to build the table or
 * onUpgrade to drop and rebuild it. Every operation except update first checks whether the process
 * runs as the owner user, and in any other user it does nothing.
 */
package com.samsung.knox.securefolder.switcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.UserHandle;
import android.util.Log;

public class ShareFileDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "sharefile.db";
    /**
     * Raising this value makes onUpgrade drop and recreate the file table, so every stored row is
     * discarded.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * Created lazily, and only inside the synchronized getInstance.
     */
    private static ShareFileDBHelper mDbHelperInstance = null;
    private static final String TAG =
            ShareFileDBHelper.class.getSimpleName() + "_" + UserHandle.myUserId();

    public interface Tables {
        String FILE = "file";
    }

    public interface Launch {

        String CREATE_NEW_REQUEST =
                "CREATE TABLE IF NOT EXISTS " + Tables.FILE
                        + " ("
                        + Launch._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + Launch.FILENAME + " TEXT,"
                        + Launch.DISPLAYNAME + " TEXT, "
                        + Launch.SIZE + " LONG,"
                        + Launch.MIMETYPE + " TEXT,"
                        + Launch.CREATION_TIME + " LONG, "
                        + Launch.SRCFILEPATH + " TEXT, "
                        + Launch.LAST_MODIFIED + " LONG);";

        String _ID = "_id";
        /**
         * Holds the path that ShareFileProvider.openFile passes to ParcelFileDescriptor.open.
         */
        String FILENAME = "_data";
        String DISPLAYNAME = "_display_name";
        String SIZE = "_size";
        String MIMETYPE = "mime_type";
        String CREATION_TIME = "creation_time";
        String SRCFILEPATH = "_src_path";
        String LAST_MODIFIED = "_last_modified";

    }

    /**
     * The Context from the first call builds the helper, and contexts passed later are ignored.
     * The method is synchronized so two threads cannot each create an instance.
     */
    public static synchronized ShareFileDBHelper getInstance(Context paramContext) {
        Log.d(TAG, "getInstance - ShareFileDBHelper");

        if (null == mDbHelperInstance) {
            Log.d(TAG, "null == mDbHelperInstance - ShareFileDBHelper");
            mDbHelperInstance = new ShareFileDBHelper(paramContext);
        }

        return mDbHelperInstance;
    }

    private ShareFileDBHelper(Context paramContext) {
        super(paramContext, DATABASE_NAME, null, DATABASE_VERSION);
        Log.d(TAG, "ShareFileDBHelper - Constructor");
    }

    private boolean isSubUser() {
        // Any user id other than USER_OWNER counts as a sub-user.
        boolean mIsSubUser = UserHandle.myUserId() != UserHandle.USER_OWNER;
        Log.d(TAG, "isSubUser = " + mIsSubUser);

        return mIsSubUser;
    }

    public long insert(ContentValues paramContentValues, String paramString) {
        Log.d(TAG, "insert");

        // Returning -1, the same value SQLiteDatabase.insert gives on failure, makes the provider
        // treat the insert as failed and throw.
        if (isSubUser()) {
            return -1;
        }

        // On success the result is the new AUTOINCREMENT _id.
        return getWritableDatabase().insert(paramString, null, paramContentValues);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate - ShareFileDBHelper");

        // Returning here leaves the database without the file table.
        if (isSubUser()) {
            return;
        }

        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "ShareFileDBHelper | onUpgrade");

        if (isSubUser()) {
            return;
        }

        // The drop is needed because CREATE TABLE IF NOT EXISTS alone would keep the old table and
        // its schema.
        dropTables(db);
        createTables(db);
    }

    /**
     * This is the only write with no user check. s is the table, s1 the where clause and as its
     * arguments, and the result is the number of changed rows.
     */
    public int update(ContentValues contentvalues, String s, String s1, String as[]) {
        Log.d(TAG, "update");

        return getWritableDatabase().update(s, contentvalues, s1, as);
    }

    private void createTables(SQLiteDatabase db) {
        if (isSubUser()) {
            return;
        }

        db.execSQL(Launch.CREATE_NEW_REQUEST);
    }

    private void dropTables(SQLiteDatabase db) {
        if (isSubUser()) {
            return;
        }

        db.execSQL("DROP TABLE IF EXISTS " + Tables.FILE + ";");
    }

    /**
     * DELETE removes every row, and VACUUM then rebuilds the database file to release the freed
     * space.
     */
    private void truncateTables(SQLiteDatabase db) {
        Log.d(TAG, "truncateTables [" + UserHandle.myUserId() + "]");

        if (isSubUser()) {
            return;
        }

        db.execSQL("DELETE FROM " + Tables.FILE + ";");
        db.execSQL("VACUUM;");
    }

    public void deleteAllData() {
        Log.d(TAG, "deleteAllData");

        if (isSubUser()) {
            return;
        }

        truncateTables(getWritableDatabase());
        Log.d(TAG, "deleteAllData Success");
    }

    // type 0 removes rows created before the given time, any other type those at or after it
    public void deleteUsingCreationTick(String strTime, int paramInt) {
        Log.d(TAG, "deleteUsingCreationTick [type : " + paramInt + "] " + strTime);

        if (isSubUser()) {
            return;
        }

        String whereClause = null;

        // For example, strTime "1000" with type 0 gives "creation_time< 1000", which removes a row
        // at 999 and keeps one at 1000.
        if (paramInt == 0) {
            whereClause = ShareFileDBHelper.Launch.CREATION_TIME + "< " + strTime;
        } else {
            whereClause = ShareFileDBHelper.Launch.CREATION_TIME + ">= " + strTime;
        }

        // The count only reaches the log, because the method returns nothing.
        int affectedRowCnt =
                getWritableDatabase().delete(Tables.FILE, whereClause, null);

        Log.d(TAG, "deleteUsingCreationTick [type : " + paramInt + "] " + strTime +
                ", affectedRowCnt = " + affectedRowCnt);
    }

    public void deleteUsingId(String fid) {
        Log.d(TAG, "deleteUsingId [fid] " + fid);

        if (isSubUser()) {
            return;
        }

        // fid is placed into the clause as text, so "5" gives "_id = 5" and removes only row 5.
        String whereClause = ShareFileDBHelper.Launch._ID + " = " + fid;

        int affectedRowCnt =
                getWritableDatabase().delete(Tables.FILE, whereClause, null);

        Log.d(TAG, "deleteUsingId [fid] " + fid + ", affectedRowCnt = " + affectedRowCnt);
    }
}
