/*
 * Keeps usage statistics in one SQLite database with two pairs of tables: launch counts and
 * settings-menu counts. Each pair has a "new" table of current counts and an "old" table;
 * clearCurrentTables empties the new pair and clearUploadTables empties the old pair. Rows are
 * keyed by persona_id, and settings rows are further keyed by menu and submenu. Callers get the
 * shared instance, then insert, update, delete or query by those keys. Single-value readers return
 * -1 or 0 when no row matches, and cursor-returning queries leave closing the cursor to the
 * caller.
 */
package com.samsung.knox.securefolder.switcher.knoxusage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class KnoxUsageDBHelper extends SQLiteOpenHelper{
    /**
     * Created lazily by getInstance and shared process-wide afterwards.
     */
    private static KnoxUsageDBHelper mDbHelperInstance = null;
    private static final String DATABASE_NAME = "knoxusage.db";
    /**
     * Raising this number makes the framework call onUpgrade on existing databases at next open.
     */
    private static final int DATABASE_VERSION = 5;
    private static String TAG = "KnoxUsageDB"; 

    public interface Tables {
        String LAUNCH_NEW = "launch_new";
        String LAUNCH_OLD = "launch_old";
        String KNOXSETTINGS_NEW = "knoxsettings_new";
        String KNOXSETTING_OLD = "knoxsettings_old";
    }
    public interface Launch {
        String _ID = "_id";

        /**
         * The new and old launch tables are declared with the same columns; only the table name
         * differs.
         */
        String CREATE_NEW_REQUEST = "CREATE TABLE IF NOT EXISTS " + Tables.LAUNCH_NEW + " ("
                + Launch._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + Launch.PERSONA_ID + " varchar(32)," + Launch.CREATION_TIME + " INTEGER,"
                + Launch.TRACK_START_TS + " INTEGER," + Launch.LOCK_SCREEN_COUNT + " INTEGER,"
                + Launch.KNOX_ICON_COUNT + " INTEGER," + Launch.NOTI_PANEL_COUNT + " INTEGER,"
                + Launch.TOTAL_COUNT + " INTEGER," + Launch.USAGE_TIME + " INTEGER,"
                + Launch.STATE + " INTEGER," + Launch.APP_USAGE + " TEXT);";

        String CREATE_OLD_REQUEST = "CREATE TABLE IF NOT EXISTS " + Tables.LAUNCH_OLD + " ("
                + Launch._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + Launch.PERSONA_ID + " varchar(32)," + Launch.CREATION_TIME + " INTEGER,"
                + Launch.TRACK_START_TS + " INTEGER," + Launch.LOCK_SCREEN_COUNT + " INTEGER,"
                + Launch.KNOX_ICON_COUNT + " INTEGER," + Launch.NOTI_PANEL_COUNT + " INTEGER,"
                + Launch.TOTAL_COUNT + " INTEGER," + Launch.USAGE_TIME + " INTEGER,"
                + Launch.STATE + " INTEGER," + Launch.APP_USAGE + " TEXT);";

        /**
         * The column constants are referenced in CREATE_NEW_REQUEST above them; being compile-time
         * constant Strings, they are inlined, so the order of declaration does not matter here.
         */
        String PERSONA_ID = "persona_id";
        String CREATION_TIME = "creation_time";
        String TRACK_START_TS = "track_start_ts";
        String LOCK_SCREEN_COUNT = "lockscreen";
        String KNOX_ICON_COUNT = "knox_icon";
        String NOTI_PANEL_COUNT = "noti_panel";
        String TOTAL_COUNT = "total_count";
        String USAGE_TIME = "usage_time";
        String STATE = "state";
        String APP_USAGE = "app_usage";

    }
    public interface KnoxSettings {
        String _ID = "_id";

        /**
         * As with launch, the new and old settings tables share one column layout, with menu and
         * submenu limited to 128 characters each.
         */
        String CREATE_NEW_REQUEST = "CREATE TABLE IF NOT EXISTS " + Tables.KNOXSETTINGS_NEW + " ("
                + KnoxSettings._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KnoxSettings.PERSONA_ID + " varchar(32)," + KnoxSettings.CREATION_TIME + " INTEGER,"
                + KnoxSettings.TRACK_START_TS + " INTEGER," + KnoxSettings.SETTING_MENU + " VARCHAR(128),"
                + KnoxSettings.SETTING_SUBMENU + " VARCHAR(128),"
                + KnoxSettings.COUNT + " INTEGER);";

        String CREATE_OLD_REQUEST = "CREATE TABLE IF NOT EXISTS " + Tables.KNOXSETTING_OLD + " ("
                + KnoxSettings._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KnoxSettings.PERSONA_ID + " varchar(32)," + KnoxSettings.CREATION_TIME + " INTEGER,"
                + KnoxSettings.TRACK_START_TS + " INTEGER," + KnoxSettings.SETTING_MENU + " VARCHAR(128),"
                + KnoxSettings.SETTING_SUBMENU + " VARCHAR(128),"
                + KnoxSettings.COUNT + " INTEGER);";

        String PERSONA_ID = "persona_id";
        String CREATION_TIME = "creation_time";
        String TRACK_START_TS = "track_start_ts";
        String SETTING_MENU = "setting_menu";
        String SETTING_SUBMENU = "setting_submenu";
        String COUNT = "count";
    }

    private KnoxUsageDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; the context passed on the
     * first call is the one kept, and later contexts are ignored.
     */
    public static synchronized KnoxUsageDBHelper getInstance(Context mContext) {
        Log.d(TAG, "getInstance - KnoxUsageDBHelper");
        if (mDbHelperInstance == null) {
            Log.d(TAG, "null == mDbHelperInstance - KnoxUsageDBHelper");
            mDbHelperInstance = new KnoxUsageDBHelper(mContext);
        }
        return mDbHelperInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate - KnoxUsageDBHelper");
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade - KnoxUsageDBHelper: oldVersion = " + oldVersion + " newVersion = " + newVersion);
        // A version-2 database only loses the two legacy tables uploads and currentlogs, and the
        // four current tables are then created if absent. Any other old version drops and
        // recreates all four tables, so stored counts are lost.
        if (oldVersion == 2) {
            db.execSQL("DROP TABLE IF EXISTS uploads;");
            db.execSQL("DROP TABLE IF EXISTS currentlogs;");
            createTables(db);
        } else {
            dropTables(db);
            createTables(db);
        }
    }

    /**
     * CREATE TABLE IF NOT EXISTS leaves tables that already exist, and their rows, untouched.
     */
    private void createTables(SQLiteDatabase db) {
        db.execSQL(Launch.CREATE_NEW_REQUEST);
        db.execSQL(Launch.CREATE_OLD_REQUEST);
        db.execSQL(KnoxSettings.CREATE_NEW_REQUEST);
        db.execSQL(KnoxSettings.CREATE_OLD_REQUEST);
    }

    private void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + Tables.KNOXSETTING_OLD + ";");
        db.execSQL("DROP TABLE IF EXISTS " + Tables.KNOXSETTINGS_NEW + ";");
        db.execSQL("DROP TABLE IF EXISTS " + Tables.LAUNCH_NEW + ";");
        db.execSQL("DROP TABLE IF EXISTS " + Tables.LAUNCH_OLD + ";");
    }

    /**
     * Empties both current-count tables for every persona at once.
     */
    public void clearCurrentTables() {
        clearTable(Tables.KNOXSETTINGS_NEW);
        clearTable(Tables.LAUNCH_NEW);
    }

    public void clearUploadTables() {
        clearTable(Tables.KNOXSETTING_OLD);
        clearTable(Tables.LAUNCH_OLD);
    }

    /**
     * The table name goes straight into the SQL text, so it must name an existing table. DELETE
     * without WHERE removes all rows but keeps the table.
     */
    public void clearTable(String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        String clearDBQuery = "DELETE FROM "+table+";";
        db.execSQL(clearDBQuery);
    }
    
    /**
     * Returns every row and column. The caller owns the cursor and must close it.
     */
    public Cursor getAllEntries(String tablename) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.query(tablename, null,null, null, null, null, null);
        return c;
    }

    /**
     * SQLiteDatabase.insert reports failure by returning -1, which this method does not pass on.
     */
    public void insert(ContentValues contentValues, String tableName) {
        Log.d("KnoxUsageLogPro", "insert: in table " + tableName + " values =" + contentValues.toString());
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(tableName, null, contentValues);
    }

    /**
     * Filters only on persona_id, so it works on any of the four tables, all of which have that
     * column.
     */
    public void deleteFromNew(String personaId, String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selection = KnoxSettings.PERSONA_ID + "= ?";
        String selectionArgs[] = {personaId};
        db.delete(table,selection, selectionArgs);
    }

    /**
     * Updates every launch_new row for the persona; if none exists, nothing is written, so a row
     * must be inserted first.
     */
    public void updateLaunchTable(ContentValues contentValues, String personaId) {
        Log.d("KnoxUsageLogPro", "update current launch table with personaId:" + personaId + ", contentValues:" + contentValues);
        String selection = Launch.PERSONA_ID + "= ?";
        String selectionArgs[] = {personaId};
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(Tables.LAUNCH_NEW, contentValues, selection, selectionArgs);
    }

    /**
     * Only rows matching all three keys change; zero matches updates nothing and inserts nothing.
     */
    public void updateSettingsTable(ContentValues contentValues, String personaId, String menu, String subMenu) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = KnoxSettings.PERSONA_ID + "= ?" + " AND "
                + KnoxSettings.SETTING_MENU + "=? AND "
                + KnoxSettings.SETTING_SUBMENU + " =? ";
        String [] selectionArgs = {personaId, menu, subMenu};
        db.update(Tables.KNOXSETTINGS_NEW, contentValues, selection, selectionArgs);
    }

    /**
     * The int persona id is turned into text for binding, for example 150 becomes "150", and
     * compared against the varchar persona_id column.
     */
    public void deleteFromSettingTable(int personaId, String menu, String subMenu) {
        String selection = KnoxSettings.PERSONA_ID + " = ?" + " AND "
                + KnoxSettings.SETTING_MENU + "=? AND "
                + KnoxSettings.SETTING_SUBMENU + "=?";
        String selectionArgs[] = { personaId + "", menu, subMenu};
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(Tables.KNOXSETTINGS_NEW, selection, selectionArgs);
    }

    /**
     * Returns all columns for the persona in the given table; the caller must close the cursor.
     */
    public Cursor queryNewTable(String personaId, String table) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = Launch.PERSONA_ID + " = ?";
        Cursor result = db.query(table, null, selection, new String[]{personaId}, null, null, null);
        return result;

    }

    /**
     * Narrows the old settings table to one persona and one tracking window by matching both
     * timestamps exactly. The longs are bound as text, for example 1000 becomes "1000". SortOrder
     * is passed as the ORDER BY clause.
     */
    public Cursor querySettingsOldTable(String personaId, Long creationTime, Long trackStartTs, String SortOrder) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = KnoxSettings.PERSONA_ID + " = ? and "
                + KnoxSettings.CREATION_TIME + "=? and "
                + KnoxSettings.TRACK_START_TS + "=?";
        String selectionArgs[] = { personaId, creationTime + "", trackStartTs + "" };
        Cursor result = db.query(Tables.KNOXSETTING_OLD, null, selection, selectionArgs, null, null, SortOrder);

        return result;
    }
    
    /**
     * Reads creation_time from the first matching launch_new row. It returns -1 when the persona
     * has no row, and ignores any further rows.
     */
    public long getCreationTime(String personaId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = Launch.PERSONA_ID + " = ?";
        Cursor c = db.query(Tables.LAUNCH_NEW, new String[]{Launch.CREATION_TIME}, selection,new String[]{ personaId }, null, null,null);
        long result = -1;
        if(c != null) {
            if (c.getCount() != 0) {
                c.moveToFirst();
                result = c.getLong(c.getColumnIndex(Launch.CREATION_TIME));
            }
            c.close();
        }
        return result;
    }

    /**
     * Works like getCreationTime but reads track_start_ts, again returning -1 when there is no
     * row.
     */
    public long getStartWeekTime(String personaId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = Launch.PERSONA_ID + " = ?";
        Cursor c = db.query(Tables.LAUNCH_NEW, new String[]{Launch.TRACK_START_TS}, selection,new String[]{ personaId }, null, null,null);
        long result = -1;
        if(c != null) {
            if (c.getCount() != 0) {
                c.moveToFirst();
                result = c.getLong(c.getColumnIndex(Launch.TRACK_START_TS));
            }
            c.close();
        }
        return result;
    }   

    /**
     * Returns true only when both old tables have zero rows. Each cursor is closed before the next
     * query reuses the variable.
     */
    public boolean isOldTablesEmpty() {
        boolean result = true;        
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.query(Tables.LAUNCH_OLD, null, null,null,null ,null,null);
        if(c!= null) {
            if (c.getCount() > 0) {
                result = false;
            }
            c.close();
        }
        c = db.query(Tables.KNOXSETTING_OLD, null, null,null,null ,null,null);
        if(c!= null) {
            if (c.getCount() > 0) {
                result = false;
            }
            c.close();
        }
        return result;
    }

    /**
     * Returns the count column of the first row matching persona, menu and submenu. It returns 0
     * when no such row exists, the same value a stored zero would give.
     */
    public int getSettingsCount(String personaId, String menu, String subMenu) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.query(Tables.KNOXSETTINGS_NEW, new String[]{KnoxSettings.COUNT},
                KnoxSettings.PERSONA_ID + "= ?" + " AND "
                        + KnoxSettings.SETTING_MENU + "=? AND "
                        + KnoxSettings.SETTING_SUBMENU + " =? "
                , new String[]{personaId, menu, subMenu}, null, null, null);
        int count = 0;
        if(c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                count = c.getInt(c.getColumnIndex(KnoxSettings.COUNT));
            }
            c.close();
        }         
        return count;
    }
}
