/*
 * Supplies one SQLiteOpenHelper per database name, kept in a static map so every caller asking for
 * the same name shares one helper and its connection. On first creation it builds the group, raw
 * contact, data and history sync tables; on every writable open it turns on foreign keys so data
 * rows cascade with their raw contact row. On a version change it applies each schema step whose
 * threshold lies between the old and new version, then always rebuilds the group table.
 */
package com.samsung.knox.securefolder.rcpcomponents.sync.contacts.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

public class DataBaseHelper extends SQLiteOpenHelper implements DBCONSTANTS{

    private static final String TAG = DataBaseHelper.class.getSimpleName() + "_";

    /**
     * Keyed by database name; only read or written inside the synchronized getInstance, so two
     * threads cannot build two helpers for one name.
     */
    private static HashMap<String,DataBaseHelper> sInstanceHolder = new HashMap<String,DataBaseHelper>();
    private static final int DATABASE_VERSION_DATA_TABLE_ADDED = 3;
    private static final int DATABASE_VERSION_HASH_COL_ADDED = 2;
    private static final int DATABASE_VERSION_HISTORY_TABLE_ADDED = 5;
    /**
     * The current version equals the latest threshold, 5, so a new schema step needs a higher
     * threshold constant, this value raised to it, and a matching block in onUpgrade.
     */
    private static final int DATABASE_VERSION = DATABASE_VERSION_HISTORY_TABLE_ADDED;
    /**
     * These counters feed only the log line in getInstance; as bytes they wrap from 127 to -128.
     */
    private static byte instanceCalls = 0;
    private static byte constructorCalls = 0;

    private static final String GROUP_TABLE_CREATE = "create table "
            + "CONTACTS_GROUP_SYNC_TABLE" + "(" + "_id"
            + " integer primary key autoincrement, "+ "_id_original"
            + " integer not null, " + "_id_container" + " integer not null, " + "groups_version"
            + " text not null, " + "groups_persona_id"
            + " integer default -1" + ");";

    private static final String CONTACTS_TABLE_CREATE = "create table "
            + "RAW_CONTACTS_SYNC_TABLE"
            + "(" + "_id_raw_container" + " integer not null, "
            + "_id_raw_original" + " integer not null, "
            + "raw_contacts_version" + " text not null, "
            + "raw_contacts_persona_id" + " integer default -1, "
            + "raw_contacts_hash_value" + " integer default -1"
            + ", primary key(" + "_id_raw_original" + ", " + "raw_contacts_persona_id"
            + ")" + ");"; // end of the CONTACTS_TABLE

    private static final String DATA_TABLE_CREATE = "create table " +
            "CONTACTS_DATA_SYNC_TABLE"
            + "(" + "data_raw_id_original" + " integer not null , "
            + "data_raw_id_container" + " integer not null, "
            + "data_id_original" + " integer not null, "
            + "data_id_container" + " integer not null, "
            + "data_version" + " integer default 0, "
            + "data_hash_value" + " integer default -1, "
            + "data_persona_id" + " integer default -1, "
            + "primary key(" + "data_raw_id_original" + ", " + "data_id_original" +
            "," + "data_persona_id" + ") "
            + ", FOREIGN KEY(" + "data_raw_id_original" + " , " + "data_persona_id"
            + ") REFERENCES " + "RAW_CONTACTS_SYNC_TABLE" + "(" + "_id_raw_original" + " , "
            + "raw_contacts_persona_id" + ") " + " ON DELETE CASCADE" + " );"; // end of the DATA_TABLE
    /**
     * Rows are read back ordered by start_time, which is text, so the oldest-first order depends
     * on the stored strings sorting in time order.
     */
    private static final String HISTORY_TABLE_CREATE = "create table "
            + "CONTACTS_SYNC_HISTORY_TABLE" + "("
            + "_id" + " integer primary key autoincrement, "
            + "operation" + " text, "
            + "start_time" + " text, "
            + "finish_time" + " text, "
            + "result" + " text" + ");";

    /**
     * Private so instances only come from getInstance; the null argument selects the default
     * cursor factory.
     */
    private DataBaseHelper(Context context, String Dbname) {
        super(context, Dbname, null, DATABASE_VERSION);
    }

    /**
     * Only the first call for a name uses its context; later calls return the stored helper and
     * ignore the context passed in.
     */
    public static synchronized DataBaseHelper getInstance(Context context, String Dbname)
    {
        if (null == sInstanceHolder.get(Dbname))
        {
            sInstanceHolder.put(Dbname, new DataBaseHelper(context, Dbname));
            constructorCalls++;
        }
        Log.d(TAG, "DataBaseHelper:getInstance countInstance["+(++instanceCalls)+"]countConstructor["
                +constructorCalls+"]");
        return sInstanceHolder.get(Dbname);
    }

    /**
     * Method to create all the sync tables
     *
     */
    @Override
    public void onCreate(SQLiteDatabase database) {

        // Runs only for a database with no schema yet, so it builds the current layout directly
        // and onUpgrade is not called.
        Log.w(TAG, "onCreate , Creation of tables");
        database.execSQL(GROUP_TABLE_CREATE);
        database.execSQL(CONTACTS_TABLE_CREATE);
        database.execSQL(DATA_TABLE_CREATE);
        database.execSQL(HISTORY_TABLE_CREATE);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            // SQLite keeps foreign key enforcement off per connection unless asked, so it is set
            // on every open; read-only connections skip it.
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * Method to upgrade the tables step by step to DATABASE_VERSION.
     * The group table is always dropped and recreated.
     *
     * @param database
     * @param oldVersion old version of the database
     * @param newVersion new version of the database
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion,
                          int newVersion) {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");

        String SQL_ALTER_TABLE_ADD_HASH_COL = "ALTER TABLE " + "RAW_CONTACTS_SYNC_TABLE" +
                " ADD COLUMN " + "raw_contacts_hash_value" + " integer default -1;";

        String SQL_CREATE_TABLE_RAW_CONTACTS_SYNC_TABLE_TEMP = "create table "
                + "RAW_CONTACTS_SYNC_TABLE" + "_TEMP "
                + "(_id_raw_container integer not null, "
                + "_id_raw_original" + " integer not null, "
                + "raw_contacts_version" + " text not null, "
                + "raw_contacts_persona_id" + " integer default -1, "
                + "raw_contacts_hash_value" + " integer default -1"
                + ", primary key(" + "_id_raw_original" + ", " + "raw_contacts_persona_id"
                + ")" + ");";

        String SQL_INSERT_RAW_CONTACTS_SYNC_TABLE_TEMP = "insert into " + "RAW_CONTACTS_SYNC_TABLE" +
                "_TEMP select _id_raw_container , " + "_id_raw_original" + " , "
                + "raw_contacts_version" + " , " + "raw_contacts_persona_id" + " , " + "raw_contacts_hash_value"
                +" from " + "RAW_CONTACTS_SYNC_TABLE" +";";

        // Example: upgrading 1 to 5 runs all three blocks in order; 3 to 5 runs only the history
        // block. The hash column must be added first because the copy below selects it.
        if (oldVersion < DATABASE_VERSION_HASH_COL_ADDED &&
                newVersion >= DATABASE_VERSION_HASH_COL_ADDED) {
            Log.w(TAG, "onUpgrade, " + "Altering table to add column Hash Value");
            database.execSQL(SQL_ALTER_TABLE_ADD_HASH_COL);
        }

        if (oldVersion < DATABASE_VERSION_DATA_TABLE_ADDED &&
                newVersion >= DATABASE_VERSION_DATA_TABLE_ADDED) {
            Log.w(TAG, "onUpgrade, " + "Creation of Temp table and Copying records from TABLE_CONTACTS");

            // The raw table is rebuilt through a temp table to give it the composite primary key;
            // if the old rows repeat a (_id_raw_original, raw_contacts_persona_id) pair, the
            // insert fails on the key.
            database.execSQL(SQL_CREATE_TABLE_RAW_CONTACTS_SYNC_TABLE_TEMP);

            database.execSQL(SQL_INSERT_RAW_CONTACTS_SYNC_TABLE_TEMP);

            database.execSQL("DROP TABLE IF EXISTS " + "RAW_CONTACTS_SYNC_TABLE");

            database.execSQL("ALTER TABLE " + "RAW_CONTACTS_SYNC_TABLE" + "_TEMP" + " RENAME TO " +
                    "RAW_CONTACTS_SYNC_TABLE");

            Log.w(TAG, "onUpgrade, " + "Creating a Data table ");
            // Created after the rename so its foreign key names the final RAW_CONTACTS_SYNC_TABLE.
            database.execSQL(DATA_TABLE_CREATE);
        }

        if (oldVersion < DATABASE_VERSION_HISTORY_TABLE_ADDED &&
                newVersion >= DATABASE_VERSION_HISTORY_TABLE_ADDED) {
            database.execSQL(HISTORY_TABLE_CREATE);
        }

        // Runs on every upgrade whatever the versions, so all stored group rows are lost and the
        // table starts empty.
        database.execSQL("DROP TABLE IF EXISTS "
                + "CONTACTS_GROUP_SYNC_TABLE");
        database.execSQL(GROUP_TABLE_CREATE);
    }

}
