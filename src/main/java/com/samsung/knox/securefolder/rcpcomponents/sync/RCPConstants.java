/*
 * Collects the keys, request codes, preference names, history column names and limits used by the
 * sync and move components. MoveUtils uses RCP_MOVE_PREFERENCES as the name of its preferences
 * file.
 */
package com.samsung.knox.securefolder.rcpcomponents.sync;

public class RCPConstants {
    // key
    public static final String KEY_DOWHAT = "doWhat";
    public static final String KEY_SYNCER = "syncer";
    public static final String KEY_POLICY = "policy";

    // doWhat
    public static final int REQ_STOP_SERVICE = -1;
    /**
     * These request codes run from -1 to 7, with 0 meaning nothing was assigned. The value 5 is
     * not defined here.
     */
    public static final int NOT_ASSIGNED = 0;
    public static final int REQ_DEL = 1;
    public static final int REQ_SYNC = 2;
    public static final int REQ_DEL_FOTA = 3;
    public static final int REQ_DEL_SF = 4;
    public static final int REQ_REFRESH = 6;
    public static final int REQ_REFRESH_ALARM = 7;

    // sync pref
    public static final String CALENDAR_SYNC_PREF = "last_updated_calendar_timestamp_pref_";
    public static final String CONTACT_SYNC_PREF = "last_updated_contact_timestamp_pref_";

    // last synced contact time stamp
    public static final String LAST_SYNCED_CONTACT_TIMESTAMP_KEY = "last_synced_contact_timeStamp";
    public static final String NUMBDER_OF_LAST_SYNCED_CONTACT = "number_of_last_synced_calendar_tasks";

    // last synced tasks time stamp
    public static final String LAST_SYNCED_CALENDAR_TASKS_TIMESTAMP_KEY =
            "last_synced_calendar_tasks_timeStamp";
    public static final String NUMBDER_OF_LAST_SYNCED_TASKS = "number_of_last_synced_contact";

    // last synced events time stamp
    public static final String LAST_SYNCED_CALENDAR_EVENTS_TIMESTAMP_KEY =
            "last_synced_calendar_events_timeStamp";
    public static final String NUMBDER_OF_LAST_SYNCED_EVENTS =
            "number_of_last_synced_calendar_events";

    /**
     * Unlike the other constants in this class, these two are not final and can be reassigned at
     * run time.
     */
    public static int STATE_ON = 1;
    public static int STATE_OFF = 0;

    public static final String CALENDAR_KNOX_IMPORT_STATE = "calendar_knox_import_state";
    public static final String CONTACT_KNOX_IMPORT_STATE = "contact_knox_import_state";

    public static final String CALENDAR_KNOX_EXPORT_STATE = "calendar_knox_export_state";
    public static final String CONTACT_KNOX_EXPORT_STATE = "contact_knox_export_state";

    // sync pref
    public static final String RCP_SYNC_PREFERENCES = "rcp_sync_preferences";

    // sync unit pref
    public static final String SYNC_UNIT_PREF = "sync_unit_pref";
    /**
     * The two string values after SYNC_UNIT name the possible sync units, alarm-driven or
     * database-change-driven.
     */
    public static final String SYNC_UNIT = "sync_unit";
    public static final String SYNC_UNIT_ALARM = "alarm";
    public static final String SYNC_UNIT_DB_CHANGE = "db_change";

    // sync broadcast to UI
    public static final String ACTION_WORK_COMPLETED = "action_worker_job_done";

    // sync history columns
    public static final String COLUMN_ID = "_id";
    /**
     * COLUMN_ID uses the _id name that Android cursor adapters require for a row id.
     */
    public static final String COLUMN_OPERATION = "operation";
    public static final String COLUMN_START_TIME = "start_time";
    public static final String COLUMN_FINISH_TIME = "finish_time";
    public static final String COLUMN_RESULT = "result";

    public static final int MAX_ROW = 200;
    public static final int DEL_COUNT = 5;

    /**
     * The value is in milliseconds: 5 × 60 × 1000 = 300,000. The int product stays well inside int
     * range before widening to long.
     */
    public static final long FIVE_MINUTES = 5 * 60 * 1000;
    /**
     * These are plain labels for the two synced data types, calendar and contacts.
     */
    public static final String CALENDAR_STR = "Calendar";
    public static final String CONTACTS_STR = "Contacts";

    // file move status pref
    public static final String RCP_MOVE_PREFERENCES = "rcp_move_preferences";
    public static final String SP_SYNC_STATE = "sharedpref_sync_state";
}
