package com.samsung.knox.securefolder.rcpcomponents.sync.calendar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

/**
 * Opens the calendar sync database and builds the event mapping, task mapping and history tables.
 */
public class DataBaseHelper extends SQLiteOpenHelper implements DBCONSTANTS {

    private static final String TAG = DataBaseHelper.class.getSimpleName()+"_";

    private static final int DATABASE_VERSION = 2;

    private static final int DATABASE_VERSION_HISTORY_TABLE_ADDED = 2;

    /**
     * These counters only feed the log. As bytes they wrap to -128 after 127.
     */
    private static byte constructorCalls = 0;
    private static byte instanceCalls = 0;
    private static HashMap<String, DataBaseHelper> sInstanceHolder = new HashMap<String, DataBaseHelper>();

    /**
     * synchronized so that concurrent first calls for one name create a single helper. The context
     * from that first call stays with the name, and later contexts are ignored.
     */
    public static synchronized DataBaseHelper getInstance(Context context, String dbName){
        // One helper per database name
        if(sInstanceHolder.get(dbName) == null) {
            sInstanceHolder.put(dbName,new DataBaseHelper(context, dbName));
            constructorCalls++;
        }
        // instanceCalls counts every call, cached or not, while constructorCalls counts only new
        // helpers.
        Log.d(TAG, "DataBaseHelper:getInstance countInstance["+ ++instanceCalls +"]countConstructor["+ constructorCalls+"]");
        return sInstanceHolder.get(dbName);
    }

    // Database creation sql statements
    private static final String EVENTS_TABLE_CREATE = "create table EVENTS_SYNC_TABLE("
            + "_id integer primary key autoincrement, "
            + "_id_original integer not null, "
            + "_id_container integer not null,"
            + "_id_persona integer default -1" + ");";

    /**
     * The persona column is personaId here but _id_persona in the events table. Both default to
     * -1.
     */
    private static final String TASKS_TABLE_CREATE = "create table TASKS_SYNC_TABLE("
            + "_id integer primary key autoincrement, "
            + "_id_original integer not null, "
            + "_id_container integer not null, "
            + "personaId integer default -1" + ");";

    /**
     * Times are stored as text, and history trimming sorts by start_time as text.
     */
    private static final String HISTORY_TABLE_CREATE = "create table "
            + "CALENDAR_SYNC_HISTORY_TABLE("
            + "_id integer primary key autoincrement, "
            + "operation text, "
            + "start_time text, "
            + "finish_time text, "
            + "result text" + ");";

	/**
	 * <dl>
	 * <dt>Constructor name</dt>
     * <dd>DataBaseHelper</dd>
     * </dl>
     * <dl>
     * <dt>Parameters</dt>
     * <dd>context : context</dd>
     * <dd>dbName : database name</dd>
     * </dl>
     * <dl>
     * <dt>Return type</dt>
	 * <dd>NA</dd>
	 * </dl>
	 * <dl>
	 * <dt>Method Description</dt>
	 * <dd>Constructor to create Instance</dd>
	 * </dl>
	 * 
     */
    private DataBaseHelper(Context context, String dbName) {
        // Passes no cursor factory. An existing file below version 2 triggers onUpgrade.
        super(context, dbName, null, DATABASE_VERSION);
    }

	/**
	 * <dl>
	 * <dt>Method name</dt>
	 * <dd>onCreate</dd>
	 * </dl>
	 * <dl>
	 * <dt>Parameters</dt>
	 * <dd>database : database in use</dd>
	 * </dl>
	 * <dl>
	 * <dt>Return type</dt>
	 * <dd>void : no return type</dd>
	 * </dl>
	 * <dl>
	 * <dt>Method Description</dt>
	 * <dd>onCreate method to create all the tables</dd>
	 * </dl>
	 */
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(EVENTS_TABLE_CREATE);
        database.execSQL(TASKS_TABLE_CREATE);
        database.execSQL(HISTORY_TABLE_CREATE);
    }

	/**
	 * <dl>
	 * <dt>Method name</dt>
	 * <dd>onUpgrade</dd>
	 * </dl>
	 * <dl>
	 * <dt>Parameters</dt>
	 * <dd>db : Database in use</dd>
	 * <dd>oldVersion : Older DB version</dd>
	 * <dd>newVersion : Newer DB version</dd>
	 * </dl>
	 * <dl>
	 * <dt>Return type</dt>
	 * <dd>void : no return type</dd>
	 * </dl>
	 * <dl>
	 * <dt>Method Description</dt>
	 * <dd>Method to handle DB version changes.
	 * </dd>
	 * </dl>
	 * 
	 */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        Log.w(DataBaseHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // Going from below 2 to 2 or above only adds the history table and keeps the mapping rows.
        // Every other upgrade drops all three tables and recreates them empty.
        if ((oldVersion < DATABASE_VERSION_HISTORY_TABLE_ADDED) && (newVersion >= DATABASE_VERSION_HISTORY_TABLE_ADDED))
            db.execSQL(HISTORY_TABLE_CREATE);
        else {
            db.execSQL("DROP TABLE IF EXISTS EVENTS_SYNC_TABLE");
            db.execSQL("DROP TABLE IF EXISTS TASKS_SYNC_TABLE");
            db.execSQL("DROP TABLE IF EXISTS CALENDAR_SYNC_HISTORY_TABLE");
            // Rebuilds all three tables after the drops.
            onCreate(db);
        }
    }
}
