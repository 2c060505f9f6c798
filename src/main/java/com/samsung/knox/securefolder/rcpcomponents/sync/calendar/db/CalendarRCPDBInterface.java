/*
 * Wraps one writable SQLite database, taken from a DataBaseHelper that is shared per database
 * name. It keeps mapping rows in EVENTS_SYNC_TABLE and TASKS_SYNC_TABLE, each pairing an original
 * item id with its container copy id for a persona. It also keeps a sync history table held near
 * 200 rows, and passes transaction calls straight through. open() must run before any other call,
 * because the database field is only set there. Lookups by original id return the container id, or
 * -1 when there is no mapping.
 */
package com.samsung.knox.securefolder.rcpcomponents.sync.calendar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class CalendarRCPDBInterface implements DBCONSTANTS  {
    private final String TAG = CalendarRCPDBInterface.class.getSimpleName()+"_";

    private SQLiteDatabase database;
    private DataBaseHelper dbHelper;

    /**
     * getInstance hands back the same helper to every caller that passes the same dbName, so all
     * interfaces on one name share one connection.
     */
    public CalendarRCPDBInterface(Context context, String dbName) {
        dbHelper = DataBaseHelper.getInstance(context, dbName);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closes the shared helper, which also closes the database that other instances on the same
     * dbName obtained through it.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Events and tasks keep the persona in differently named columns, _id_persona and personaId,
     * as defined in the DataBaseHelper schema.
     */
    public Cursor getAllEventsForPersona(String[] projectionFields, int persona_id, String sortOrder) {
        return database.query("EVENTS_SYNC_TABLE", projectionFields, "_id_persona=?", new String[] { String.valueOf(persona_id) }, null, null, sortOrder);
    }

    public Cursor getAllTasksForPersona(String[] projectionFields, int persona_id, String sortOrder) {
        return database.query("TASKS_SYNC_TABLE", projectionFields, "personaId=?", new String[] { String.valueOf(persona_id) }, null, null, sortOrder);
    }

    /**
     * The where clause is raw SQL with no bound arguments, and a null clause deletes every row;
     * deleteTask returns -1 for null instead.
     */
    public int deleteEvent(String whereClause) {
        Log.d("DataBaseInterface", " deleteEvent whereClause "+whereClause);
        return database.delete("EVENTS_SYNC_TABLE", whereClause, null);
    }

    public int deleteTask(String whereClause) {
        Log.d("DataBaseInterface", " deleteEvent whereClause "+whereClause);
        if(whereClause != null)
            return database.delete("TASKS_SYNC_TABLE", whereClause, null);

        return -1;
    }

    public long insertEvent(long originEventId, long containerEventId, long persona_id) {
        ContentValues values = new ContentValues();
        values.put("_id_original", originEventId);
        values.put("_id_container", containerEventId);
        values.put("_id_persona", persona_id);

        return database.insert("EVENTS_SYNC_TABLE", null, values);
    }

    public long insertTask(long originId, long containerId, int persona_id) {
        ContentValues values = new ContentValues();
        values.put("_id_original", originId);
        values.put("_id_container", containerId);
        values.put("personaId", persona_id);

        return database.insert("TASKS_SYNC_TABLE", null, values);
    }

    /**
     * Returns the container id from the first row the cursor yields. It returns -1 when no row
     * matches or the column is absent, and with duplicate mappings only that first row counts.
     */
    public long getConEventIdForOriEventId(long originEventId, int persona_id) {
        long id = -1;
        Cursor mCursor = database.query("EVENTS_SYNC_TABLE", null,
                "_id_original=? AND _id_persona=?",
                new String[]{String.valueOf(originEventId), String.valueOf(persona_id)},
                null, null, null);
        try {
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                if (mCursor.getColumnIndex("_id_container") < 0) {
                    Log.d(TAG, "ColumnIndex is negative");
                } else {
                    id = mCursor.getLong(mCursor.getColumnIndex("_id_container"));
                }
            }
        } finally {
            // Closing in finally releases the cursor even when reading the column throws.
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return id;
    }

    public long getConTaskIdForOriTaskId(long originTaskId, int persona_id) {
        long id = -1;
        Cursor mCursor = database.query("TASKS_SYNC_TABLE", null,
                "_id_original=? AND personaId=?",
                new String[]{String.valueOf(originTaskId), String.valueOf(persona_id)},
                null, null, null);
        try {
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                if (mCursor.getColumnIndex("_id_container") < 0) {
                    Log.d(TAG, "ColumnIndex is negative");
                } else {
                    id = mCursor.getLong(mCursor.getColumnIndex("_id_container"));
                }
            }
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return id;
    }

    public void deleteAllEvents() {
        database.delete("EVENTS_SYNC_TABLE", null, null);
    }

    public void deleteAllTasks() {
        database.delete("TASKS_SYNC_TABLE", null, null);
    }

    /**
     * Callers bracket a batch as beginTransaction, setTransactionSuccessful, endTransaction;
     * ending a transaction without marking it successful rolls its changes back.
     */
    public void beginTransaction() {
        database.beginTransaction();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    /**
     * Counting reads every row of the table on each insert, so at 200 rows up to five are removed
     * before the new row goes in.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Keep the history table bounded: drop the oldest rows once it is full
        if(getHistoryRowCount(table) >= 200)
            deleteOldestData(table);
        return database.insert(table, nullColumnHack, values);
    }

    private int getHistoryRowCount(String table) {
        int count = 0;
        Cursor cursor = getSyncHistoryDb(table);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * start_time is a text column, so rows sort by string comparison rather than by any parsed
     * time.
     */
    private Cursor getSyncHistoryDb(String table) {
        return database.query(table, null, null, null,
                null, null, "start_time");
    }

    private void deleteOldestData(String table) {
        Cursor cursor = getSyncHistoryDb(table);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Takes the _id of the row with the earliest start_time and deletes the five ids
                // from it upward. If that _id is 40, ids 40 to 44 go; any ids missing from that
                // range just mean fewer rows are deleted.
                int rows = cursor.getInt(cursor.getColumnIndex("_id"));
                database.delete(table, "_id>=" + rows + " and _id<" + (rows + 5),
                        null);
            }
            cursor.close();
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);

    }

    /**
     * Unfiltered read of any table with a caller-chosen projection and order; no persona or row
     * limit is applied.
     */
    public Cursor getAllSyncHistory(String table, String[] projection, String sortOrder) {
        return database.query(table, projection, null, null,
                null, null, sortOrder);
    }

}
