/*
 * Moves per-user launch and settings usage rows from the "new" tables to the "old" tables, and
 * creates fresh launch rows for users. The periodic path first refreshes each user's app_usage and
 * usage_time from KnoxUsageStats. It then copies every launch row to launch_old and resets it in
 * place, and copies every settings row to knoxsettings_old and deletes it. The deletion path does
 * the same for a single user, but removes that user's launch row and marks its copy with state 2.
 * Every timestamp comes from KnoxUsageTimeManager.getCurrentTime, the system clock corrected by
 * the stored time difference.
 */
package com.samsung.knox.securefolder.switcher.knoxusage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.PersonaInfoAdapter;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/*
 * This class is  responsible for updating the table
 * */
public class KnoxUsageUpdateManager {

    /**
     * Runs three passes in a fixed order: refresh usage in launch_new, copy and reset launch_new,
     * then copy and delete knoxsettings_new. The refresh must run first so that the copied rows
     * carry the latest usage figures.
     */
    public static void moveDataFromCurrentToUploadTable(final Context mContext) {



        KnoxUsageDBHelper databaseHandler = KnoxUsageDBHelper.getInstance(mContext);
        Cursor getLaunchNewEntries = null;
        long currentTime, nextUploadTime;
        // refresh the usage data of every entry in the launchNew table
        getLaunchNewEntries = databaseHandler.getAllEntries("launch_new");

        if (getLaunchNewEntries != null) {
            if (getLaunchNewEntries.getCount() > 0) {
                Log.i("KnoxUsageLogPro","getPendingUploadList Launch table size = " + getLaunchNewEntries.getCount());
                getLaunchNewEntries.moveToFirst();

                // These two values are only logged. 604800000 ms is 7 × 24 × 3600 × 1000, one
                // week; for example, a currentTime of 1000 gives a nextUploadTime of 604801000.
                currentTime = KnoxUsageTimeManager.getCurrentTime(mContext);
                // Get the next upload time to be set to next whole week
                nextUploadTime = currentTime + 604800000L;

                Log.i("KnoxUsageLogPro","currentTime="+currentTime);
                Log.i("KnoxUsageLogPro","nextUploadTime="+nextUploadTime);

                do {
                    // The persona_id string is parsed with Integer.parseInt inside KnoxUsageStats,
                    // so a non-numeric id throws a NumberFormatException and aborts the whole
                    // move.
                    updateUsageData(mContext, getLaunchNewEntries.getString(getLaunchNewEntries.getColumnIndex("persona_id")));

                } while (getLaunchNewEntries.moveToNext());
            }
            getLaunchNewEntries.close();
        }

        // copy all entries to the old table, then reset the current Launch Table
        getLaunchNewEntries = databaseHandler.getAllEntries("launch_new");
        // The table is read again so that these cursor rows include the app_usage and usage_time
        // written by the first pass.
        if (getLaunchNewEntries != null) {
            if (getLaunchNewEntries.getCount() > 0) {
                getLaunchNewEntries.moveToFirst();
                do {
                    // The old-table row is built from the cursor row before the new-table row for
                    // the same persona is reset. Counting then restarts from zero with
                    // track_start_ts set to now.
                    addInLaunchOldTable(getLaunchNewEntries, mContext);
                    UpdateEntryInLaunchNewTable(getLaunchNewEntries, mContext);
                } while (getLaunchNewEntries.moveToNext());
                getLaunchNewEntries.close();
            }
            getLaunchNewEntries.close();
        }

        // After we have updated the Launch table, move entries from the current settings table to the old settings table
        Cursor getSettingsNewEntries = null;

        getSettingsNewEntries = databaseHandler
                .getAllEntries("knoxsettings_new");
        if (getSettingsNewEntries != null) {
            // Settings rows are not refreshed. Each one is copied as is and then removed from
            // knoxsettings_new.
            if (getSettingsNewEntries.getCount() > 0) {
                Log.i("KnoxUsageLogPro","getPendingUploadList settings table size = " + getSettingsNewEntries.getCount());
                getSettingsNewEntries.moveToFirst();
                currentTime = KnoxUsageTimeManager.getCurrentTime(mContext);

                // Get the next upload time to be set to next whole week
                nextUploadTime = currentTime + 604800000L;
                Log.i("KnoxUsageLogPro","currentTime="+ currentTime);
                Log.i("KnoxUsageLogPro","nextUploadTime="+nextUploadTime);
                do {
                    addInKnoxSettingsOldTable(getSettingsNewEntries, mContext);
                    UpdateEntryInSettingNewTable(getSettingsNewEntries, mContext);
                } while (getSettingsNewEntries.moveToNext());
            }
            getSettingsNewEntries.close();

        }

    }

    /**
     * Resets the persona's launch row in place instead of deleting it. persona_id and
     * creation_time are not in the values, so they keep their stored values. Counters and usage go
     * back to zero, state is 1, and track_start_ts becomes the corrected current time, which
     * starts a new tracking period.
     */
    private static void UpdateEntryInLaunchNewTable(Cursor getLaunchNewEntries, Context context) {
        ContentValues launchCv = new ContentValues();
        long currentTime;

        launchCv.put("noti_panel", 0);
        launchCv.put("lockscreen", 0);
        launchCv.put("knox_icon", 0);

        launchCv.put("total_count", 0);
        currentTime = KnoxUsageTimeManager.getCurrentTime(context);
        launchCv.put("track_start_ts",
                currentTime);
        launchCv.put("state", 1);
        launchCv.put("usage_time", 0);
        launchCv.put("app_usage", "");
        
        String userId = getLaunchNewEntries
                .getString(getLaunchNewEntries
                        .getColumnIndex("persona_id"));
        KnoxUsageDBHelper.getInstance(context).updateLaunchTable(launchCv, userId);
    }

    /*
     * Removes the entry of the current cursor row from the current settings table
     */
    private static void UpdateEntryInSettingNewTable(Cursor getSettingsNewEntries, Context context) {
        int userId;

        // persona_id is read as an int here, while the launch paths read it as a string.
        userId = getSettingsNewEntries.getInt(getSettingsNewEntries
                .getColumnIndex("persona_id"));

        String min = getSettingsNewEntries
                .getString(getSettingsNewEntries
                        .getColumnIndex("setting_menu"));
        String submenu = getSettingsNewEntries.getString(getSettingsNewEntries
                .getColumnIndex("setting_submenu"));

        // The row to remove is identified by persona, menu and submenu, the same values just
        // copied into knoxsettings_old from this cursor row.
        KnoxUsageDBHelper.getInstance(context).deleteFromSettingTable(userId, min, submenu);
    }

    /*
     * This method is to add entries in the OldTable of the DB
     * */
   private static void addInLaunchOldTable(Cursor launchNewCursor, Context context) {

        // Copies each column by name except _id, so the old table assigns its own id. state is
        // taken from the row, which is 1 after a reset.
        ContentValues launchCv = new ContentValues();

        launchCv.put("persona_id",
                launchNewCursor.getString(launchNewCursor.getColumnIndex("persona_id")));
        launchCv.put("knox_icon",
                launchNewCursor
                .getInt(launchNewCursor
                        .getColumnIndex("knox_icon")));
        launchCv.put("lockscreen",
                launchNewCursor
                .getInt(launchNewCursor.getColumnIndex("lockscreen")));
        launchCv.put("noti_panel",
                launchNewCursor
                .getInt(launchNewCursor
                        .getColumnIndex("noti_panel")));
        launchCv.put("total_count",
                launchNewCursor
                .getInt(launchNewCursor
                        .getColumnIndex("total_count")));
        launchCv.put("track_start_ts",
                launchNewCursor
                .getLong(launchNewCursor
                        .getColumnIndex("track_start_ts")));
        launchCv.put("creation_time", launchNewCursor
                .getLong(launchNewCursor
                        .getColumnIndex("creation_time")));

        launchCv.put("state",
                launchNewCursor
                .getInt(launchNewCursor.getColumnIndex("state")));

        launchCv.put("usage_time", launchNewCursor.getLong
                (launchNewCursor
                        .getColumnIndex("usage_time")));

        launchCv.put("app_usage", launchNewCursor
                .getString(launchNewCursor.getColumnIndex("app_usage")));
        KnoxUsageDBHelper.getInstance(context).insert(launchCv,
                "launch_old");
    }

    /*
     * this method is to add the entries from settings table to the settings old table
     * */
    private static void addInKnoxSettingsOldTable(Cursor launchNewCursor, Context context) {

        // Settings rows have no state or usage columns, so only the six named columns are copied.
        ContentValues settingsCv = new ContentValues();

        settingsCv
        .put("persona_id",
                launchNewCursor
                .getString(launchNewCursor.getColumnIndex("persona_id")));
        settingsCv.put("count",
                launchNewCursor
                .getInt(launchNewCursor.getColumnIndex("count")));
        settingsCv.put("setting_menu",
                launchNewCursor
                .getString(launchNewCursor.getColumnIndex("setting_menu")));
        settingsCv.put("creation_time",
                launchNewCursor
                .getLong(launchNewCursor.getColumnIndex("creation_time")));
        settingsCv.put("setting_submenu",
                launchNewCursor
                .getString(launchNewCursor.getColumnIndex("setting_submenu")));

        settingsCv.put("track_start_ts",
                launchNewCursor
                .getLong(launchNewCursor
                        .getColumnIndex("track_start_ts")));

        KnoxUsageDBHelper.getInstance(context).insert(settingsCv,
                "knoxsettings_old");
    }

    /**
     * Saves the deletion time with the persona's creation time before any row is moved. It then
     * refreshes the persona's usage, moves its launch row and moves its settings rows. The launch
     * row is deleted rather than reset, since the persona no longer exists.
     */
    public static void moveDataOfDeletedPersona(final String userId, final Context mContext) {
        KnoxUsageDBHelper databaseHandler = KnoxUsageDBHelper.getInstance(mContext);
        KnoxUsageSharedPrefUtils.saveDeletionTime(mContext, userId,
                databaseHandler.getCreationTime(userId), KnoxUsageTimeManager.getCurrentTime(mContext));
        // update the usage data of this persona before moving it
        updateUsageData(mContext, userId);
        Cursor getLaunchNewCursor = null;
        // move the entry from the launchNew table to the launchOld table
        getLaunchNewCursor = databaseHandler.queryNewTable(userId, "launch_new");
        ContentValues values = new ContentValues();

        if (getLaunchNewCursor != null) {

            if (getLaunchNewCursor.getCount() > 0) {
                Log.i("KnoxUsageLogPro","moveDataOfDeletedPersona size = " + getLaunchNewCursor.getCount());
                // Only the first launch row returned for this user is copied; deleteFromNew is
                // then called for the user.
                getLaunchNewCursor.moveToFirst();
                // Copies every column of the row except _id, then sets state 2 to set it apart from
                // periodic copies, which keep state 1.
                DatabaseUtils.cursorRowToContentValues(getLaunchNewCursor, values);
                values.remove("_id");
                values.put("state", 2);
                databaseHandler.insert(values, "launch_old");
                // The delete runs only after the insert into launch_old has been issued, so the
                // row is copied before it is removed.
                databaseHandler.deleteFromNew(userId,"launch_new");

            }
            getLaunchNewCursor.close();
        }

        getLaunchNewCursor = null;

        getLaunchNewCursor = databaseHandler
                .queryNewTable(userId,
                        "knoxsettings_new");
        if (getLaunchNewCursor != null) {
            if (getLaunchNewCursor.getCount() > 0) {
                Log.i("KnoxUsageLogPro","moveDataOfDeletedPersona size = "
                        + getLaunchNewCursor.getCount());
                // Same copy-then-delete loop as the periodic settings pass, limited to this user's
                // rows.
                getLaunchNewCursor.moveToFirst();
                do {
                    addInKnoxSettingsOldTable(getLaunchNewCursor, mContext);
                    UpdateEntryInSettingNewTable(getLaunchNewCursor, mContext);
                } while (getLaunchNewCursor.moveToNext());

            }
            getLaunchNewCursor.close();
        }
    }

    /**
     * Seeds a fresh launch row for each persona that isSecureFolderId accepts. If the persona list
     * cannot be read, the exception is logged, the list stays null and no row is created.
     */
    public static void addEntriesForExistingUsers(Context knoxUsageContext) {
        SemPersonaManager persona = (SemPersonaManager) knoxUsageContext.getSystemService("persona");
        List<PersonaInfoAdapter> personaInfo = null;

        try {
            personaInfo = PersonaAdapter.getInstance(knoxUsageContext).getPersonas(true);
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException
                | ClassNotFoundException e) {
            Log.i("KnoxUsageLogPro", "Exception=" + e);
        }

        if (personaInfo != null) {
            for (PersonaInfoAdapter mPersonaInfo : personaInfo) {
                // Stays -1 if reading the id throws; the isSecureFolderId check then decides
                // whether a row is added.
                int personaId = -1;

                try {
                	personaId = mPersonaInfo.id;
                } catch (IllegalArgumentException e) {
                    Log.i("KnoxUsageLogPro", "Exception="+e);
                }

                if (SemPersonaManager.isSecureFolderId(personaId)) {
                    // The id is stored as a string because the launch rows are keyed by a string
                    // persona_id.
                    addAnEntryForAnUser(personaId + "", knoxUsageContext);
                }
            }
        }

    }
    /*
     * Creates a fresh entry in the launchNew table for the given user
     */
    public static void addAnEntryForAnUser(String userIdString, Context context) {
        // Removes the user's existing launch_new entry before inserting a zeroed one, so the
        // user's counts start again from nothing.
        KnoxUsageDBHelper databaseHandler = KnoxUsageDBHelper.getInstance(context);
        databaseHandler.deleteFromNew(userIdString, "launch_new");

        ContentValues launchCv = new ContentValues();
        launchCv.put("persona_id", userIdString);
        launchCv.put("knox_icon", 0);
        launchCv.put("lockscreen", 0);
        launchCv.put("noti_panel", 0);
        launchCv.put("total_count", 0);
        // getCurrentTime is called twice, so track_start_ts and creation_time can differ by the
        // milliseconds between the two calls.
        launchCv.put("track_start_ts",
                KnoxUsageTimeManager.getCurrentTime(context));
        launchCv.put("creation_time",
                KnoxUsageTimeManager.getCurrentTime(context));
        launchCv.put("state", 1);
        launchCv.put("usage_time", 0l);
        launchCv.put("app_usage", "");
        databaseHandler.insert(launchCv, "launch_new");

    }

    /**
     * Building a KnoxUsageStats runs the usage query at once. app_usage lists only launcher
     * packages with foreground time above zero, while usage_time sums every package. For example,
     * launcher app a with 300 ms and non-launcher b with 200 ms give "a:300, " and 500. If the
     * query fails, "" and 0 overwrite the stored values.
     */
    private static void updateUsageData(Context mContext, String userId) {
        KnoxUsageStats knoxUsageStats = new KnoxUsageStats(mContext, userId);

        KnoxUsageDBHelper databaseHandler = KnoxUsageDBHelper.getInstance(mContext);
        ContentValues launchCv = new ContentValues();
        launchCv.put("app_usage", knoxUsageStats.getCompleteAppUsage());
        launchCv.put("usage_time", knoxUsageStats.getTotalAppUsageTime());
        databaseHandler.updateLaunchTable(launchCv, userId);
    }
}
