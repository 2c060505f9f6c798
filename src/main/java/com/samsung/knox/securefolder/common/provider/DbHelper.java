/*
 * Logs are stored as rows of the single sf_logs table in SecureFolder.db, through one shared
 * instance. The static writeLog sends a row through the content resolver to SecureFolderProvider,
 * which hands it to the instance writeLog. That method inserts the row and prunes old rows on
 * every fifth write. getInstance must run before any instance method, since it opens the writable
 * database the other methods use.
 */
package com.samsung.knox.securefolder.common.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

public class DbHelper {
    private static final String TAG = "DbHelper";
    private final Context mContext;
    private OpenHelper mOpenHelper;
    private SQLiteDatabase mWritableDb;
    private static DbHelper sInstance;

    private static final Object mDbLock = new Object();
    private static final String DATABASE_NAME = "SecureFolder.db";
    /**
     * Counts instance writes across the process and decides when pruning runs.
     */
    private static int mLogWriteCnt = 0;

    /**
     * Holds the last non-null context given to the static writeLog, for reuse when a later call
     * passes null.
     */
    private static Context sContext;

    private class OpenHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;
        private OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.d(TAG, "onUpgrade() oldVersion : " + oldVersion + ", newVersion: " + newVersion);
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

    /**
     * Opening the writable database runs onCreate on first use, which creates sf_logs. If opening
     * throws, mWritableDb stays null.
     */
    private void initDatabase() throws SQLException {
        mOpenHelper = new OpenHelper(mContext);
        mWritableDb = mOpenHelper.getWritableDatabase();
    }

    private DbHelper(Context context) {
        mContext = context;
    }

    /**
     * The instance is created under mDbLock, so concurrent first callers share one database, and
     * it keeps the application context rather than the caller's. If opening fails, the exception
     * is printed and the instance is still returned, after which writes return -1 from their
     * catch.
     */
    public static DbHelper getInstance(Context context) {
        synchronized (mDbLock) {
            if (sInstance == null) {
                sInstance = new DbHelper(context.getApplicationContext());
                try {
                    sInstance.initDatabase();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sInstance;
    }

    public static void writeLog(Context context, String tag, String desc) {
        if(context == null) {
            context = sContext;
            if(context == null)
                return;
        }
        else
            sContext = context;

        try {
            ContentValues values = new ContentValues();
            values.put("log_desc", "[" + tag + "] " + desc);

            // The 0@ prefix puts user 0 in the authority, so the insert targets that user's
            // provider. A failure is only printed, so callers never see an error.
            context.getContentResolver().insert(Uri.parse("content://0@" + SecureFolderProvider.AUTHORITY + "/logs"), values);
            Log.d(tag, desc);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private long writeLog_internal(final ContentValues values) {
        try {
            // The purge runs at counts 5, 10, 15 and so on. It deletes rows whose log_timetick
            // plus 2,592,000 seconds (30 days) is below the current epoch second.
            if((++mLogWriteCnt % 5) == 0) {
                Log.d(TAG, "clear old log");
                mWritableDb.execSQL("delete from sf_logs where (log_timetick+30*24*60*60)<cast(strftime('%s','now') as integer)");
            }
            return mWritableDb.insert("sf_logs", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public long writeLog(ContentValues values) {
        return writeLog_internal(values);
    }

    public Cursor query(String table, String[] select) {
        return mWritableDb.query(table, select, null, null, null, null, null);
    }

    /**
     * log_date (local time text) and log_timetick (epoch seconds) fill from defaults, so an insert
     * only needs log_desc.
     */
    static String CREATE_LOG_TABLE = "CREATE TABLE sf_logs (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "log_date TEXT default(datetime('now','localtime')), " +
            "log_timetick INTEGER default(strftime('%s','now')), " +
            "log_desc TEXT" +
            ")";
}
