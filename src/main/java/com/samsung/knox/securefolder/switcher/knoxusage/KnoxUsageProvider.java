/*
 * Exposes the usage database for reading through query and takes counter updates through call;
 * insert, update and delete do nothing and return null or 0. query reads whichever table the URI's
 * last path segment names. call keeps per-persona launch counts in launch_new and per-menu
 * settings counts in knoxsettings_new. A settings row copies its timestamps from the persona's
 * launch row, so a launch must be recorded for a persona before any of its setting changes is
 * kept.
 */
package com.samsung.knox.securefolder.switcher.knoxusage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class KnoxUsageProvider extends ContentProvider {

    public String TAG = "KnoxusageProvider";

    /**
     * Shared helper singleton fetched in onCreate; every query and call below goes through it.
     */
    private KnoxUsageDBHelper mDbHelper;

    private static final String LAUNCH_TABLE = "launch_table_insert";

    private static final String KNOX_SETTINGS = "knox_settings_insert";

    @Override
    public boolean onCreate() {
        mDbHelper = KnoxUsageDBHelper.getInstance(getContext());
        return false;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // A URI ending in launch_new queries the table "launch_new"; the segment is quoted so that
        // it is read as a single identifier.
        qb.setTables(quoteIdentifier(uri.getLastPathSegment()));
        qb.setStrict(true);

        Cursor c = null;
        SQLiteDatabase db = null;
        try {
            // If the database cannot be opened, the error is only logged and query returns null
            // instead of a cursor.
            db = mDbHelper.getReadableDatabase();
        } catch (SQLiteException exception) {
            Log.e(TAG, "Exception : " + exception.getMessage());
        }

        if (db != null) {

            c = qb.query(db, projection, selection, selectionArgs, null, null,
                    sortOrder);
        }
        return c;

    }

    private static String quoteIdentifier(String name) {
        if (name == null) {
            return null;
        }
        // Inner quotes are doubled, so a"b becomes "a""b" and cannot end the identifier early; a
        // null name passes through as null.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    @Override
    public Bundle call(String method, String action, Bundle extras) {
        // Only the "update" method acts; every path ends in super.call, so the caller never gets
        // the new counts back.
        ContentValues values = new ContentValues();
        Cursor c = null;

        if (method.equals("update")) {
            String personaId;
            if (action.equals(LAUNCH_TABLE)) {
                personaId = extras.getString("persona_id");
                String type = extras.getString("type");

                // Holds the persona's existing launch_new row, if any; each branch closes it
                // before returning.
                c = mDbHelper.queryNewTable(personaId, "launch_new");

                if (c != null && type != null) {
                    // Only these four names are accepted because type is used directly as a
                    // column name.
                    if (!(type.equals("knox_icon") || type.equals("lockscreen")
                            || type.equals("noti_panel") || type.equals("total_count"))) {
                        Log.i(TAG, "Error: type received is wrong as " + type);
                        c.close();
                        return super.call(method, action, extras);
                    }
                    // When type is total_count both puts write the same column, so 10 becomes 11
                    // once, not 12.
                    if (!(c.getCount() == 0)) {
                        c.moveToFirst();
                        // Example: knox_icon 3 and total_count 10 become 4 and 11.
                        int previous_count = c.getInt(c.getColumnIndex(type));
                        int previous_total_count = c
                                .getInt(c
                                        .getColumnIndex("total_count"));
                        values.put(type, (previous_count) + 1);
                        values.put("total_count",
                                previous_total_count + 1);
                        mDbHelper.updateLaunchTable(values, personaId);
                    } else {
                        // First launch for the persona: every counter starts at 0, then
                        // total_count and the named counter are set to 1, and both timestamps
                        // share one reading of the current time.
                        values.put("persona_id",
                                personaId);
                        values.put("knox_icon", 0);
                        values.put("lockscreen", 0);
                        values.put("noti_panel", 0);
                        values.put("total_count", 1);
                        values.put(type, 1);
                        values.put("usage_time", 0);
                        values.put("app_usage", "");
                        values.put("state",
                                KnoxUsageMonitorService.STATUS_ACTIVE);
                        long time = KnoxUsageTimeManager.getCurrentTime(getContext());
                        values.put("track_start_ts",
                                time);
                        values.put("creation_time", time);
                        mDbHelper.insert(values,
                                "launch_new");
                    }
                    c.close();
                }
            } else if (action.equals(KNOX_SETTINGS)) {
                String setting_menu = extras.getString("setting_menu");
                String setting_submenu = extras.getString("setting_submenu");
                personaId = extras.getString("persona_id");

                // The launch row must already exist because the new settings row copies its
                // creation_time and track_start_ts.
                c = mDbHelper.queryNewTable(personaId, "launch_new");

                if (c != null) {
                    if (c.getCount() == 0) {
                        Log.e(TAG,
                                "Launch table entry for persona not there. ignoreing settings change");
                        c.close();
                        return super.call(method, action, extras);
                    }
                    c.moveToFirst();
                    int count = mDbHelper.getSettingsCount(personaId, setting_menu,
                            setting_submenu);

                    // A count of 0 is taken to mean no row exists for this persona, menu and
                    // submenu, so a row is inserted with count 1; otherwise the row is updated to
                    // count plus one.
                    if (count == 0) {

                        values.put("count", 1);
                        values.put("setting_menu",
                                setting_menu);
                        values.put(
                                "setting_submenu",
                                setting_submenu);
                        values.put("creation_time",
                                c.getLong(c
                                        .getColumnIndex("creation_time")));
                        values.put("track_start_ts",
                                c.getLong(c
                                        .getColumnIndex("track_start_ts")));
                        values.put("persona_id",
                                personaId);

                        mDbHelper.insert(values,
                                "knoxsettings_new");
                    } else {
                        values.put("count",
                                count + 1);
                        mDbHelper.updateSettingsTable(values, personaId, setting_menu,
                                setting_submenu);
                    }
                    c.close();
                }
            }

            // Closes a cursor that no branch closed, such as a launch query made with a null type.
            if (c != null) {
                c.close();
            }
        }
        return super.call(method, action, extras);
    }
}
