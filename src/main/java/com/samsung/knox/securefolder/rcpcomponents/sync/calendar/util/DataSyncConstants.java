/*
 * Holds fixed names and query pieces for calendar and task data: database file names, table and
 * account names, and content provider URIs. It also defines selection strings whose ? placeholders
 * match argument arrays defined alongside them, and column projections for events and tasks. Event
 * projections come in paired original and container forms with the same order, each with a variant
 * that adds setLunar.
 */
package com.samsung.knox.securefolder.rcpcomponents.sync.calendar.util;

import android.net.Uri;

public class DataSyncConstants {
    public static final String CALENDAR_PROVIDER = "Calendar";
    /**
     * The owner and secure database names are separate keys, so DataBaseHelper.getInstance keeps
     * one helper, and one file, for each.
     */
    public static final String DATABASE_CALENDER_OWNER = "CalendarDataSyncDataBaseOwner.db";
    public static final String DATABASE_CALENDER_SECURE = "CalendarDataSyncDataBaseSecure.db";
    public static final String CALENDAR_EVENTS_TABLE = "CALENDAR_EVENTS";
    public static final String CALENDAR_COLOR_TABLE = "CALENDAR_COLOR";
    public static final String CALENDAR_TASKS_TABLE = "CALENDAR_TASKS";
    public static final String RCP_CALENDAR_EVENTS_TABLE = "RCP_CALENDAR_EVENTS";
    public static final String RCP_CALENDAR_TASKS_TABLE = "RCP_CALENDAR_TASKS";
    /**
     * These account names also appear as LIKE prefixes in the selection arguments below.
     */
    public static final String EVENT_ACCOUNT_NAME = "calendar_personal";
    public static final String TASK_ACCOUNT_NAME = "task_personal";
    public static final String SEC_ACCOUNT_COLOR = "secAccountColor";
    public static final String SEC_TASK_COLOR = "secTaskColor";
    public static final String _SYNC_ACCOUNT_TYPE = "_sync_account_type";
    public static final String _SYNC_ACCOUNT = "_sync_account";
    public static final String _SYNC_ACCOUNT_KEY = "_sync_account_key";
    public static final String DISPLAY_NAME = "displayName";
    public static final String TASKS_BODY = "body";
    public static final String ACCOUNT_NAME = "accountName";
    public static final String ACCOUNT_KEY = "accountKey";
    public static final String SELECTED = "selected";
    public static final String EVENT_DISPLAY_NAME_PERSONAL = "My calendars (personal)";
    public static final String TASK_DISPLAY_NAME_PEROSNAL = "My task (personal)";
    public static final String EVENT_DISPLAY_NAME_SF = "My calendars (Secure Folder)";
    public static final String TASK_DISPLAY_NAME_SF = "My task (Secure Folder)";
    /**
     * This is the common prefix of both task display names, "My task (personal)" and "My task
     * (Secure Folder)".
     */
    public static final String TASK_DISPLAY_NAME_LIKE = "My task (";

    /**
     * Takes two arguments in order, an account-name pattern and a deleted flag;
     * EVENT_SELETION_ARGS supplies exactly these two.
     */
    public static final String EVENT_SELECTION = "ACCOUNT_NAME NOT LIKE ? AND DELETED=? ";
    /**
     * Needs a third argument for secTimeStamp, which neither argument array below supplies, so
     * callers must append it themselves.
     */
    public static final String EVENT_SELECTION_LATEST_UPDATED = "ACCOUNT_NAME NOT LIKE ? AND DELETED=? AND secTimeStamp > ? ";
    public static final String TASK_SELECTION = "ACCOUNTNAME NOT LIKE ? AND DELETED=?";
    public static final String TASK_SELECTION_LATEST_UPDATED = "ACCOUNTNAME NOT LIKE ? AND DELETED=? AND secTimeStamp > ? ";
    /**
     * The three placeholders take account type, account name and deleted flag, in the order
     * COLOR_SECLECTION_ARGS lists them.
     */
    public static final String COLOR_SELECTION = "account_type = ?  AND account_name = ? AND deleted = ?";

    /**
     * Unlike the other constants here, this field is not final and can be reassigned at runtime.
     */
    public static Uri TASK_URI = Uri.parse("content://com.android.calendar/syncTasks");
    public static final Uri TASK_ACCOUNT_URI = Uri.parse("content://com.android.calendar/TasksAccounts");
    /**
     * With NOT LIKE, "calendar_personal%" excludes any account whose name starts with that text,
     * and "0" keeps only rows not marked deleted.
     */
    public static final String[] EVENT_SELETION_ARGS = { "calendar_personal%", "0" };
    /**
     * "My task (%" matches both task display names, so NOT LIKE excludes the personal and Secure
     * Folder task accounts alike.
     */
    public static final String[] TASK_SELETION_ARGS = { "My task (%", "0" };
    /**
     * Selects the calendar color of the local "My calendar" account that is not deleted.
     */
    public static final String[] COLOR_SECLECTION_ARGS = { "LOCAL","My calendar","0" };
    public static final String[] COLOR_PROJECTION = new String[] {"calendar_color"};

    /**
     * Lists 23 columns; _id sits at index 0 and original_id at index 17.
     */
    public static final String[] ORI_CALENDAR_PROJECTION = new String[]{

                "_id",
                "title",
                "dtstart",
                "eventTimezone",
                "allDay",
                "rrule",
                "lastDate",
                "duration",
                "dtend",
                "description",
                "eventLocation",
                "eventColor",
                "latitude",
                "longitude",
                "sticker_type",
                "_sync_id",
                "eventStatus",
                "original_id",
                "original_sync_id",
                "originalInstanceTime",
                "originalAllDay",
                "selfAttendeeStatus",
            "sync_data5"
    };

    /**
     * Has the same length and order as ORI_CALENDAR_PROJECTION, differing only at index 0
     * (customAppPackage instead of _id) and index 17 (_id instead of original_id).
     */
    public static final String[] CON_CALENDAR_PROJECTION = new String[]{
                "customAppPackage",
                "title",
                "dtstart",
                "eventTimezone",
                "allDay",
                "rrule",
                "lastDate",
                "duration",
                "dtend",
                "description",
                "eventLocation",
                "eventColor",
                "latitude",
                "longitude",
                "sticker_type",
                "_sync_id",
                "eventStatus",
                "_id",
                "original_sync_id",
                "originalInstanceTime",
                "originalAllDay",
                "selfAttendeeStatus",
            "sync_data5"
    };

    /**
     * Is ORI_CALENDAR_PROJECTION with setLunar appended at index 23, giving 24 columns.
     */
    public static final String[] ORI_CALENDAR_PROJECTION_LOCAL = new String[]{

            "_id",
            "title",
            "dtstart",
            "eventTimezone",
            "allDay",
            "rrule",
            "lastDate",
            "duration",
            "dtend",
            "description",
            "eventLocation",
            "eventColor",
            "latitude",
            "longitude",
            "sticker_type",
            "_sync_id",
            "eventStatus",
            "original_id",
            "original_sync_id",
            "originalInstanceTime",
            "originalAllDay",
            "selfAttendeeStatus",
            "sync_data5",
            "setLunar"
    };

    /**
     * Is CON_CALENDAR_PROJECTION with setLunar appended, keeping position-for-position alignment
     * with ORI_CALENDAR_PROJECTION_LOCAL.
     */
    public static final String[] CON_CALENDAR_PROJECTION_LOCAL = new String[]{
            "customAppPackage",
            "title",
            "dtstart",
            "eventTimezone",
            "allDay",
            "rrule",
            "lastDate",
            "duration",
            "dtend",
            "description",
            "eventLocation",
            "eventColor",
            "latitude",
            "longitude",
            "sticker_type",
            "_sync_id",
            "eventStatus",
            "_id",
            "original_sync_id",
            "originalInstanceTime",
            "originalAllDay",
            "selfAttendeeStatus",
            "sync_data5",
            "setLunar"
    };

    /**
     * Lists 43 task columns, including accountName and deleted, which TASK_SELECTION filters on.
     */
    public static final String[] TASK_PROJECTION = new String[]{
            "_id",
            "syncServerId" ,
            "displayName",
            "_sync_dirty",
            "clientId",
            "sourceid",
            "bodyType" ,
            "body_size" ,
            "body_truncated" ,
            "due_date" ,
            "utc_due_date" ,
            "importance" ,
            "date_completed" ,
            "complete" ,
            "recurrence_type" ,
            "recurrence_start" ,
            "recurrence_until" ,
            "recurrence_occurrences" ,
            "recurrence_interval" ,
            "recurrence_day_of_month" ,
            "recurrence_day_of_week" ,
            "recurrence_week_of_month" ,
            "recurrence_month_of_year" ,
            "recurrence_regenerate" ,
            "recurrence_dead_occur" ,
            "sensitivity" ,
            "start_date" ,
            "utc_start_date" ,
            "parentId" ,
            "subject" ,
            "body" ,
            "category1" ,
            "category2" ,
            "category3" ,
            "mailboxKey" ,
            "accountKey" ,
            "accountName" ,
            "groupId" ,
            "previousId" ,
            "syncTime",
            "deleted",
            "task_order",
            "secTaskColor"
    };
}
