/*
 * Keeps a rolling SQLite log of tagged text lines with timestamps as a single lazily created
 * instance. The constructor opens its readable and writable database handles once and reuses them.
 * insertDumpstateDB trims the table when it holds 300 or more rows before adding a row.
 * readDumpstateDB hands back a cursor over every row for the caller to read and close.
 */
package com.samsung.knox.securefolder.infrastructure;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BNRLogHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "bnr_logs.db";
    private static final String TABLE_BNR_LOGS = "table_bnr_logs";

    /**
     * Each row has an autoincrement id, a formatted timestamp and a "tag: text" string.
     */
    private static final String CREATE_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + TABLE_BNR_LOGS + " (" +
            Columns._id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            Columns.timeStamp + " TEXT," +
            Columns.text + " TEXT" +
            ");";

    private static BNRLogHelper instance = null;
    private DateFormat formatter;
    private SQLiteDatabase readableDatabase;
    private SQLiteDatabase writableDatabase;

    private BNRLogHelper(Context context) {
        super(context, DB_NAME, null, 1);
        readableDatabase = getReadableDatabase();
        writableDatabase = getWritableDatabase();
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    }

    public static BNRLogHelper getInstance(Context context) {

        if (instance == null) {
            instance = new BNRLogHelper(context);
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_QUERY);
    }

    /**
     * Only re-runs the create-if-not-exists statement, so existing rows survive; with version 1
     * this runs only once the version number is raised.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(CREATE_TABLE_QUERY);
    }

    public void insertDumpstateDB(String tag, String text) {

        try {
            // At 300 rows, deleteOldData removes up to five rows first. For example, if the first
            // id is 1, ids 1 to 5 go, leaving 295 before the insert.
            if (getHistoryRowCount() >= 300) {
                deleteOldData();
            }
            ContentValues values = new ContentValues();
            long millisRep = System.currentTimeMillis();
            // A trailing space is appended to the formatted timestamp.
            values.put(Columns.timeStamp, formatter.format(new Date(millisRep)) + " ");
            values.put(Columns.text, tag + ": " + text);
            writableDatabase.insert(TABLE_BNR_LOGS, null, values);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public Cursor readDumpstateDB() {
        Cursor mcursor = readableDatabase.query(TABLE_BNR_LOGS, null, null, null, null,
        null, null);

        return mcursor;
    }

    private static final class Columns {
        public static final String _id = "_id";
        public static final String timeStamp = "timestamp";
        public static final String text = "text";
    }

    private void deleteOldData() {
        Cursor cursor = readableDatabase.query(TABLE_BNR_LOGS, null, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int key = cursor.getInt(cursor.getColumnIndex(Columns._id));
                // Deletes ids in [key, key + 5) starting from the first row the query returns;
                // gaps in the ids mean fewer than five rows may be removed.
                writableDatabase.delete(TABLE_BNR_LOGS, Columns._id + ">=" + key + " and " + Columns._id + "<" + (key + 5), null);
            }
            cursor.close();
        }
    }

    private int getHistoryRowCount() {
        int historyRowCount = 0;
        Cursor cursor = readableDatabase.query(TABLE_BNR_LOGS, null, null,
                null, null, null, null);
        if (cursor != null) {
            historyRowCount = cursor.getCount();
            cursor.close();
        }
        return historyRowCount;
    }
}
