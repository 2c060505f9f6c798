/*
 * Keeps per-persona usage records in a local SQLite database with two identically shaped tables,
 * one for the current tracking period and one for records waiting to be uploaded. getInstance
 * hands out one helper shared by the whole process. The framework runs onCreate or onUpgrade the
 * first time getWritableDatabase or getReadableDatabase opens the file. Lookups, updates and
 * deletes pick rows by persona_id, and a tablename argument chooses the table. A method that
 * returns a Cursor passes it to the caller, who must close it.
 */
package com.samsung.knox.securefolder.switcher.knoxusage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.knox.securefolder.switcher.uploadmanager.KnoxLog;

public class KnoxUsageDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "knoxusage.db";
    /**
     * Raising this value makes existing installs go through onUpgrade. Only the step from 1 to 2
     * keeps stored rows.
     */
    private static final int DATABASE_VERSION = 2;
    public static final String TABLE_NAME_CURRENT = "currentlogs";
    public static final String TABLE_NAME_UPLOADS = "uploads";

    //Columns
    public static final String _ID = "_id";
    public static final String COLUMN_PERSONA_ID = "persona_id" ;
    public static final String COLUMN_START_OF_WEEK = "track_start_ts" ;
    public static final String COLUMN_PERSONA_STATUS = "persona_status" ;
    public static final String COLUMN_LOGIN_COUNT = "login_count" ;
    public static final String COLUMN_NEXT_UPLOAD = "next_upload" ;
    /**
     * Added in schema version 2, so rows carried over from version 1 hold 0 here.
     */
    public static final String COLUMN_USAGE_TIME = "usage_time" ;

    /**
     * Set by the first getInstance call. The Context given on that call is the one the helper
     * keeps, and Context arguments on later calls are ignored.
     */
    private static KnoxUsageDatabaseHelper dbHelperInstance=null;

    //Singleton class implementation
    public static KnoxUsageDatabaseHelper getInstance(Context context){
        KnoxLog.d( "getInstance - KnoxUsageDatabaseHelper");
        if (null == dbHelperInstance){
            KnoxLog.d( "null == dbHelperInstance - KnoxUsageDatabaseHelper");
            dbHelperInstance = new KnoxUsageDatabaseHelper(context);
        }
        return dbHelperInstance;
    }

    /**
     * Package-private, so code outside this package gets the helper through getInstance.
     */
    KnoxUsageDatabaseHelper(Context context){
        super(context,DATABASE_NAME, null, DATABASE_VERSION);  //context db_name cursor_factory version
    }

    /**
     * SQLiteOpenHelper calls this only when the database file has no schema version yet, which
     * means on first open.
     */
    public void onCreate(SQLiteDatabase db) {
        KnoxLog.d( "onCreate - KnoxUsageDatabaseHelper");
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL(getCurrentLogTableUrl());
        db.execSQL(getUploadTableUrl());
    }

    /**
     * Static, so the DDL is available without an instance. IF NOT EXISTS means running it against
     * an existing table changes nothing.
     */
    public static String getCurrentLogTableUrl(){
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_CURRENT + " (" +
                _ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                COLUMN_PERSONA_ID + " INTEGER," +
                COLUMN_START_OF_WEEK + " INTEGER," +
                COLUMN_PERSONA_STATUS + " INTEGER," +
                COLUMN_LOGIN_COUNT + " INTEGER," +
                COLUMN_NEXT_UPLOAD + " INTEGER," +
                COLUMN_USAGE_TIME + " INTEGER);";
    }

    /**
     * Has the same columns as the current table, so ContentValues built for one table fit the
     * other.
     */
    public static String getUploadTableUrl(){
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_UPLOADS + " (" +
                _ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                COLUMN_PERSONA_ID + " INTEGER," +
                COLUMN_START_OF_WEEK + " INTEGER," +
                COLUMN_PERSONA_STATUS + " INTEGER," +
                COLUMN_LOGIN_COUNT + " INTEGER," +
                COLUMN_NEXT_UPLOAD + " INTEGER," +
                COLUMN_USAGE_TIME + " INTEGER);";
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        KnoxLog.d( "onUpgrade - KnoxUsageDatabaseHelper");
        // Only the exact step from 1 to 2 is migrated in place. Any other pair, such as 2 to 3,
        // goes to the else branch, which drops every stored row.
        if (oldVersion == 1 && newVersion == 2){
            // Just add usage_time column to both tables. No need to create table again.
            KnoxLog.d( "onUpgrade - KnoxUsageDatabaseHelper: oldVersion == 1 && newVersion == 2");
            try{
                // DEFAULT 0 gives existing rows a usage_time of 0 instead of NULL.
                db.execSQL("ALTER TABLE " + TABLE_NAME_CURRENT + " ADD COLUMN " + COLUMN_USAGE_TIME + " INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE " + TABLE_NAME_UPLOADS + " ADD COLUMN " + COLUMN_USAGE_TIME + " INTEGER DEFAULT 0");
            }catch (SQLException e) {
                KnoxLog.e("onUpgrade - SQLException");
                e.printStackTrace();
            }
        }else{
            KnoxLog.d( "onUpgrade - KnoxUsageDatabaseHelper: oldVersion = " + oldVersion + " newVersion = " + newVersion);
            // The tables are dropped first because CREATE TABLE IF NOT EXISTS would otherwise
            // leave the old schema in place.
            dropTables(db);
            createTables(db);
        }
    }

    private void dropTables(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME_CURRENT + ";");
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME_UPLOADS + ";");
    }

    /**
     * This override does not call super, so it replaces SQLiteOpenHelper's default, which throws
     * on a downgrade. The tables and data stay as they are and only a log line is written.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        KnoxLog.i("Downgrading database from version " + oldVersion + " to "
                + newVersion);
    }

    /**
     * db.insert returns -1 on failure, but that result is not passed back to the caller.
     */
    public void insert(ContentValues contentValues, String tablename){
        KnoxLog.d( "insert: in table " + tablename+" values ="+contentValues.toString());
        SQLiteDatabase db = getWritableDatabase();
        db.insert(tablename, null, contentValues);
    }

    /**
     * Updates every current-table row for this persona. If no row matches, nothing is written and
     * no row is created.
     */
    public void updateCurrentTable(ContentValues contentValues, int persona_id){
        KnoxLog.d( "updateCurrentTable: contentValues ="+contentValues);
        SQLiteDatabase db = getWritableDatabase();
        // For persona 5 the clause becomes "persona_id= 5". The int is written into the clause
        // directly instead of being passed as a selection argument.
        String where = COLUMN_PERSONA_ID+"= " + persona_id;
        db.update(TABLE_NAME_CURRENT, contentValues, where, null);
    }

    /**
     * The caller owns the returned Cursor and must close it. It is empty when the persona has no
     * row.
     */
    public Cursor query(int persona_id, String tablename){
        SQLiteDatabase db = getReadableDatabase();
        String where = COLUMN_PERSONA_ID+"= " + persona_id;
        Cursor c = db.query(tablename, null, where, null, null,null,null);
        return c;
    }

    /**
     * A null where clause deletes every row but keeps the table and its AUTOINCREMENT counter.
     */
    public void cleartable(String tablename){
        SQLiteDatabase db = getWritableDatabase();
        db.delete(tablename, null, null);
    }

    public Cursor getAllEntries(String tablename) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(tablename, null, null, null, null, null, null);
        return c;
    }

    public void delete(int persona_id, String tablename){
        SQLiteDatabase db = getWritableDatabase();
        String where = COLUMN_PERSONA_ID+"= " + persona_id;
        db.delete(tablename, where, null);
    }

    /**
     * Overwrites next_upload in every row of the current table, for all personas at once.
     */
    public void updateUploadFrequencyInCurrentTable(long new_frequency){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("next_upload", new_frequency);
        db.update(TABLE_NAME_CURRENT, values, null, null);
    }

    /**
     * Counts every row only to test for emptiness. A null cursor is treated as empty.
     */
    public boolean isUploadTableEmpty(){
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(TABLE_NAME_UPLOADS, null, null, null, null, null, null);
        if(c != null){
            boolean result = !(c.getCount() > 0);
            c.close();
            return result;
        }
        return true;
    }

    /**
     * Returns false both when no row matches and when the query gives back a null cursor.
     */
    public boolean isPersonaExist(int user_id, String tablename){
        SQLiteDatabase db = getReadableDatabase();
        String where = COLUMN_PERSONA_ID+"= " + user_id;
        Cursor c = db.query(tablename, null, where, null, null, null, null);
        if(c != null){
            boolean result = c.getCount() > 0;
            c.close();
            return result;
        }
        //we should consider case as well in which db returns null cursor due to some db issue.
        return false;
    }
}
