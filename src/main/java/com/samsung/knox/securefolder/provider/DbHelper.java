/*
 * Keeps a single SQLite log table, sf_logs, in SecureFolder.db for the whole process. getInstance
 * builds one shared helper under mDbLock and opens the writable database once. The instance
 * writeLog inserts a row and sometimes prunes old rows first, and query returns a whole table. The
 * static writeLog instead submits a line through the content resolver, so callers need only a
 * Context.
 */
package com.samsung.knox.securefolder.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

public class DbHelper {
    private static final String DATABASE_NAME = "SecureFolder.db";

    private static final String TAG = "DbHelper";

    private static DbHelper sInstance;

    private final Context mContext;
    private OpenHelper mOpenHelper;
    private SQLiteDatabase mWritableDb;

    /**
     * Last non-null Context passed to the static writeLog, reused when a later caller passes null.
     */
    private static Context sContext = null;
    private static Object mDbLock = new Object();
    /**
     * Static, so the prune cadence counts writes across the process, not per instance.
     */
    private static int mLogWriteCnt = 0;

    /**
     * The SQLite defaults fill log_date with local date text and log_timetick with Unix seconds,
     * so a writer only has to supply log_desc.
     */
    static String CREATE_LOG_TABLE = "CREATE TABLE sf_logs ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "log_date TEXT default(datetime('now','localtime')), "
            + "log_timetick INTEGER default(strftime('%s','now')), "
            + "log_desc TEXT"
            + ")";

    private DbHelper(Context ctx) {
        mContext = ctx;
    }

    private void initDatabase() throws SQLException {
        mOpenHelper = new OpenHelper(mContext);
        mWritableDb = mOpenHelper.getWritableDatabase();
    }

    /**
     * Uses the application context so the singleton does not hold an Activity. If opening the
     * database throws, the exception is printed and the instance is still cached and returned.
     */
    public static DbHelper getInstance(Context ctx) {
        synchronized (mDbLock) {
            if (sInstance == null) {
                sInstance = new DbHelper(ctx.getApplicationContext());
                try {
                    sInstance.initDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return sInstance;
        }
    }

    /**
     * With a null ctx and no cached context yet, the line is dropped silently. The stored text is
     * "[tag] logDesc". Logcat gets the line only after the insert call returns without throwing.
     */
    public static void writeLog(Context ctx, String tag, String logDesc) {
        if (ctx == null) {
            if (sContext == null) {
                return;
            }
            ctx = sContext;
        } else {
            sContext = ctx;
        }

        try {
            ContentValues cv = new ContentValues();
            cv.put("log_desc", "[" + tag + "] " + logDesc);
            ctx.getContentResolver().insert(Uri.parse("content://0@com.samsung.knox.securefolder.provider/logs"), cv);
            Log.d(tag, logDesc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long writeLog_internal(ContentValues values) {
        long rowID = -1;
        try {
            // every fifth write, purge entries older than 30 days
            if (++mLogWriteCnt % 5 == 0) {
                Log.d(TAG, "clear old log");
                // 30*24*60*60 is 2592000 seconds, so a row logged at timetick T is deleted once
                // now passes T+2592000.
                mWritableDb.execSQL("delete from sf_logs where (log_timetick+30*24*60*60)<cast(strftime('%s','now') as integer)");
            }
            rowID = mWritableDb.insert("sf_logs", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowID;
    }

    public long writeLog(ContentValues values) {
        return writeLog_internal(values);
    }

    /**
     * No selection, grouping or order is given, so every row and column (for a null projection)
     * comes back; the caller must close the cursor.
     */
    public Cursor query(String table, String[] projection) {
        return mWritableDb.query(table, projection, null, null, null, null, null);
    }

    /**
     * The schema version is 1, so onCreate builds the table on first open.
     */
    private class OpenHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;

        private OpenHelper(Context ctx) {
            super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.d(TAG, "onUpgrade() oldVersion : " + oldVersion + ", newVersion: " + newVersion);
            return;
        }

        private void createTables(SQLiteDatabase db) {
            Log.d(TAG, "createTables() START");
            db.execSQL(CREATE_LOG_TABLE);
        }

        private void dropTables(SQLiteDatabase db) {
            Log.d(TAG, "dropTables() START");
            db.execSQL("DROP TABLE IF EXISTS sf_logs");
        }
    }
}
