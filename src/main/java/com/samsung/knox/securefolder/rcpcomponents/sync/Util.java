/*
 * Static helpers for syncing contacts and calendar data between user 0 and the user this process
 * runs as. They map user ids and database names to URIs, and they read and write sync flags,
 * policy results, timestamps and counts in several SharedPreferences files. A sync history entry
 * is written in order: insertSyncStartTime adds a row and returns its id, and updateSyncFinishTime
 * and updateSyncResult later update that same row. Alarm scheduling shares the lazily cached
 * static AlarmManager, and setAlarm runs unset, set, then the sync-unit write.
 */
package com.samsung.knox.securefolder.rcpcomponents.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.samsung.android.securefolder.fwwrapper.PpmWrapper;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.rcpcomponents.sync.receiver.CommonReceiver;

public class Util {

    /**
     * Read once, when the class loads, from the user id of the running process; toggleUserId
     * returns it as the peer of user 0.
     */
    public static int secureFolderId = UserHandleWrapper.semGetMyUserId();
    /**
     * Log tag that ends with the same user id, so log lines from different users can be told
     * apart.
     */
    public static String TAG_RCP_SYNCERSECURE =
            "RCPSyncerSecure_SF_UTIL_" + UserHandleWrapper.semGetMyUserId();

    /**
     * Used as the extra key that carries the preference-file name on the RCP_LAST_SYNCED_TIME
     * broadcasts sent by the timestamp setters.
     */
    public static final String PREF_NAME = "pref_name";
    public static final String RCP_LAST_SYNCED_TIME =
            "com.samsung.knox.securefolder.intent.action.RCP_LAST_SYNCED_TIME";

    /**
     * These four file names are the only inputs that getUriByDbName maps to a history URI.
     */
    public static final String DATABASE_CONTACTS_OWNER = "ContactsDataSyncDataBaseOwner.db";
    public static final String DATABASE_CONTACTS_SECURE = "ContactsDataSyncDataBaseSecure.db";
    public static final String DATABASE_CALENDER_OWNER = "CalendarDataSyncDataBaseOwner.db";
    public static final String DATABASE_CALENDER_SECURE = "CalendarDataSyncDataBaseSecure.db";
    public static String ACTION_DB_CHANGED = "com.samsung.containeragent.ACTION_DB_CHANGED";

    public static String ACTION_ALARM_RECEIVED = "com.samsung.knox.securefolder.RCP_SYNC_ALARM";

    public static String DELETE_PERSONA = "delete_persona";

    /**
     * Created on the first setSyncAlarm call and reused after that; unSetSyncAlarm fetches its own
     * instance and never fills this field.
     */
    public static AlarmManager mAlarmSyncManager = null;

    /**
     * Maps user 0 to secureFolderId and any other id, including secureFolderId itself, to 0, so
     * calling it twice on 0 returns 0.
     */
    public static int toggleUserId(int userId) {
        if (userId == 0) {
            return secureFolderId;
        }
        return 0;
    }

    /**
     * The contains check looks anywhere in the string, so any URI already holding "0@" is returned
     * unchanged and the prefix is never added twice.
     */
    public static Uri insertUserInfoToUri(Uri uri) {
        if (uri.toString().contains("0@")) {
            return uri;
        }
        StringBuilder stringBuilder = new StringBuilder(uri.toString());
        stringBuilder.insert(10, "0@");
        return Uri.parse(stringBuilder.toString());
    }

    /**
     * Returns true unless the stored value equals STATE_OFF, which is also the default, so a key
     * that was never written reads as false.
     */
    public static boolean getSyncState(Context context, String type, int mode) {
        boolean result;
        String key = null;
        int state;
        if (("Calendar").equals(type)) {
            // Mode 0 selects the export key and any other mode selects the import key; a type
            // other than "Calendar" or "Contacts" leaves the key null.
            if (mode == 0) {
                key = "calendar_knox_export_state";
            } else {
                key = "calendar_knox_import_state";
            }
        } else if (("Contacts").equals(type)) {
            if (mode == 0) {
                key = "contact_knox_export_state";
            } else {
                key = "contact_knox_import_state";
            }
        }

        state = context.getSharedPreferences("sharedpref_sync_state",
                Context.MODE_PRIVATE).getInt(key, RCPConstants.STATE_OFF);

        if (state == RCPConstants.STATE_OFF) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Overload keyed by names; it turns the type, mode and incoming flag into a preference key and
     * value, then delegates to the key-based overload.
     */
    public static void updateSyncState(Context context, String type, String mode, int syncState) {
        int state;
        String key = null;
        // The flag is inverted: 1 stores STATE_OFF and any other value, 0 included, stores
        // STATE_ON.
        if (syncState == 1) {
            state = RCPConstants.STATE_OFF;
        } else {
            state = RCPConstants.STATE_ON;
        }
        if (("Contacts").equals(type)) {
            if (("knox-import-data").equals(mode)) {
                key = "contact_knox_import_state";
            } else {
                key = "contact_knox_export_state";
            }
        } else {
            // Any type other than "Contacts" is treated as calendar, and any mode other than
            // "knox-import-data" selects the export key.
            if (("knox-import-data").equals(mode)) {
                key = "calendar_knox_import_state";
            } else {
                key = "calendar_knox_export_state";
            }
        }
        Log.i(TAG_RCP_SYNCERSECURE, "key:"+key+" value:"+state);
        updateSyncState(context, key, state);
    }

    /**
     * Writes to the same "sharedpref_sync_state" file that getSyncState reads; apply() saves
     * asynchronously, so a read right after it in the same process still sees the new value.
     */
    public static void updateSyncState(Context context, String key, int value) {
        SharedPreferences sharedPref =
                context.getSharedPreferences("sharedpref_sync_state", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Maps the policy string to 1 or 2: a null result, an exception from the wrapper, or "false"
     * gives 1, and any other string such as "true" gives 2.
     */
    public static int getRCPSyncPolicy(Context mContext, String policyName, String requestCode) {
        int ret = 0;

        String policy = null;
        try {
            policy = PpmWrapper.getRCPDataPolicy(mContext, policyName,requestCode);
        } catch (Exception e) {
            Log.d(TAG_RCP_SYNCERSECURE, "getPolicy: threw an exception: " + e);
            e.printStackTrace();
        }

        // policy stays null when the wrapper throws, so a failed lookup falls into the same branch
        // as an explicit "false".
        if (policy == null || policy.equals("false")) {
            ret = 1;
        } else {
            ret = 2;
        }
        return ret;
    }

    /**
     * Returns 0 when the key has never been written to "rcp_sync_preferences".
     */
    public static int getLastSyncRequestPreference(Context context, String key) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("rcp_sync_preferences", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }

    public static void setLastSyncRequestPreference(Context context, String key, int value) {
        SharedPreferences sharedPref =
                context.getSharedPreferences("rcp_sync_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Resolves the database name to an index first, then the index to a provider URI; a name that
     * matches none of the four constants leaves i at -1 and returns null. A null dbName throws, as
     * any switch on a null String does.
     */
    public static Uri getUriByDbName(String dbName) {
        int i = -1;
        switch (dbName) {
            case DATABASE_CONTACTS_SECURE:
                i = 1;
                break;
            case DATABASE_CONTACTS_OWNER:
                i = 0;
                break;
            case DATABASE_CALENDER_SECURE:
                i = 3;
                break;
            case DATABASE_CALENDER_OWNER:
                i = 2;
                break;
        }

        switch (i) {
            case 0:
                return Uri
                        .parse("content://com.samsung.knox.securefolder.rcpcomponents.sync.rcpdumpstateprovider/owner_contact_sync_history/");
            case 1:
                return Uri
                        .parse("content://com.samsung.knox.securefolder.rcpcomponents.sync.rcpdumpstateprovider/container_contact_sync_history/");
            case 2:
                return Uri
                        .parse("content://com.samsung.knox.securefolder.rcpcomponents.sync.rcpdumpstateprovider/owner_calendar_sync_history/");
            case 3:
                return Uri
                        .parse("content://com.samsung.knox.securefolder.rcpcomponents.sync.rcpdumpstateprovider/container_calendar_sync_history/");
            default:
                return null;
        }
    }

    /**
     * Mode codes map to operation labels (1 REQ_DEL, 2 REQ_SYNC, 3 REQ_DEL_FOTA, 4 REQ_DEL_SF, 6
     * REQ_REFRESH, 7 REQ_REFRESH_ALARM); any other code, 5 included, is stored as REQ_INVALID.
     */
    public static int insertSyncStartTime(Context context, Uri uri, int mode) {
        ContentValues contentValues = new ContentValues();
        String op = "REQ_INVALID";
        if (mode == 1) {
            op = "REQ_DEL";
        } else if (mode == 3) {
            op = "REQ_DEL_FOTA";
        } else if (mode == 4) {
            op = "REQ_DEL_SF";
        } else if (mode == 2) {
            op = "REQ_SYNC";
        } else if (mode == 6) {
            op = "REQ_REFRESH";
        } else if (mode == 7) {
            op = "REQ_REFRESH_ALARM";
        }
        contentValues.put("operation", op);
        contentValues.put("start_time",
                CommonUtils.getDateFormat(System.currentTimeMillis()));
        Uri resultUri = context.getContentResolver().insert(uri, contentValues);
        // The row id is read by cutting the table URI off the front of the inserted URI: inserting
        // into ".../owner_contact_sync_history/" and getting back
        // ".../owner_contact_sync_history/5" gives 5. A null insert result or a non-numeric suffix
        // throws here.
        return Integer.parseInt(resultUri.toString().substring(uri.toString().length()));
    }

    public static void updateSyncFinishTime(Context context, Uri uri, int rowId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("finish_time",
                CommonUtils.getDateFormat(System.currentTimeMillis()));
        // Matches the row by the id that insertSyncStartTime returned; the id is concatenated into
        // the selection, so it must be the value that call produced.
        context.getContentResolver().update(uri, contentValues, "_id=" + rowId, null);
    }

    public static void updateSyncResult(Context context, Uri uri, int rowId, String result) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("result", result);
        context.getContentResolver().update(uri, contentValues, "_id=" + rowId, null);
    }

    /**
     * The delay is added to currentTimeMillis, so it is taken as milliseconds: setAlarm passes
     * 300000, which fires five minutes later.
     */
    public static void setSyncAlarm(Context mContext, long futureTimeSeconds) {
        Log.d(TAG_RCP_SYNCERSECURE, "debug_info2 | setting the alarm");
        if (mAlarmSyncManager == null) {
            mAlarmSyncManager =
                    (AlarmManager) mContext.getSystemService(mContext.ALARM_SERVICE);
        }
        Intent alarmIntent = new Intent(mContext, CommonReceiver.class);
        alarmIntent.setAction("com.sec.knox.action.SECUREFOLDER_ALARM_SYNC");
        // Request code 123456, the CommonReceiver component and the action must stay identical to
        // those in unSetSyncAlarm, or cancel would not match this alarm; FLAG_CANCEL_CURRENT drops
        // any earlier PendingIntent for the same match.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                mContext, 123456, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // setExact with RTC_WAKEUP fires at the given wall-clock time and wakes the device if it
        // is asleep.
        mAlarmSyncManager.setExact(AlarmManager.RTC_WAKEUP,
                (System.currentTimeMillis() + futureTimeSeconds), pendingIntent);
    }

    public static void unSetSyncAlarm(Context mContext) {
        Log.d(TAG_RCP_SYNCERSECURE, "debug_info2 | unsetting the alarm");
        AlarmManager mAlarmSyncManger =
                (AlarmManager) mContext.getSystemService(mContext.ALARM_SERVICE);
        Intent alarmIntent = new Intent(mContext, CommonReceiver.class);
        alarmIntent.setAction("com.sec.knox.action.SECUREFOLDER_ALARM_SYNC");
        // Built to match the PendingIntent from setSyncAlarm, so cancel removes that alarm; if
        // none is set, the cancel has no effect.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                mContext, 123456, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mAlarmSyncManger.cancel(pendingIntent);
    }


    // *************************** Contact LastSyncedTimestamp methods *******************************

    public static long getContactLastSyncedTimestamp(Context context, String prefName) {
        // Returns 0 when the given preference file has no stored contact timestamp.
        long contactLastSyncedTimestamp = 0;
        SharedPreferences prefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        contactLastSyncedTimestamp = prefs.getLong("last_synced_contact_timeStamp",
                0);
        return contactLastSyncedTimestamp;
    }

    public static void setContactLastSyncedTimestamp(Context context, long timeStamp, String prefName) {
        SharedPreferences prefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_synced_contact_timeStamp", timeStamp);
        editor.apply();

        // Listeners learn which preference file changed from the PREF_NAME extra and can re-read
        // the timestamp with the matching getter.
        Intent intent = new Intent(RCP_LAST_SYNCED_TIME);
        intent.putExtra(PREF_NAME, prefName);
        context.sendBroadcast(intent);
    }

    public static long getCalendarEventsLastSyncedTimestamp(Context context, String prefName) {
        long calendarEventsLastSyncedTimestamp = 0;
        SharedPreferences prefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        calendarEventsLastSyncedTimestamp = prefs
                .getLong("last_synced_calendar_events_timeStamp", 0);
        return calendarEventsLastSyncedTimestamp;
    }

    public static void setCalendarEventsLastSyncedTimestamp(Context context, long timeStamp, String prefName) {
        SharedPreferences prefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_synced_calendar_events_timeStamp", timeStamp);
        editor.apply();

        // Sends the same broadcast as the contact setter, so receivers tell contact and calendar
        // event updates apart only by the file name in the extra.
        Intent intent = new Intent(RCP_LAST_SYNCED_TIME);
        intent.putExtra(PREF_NAME, prefName);
        context.sendBroadcast(intent);
    }

    public static long getCalendarTasksLastSyncedTimestamp(Context context, String prefName) {
        long calendarEventsLastSyncedTimestamp = 0;
        SharedPreferences prefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        // Reads the tasks key from the given file, so it sees values from the two-argument setter
        // only when prefName is "last_updated_calendar_timestamp_pref_".
        calendarEventsLastSyncedTimestamp = prefs.getLong("last_synced_calendar_tasks_timeStamp", 0);
        return calendarEventsLastSyncedTimestamp;
    }

    /**
     * Writes to a fixed file rather than a caller-chosen one, and unlike the contact and event
     * setters it sends no broadcast.
     */
    public static void setCalendarTasksLastSyncedTimestamp(Context context, long timeStamp) {
        SharedPreferences prefs =
                context.getSharedPreferences("last_updated_calendar_timestamp_pref_",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_synced_calendar_tasks_timeStamp", timeStamp);
        editor.apply();
    }

    /**
     * Same write as the overload above, but into the caller's file; neither tasks setter sends a
     * broadcast.
     */
    public static void setCalendarTasksLastSyncedTimestamp(Context context, long timeStamp, String prefName) {
        SharedPreferences prefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_synced_calendar_tasks_timeStamp", timeStamp);
        editor.apply();
    }

    public static int getNumberOfLastSyncedTasks(Context context, String prefName) {
        int numberOfLastSyncedContact = 0;
        SharedPreferences prefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        // Pairs with setNumberOfLastSyncedTasks through the key "number_of_last_synced_contact";
        // both must use the same key for the count to round-trip.
        numberOfLastSyncedContact = prefs.getInt("number_of_last_synced_contact", 0);
        return numberOfLastSyncedContact;
    }

    public static void setNumberOfLastSyncedTasks(Context context, String prefName, int numberOfContact) {
        SharedPreferences prefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("number_of_last_synced_contact", numberOfContact);
        editor.apply();
    }

    public static int getNumberOfLastSyncedEvents(Context context, String prefName) {
        int numberOfLastSyncedCalendarEvents = 0;
        SharedPreferences prefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        // Returns 0 when the count was never stored in this file.
        numberOfLastSyncedCalendarEvents = prefs
                .getInt("number_of_last_synced_calendar_events", 0);
        return numberOfLastSyncedCalendarEvents;
    }

    public static void setNumberOfLastSyncedEvents(Context context, String prefName, int numberOfLastSyncedCalendarEvents) {
        SharedPreferences prefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("number_of_last_synced_calendar_events", numberOfLastSyncedCalendarEvents);
        editor.apply();
    }

    public static int getNumberOfLastSyncedContacts(Context context, String prefName) {
        int numberOfLastSyncedCalendarTasks = 0;
        SharedPreferences prefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        // Pairs with setNumberOfLastSyncedContacts through the key
        // "number_of_last_synced_calendar_tasks"; changing the key on one side alone breaks the
        // round-trip.
        numberOfLastSyncedCalendarTasks = prefs.getInt("number_of_last_synced_calendar_tasks", 0);
        return numberOfLastSyncedCalendarTasks;
    }

    public static void setNumberOfLastSyncedContacts(Context context, String prefName, int numberOfLastSyncedCalendarTasks) {
        SharedPreferences prefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("number_of_last_synced_calendar_tasks",
                numberOfLastSyncedCalendarTasks);
        editor.apply();
    }

    /**
     * Records what currently drives the sync; setAlarm stores "alarm" here.
     */
    public static void setSyncUnit(Context context, String syncUnit) {
        Log.d(TAG_RCP_SYNCERSECURE, "debug_info2 | Changed Sync Unit as " + syncUnit);
        SharedPreferences prefs = context.getSharedPreferences("sync_unit_pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("sync_unit", syncUnit);
        editor.apply();
    }

    public static String getSyncUnit(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("sync_unit_pref",
                Context.MODE_PRIVATE);
        // Falls back to "db_change" when no unit has been stored, so a fresh install reads as
        // database-change driven.
        return prefs.getString("sync_unit", "db_change");
    }

    /**
     * Cancelling first means any pending alarm is removed before the new five-minute one is set.
     * The sync unit is written only after the alarm is in place.
     */
    public static void setAlarm(Context mContext) {
        Util.unSetSyncAlarm(mContext);

        Util.setSyncAlarm(mContext, 300000L);
        setSyncUnit(mContext, "alarm");
    }
}
