/*
 * Copies calendar events and tasks, read through RCPCalendarProviderWorker for the toggled user
 * id, into a calendar and a task account created for that persona, and keeps a mapping database of
 * source id to copy id so later runs can update or delete the copies. One worker serves user 0 and
 * one serves every other id. Each owns a HandlerThread whose handler runs one posted request at a
 * time. A REQ_SYNC runs either a full initial copy or CursorJoiner passes, then reportService
 * discards the worker and notifies RCPSyncerSecure. Preferences hold the init and setLunar flags,
 * the copy calendar URI, and the counts and times that decide whether REQ_SYNC does any work.
 */
package com.samsung.knox.securefolder.rcpcomponents.sync.calendar;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.CursorJoiner;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SemSystemProperties;
import android.provider.CalendarContract;
import android.util.Log;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.rcpcomponents.sync.RCPSyncerSecure;
import com.samsung.knox.securefolder.rcpcomponents.sync.SyncStatus;
import com.samsung.knox.securefolder.rcpcomponents.sync.Util;
import com.samsung.knox.securefolder.rcpcomponents.sync.calendar.db.CalendarRCPDBInterface;
import com.samsung.knox.securefolder.rcpcomponents.sync.calendar.util.DataSyncConstants;

import java.util.ArrayList;
import java.util.HashMap;

public class RCPCalendarSyncerWorker {
    /**
     * Base of TAG. For user 0 the constructor yields "RCPCalendarSyncerWorker_SF_0", so log lines
     * from the two workers can be told apart.
     */
    private static final String klass = RCPCalendarSyncerWorker.class.getSimpleName() + "_SF";
    String TAG; //Dynamic TAG set after checking whether owner or secure folder in constructor
    /**
     * User id the worker was built for. A value of 0 selects the owner database file, URIs and
     * preference keys, and any other value selects the secure ones. Util.toggleUserId of this id
     * gives the persona id used as key for copies, calendars and task accounts.
     */
    int mUserId;

    Context mContext;
    private static RCPCalendarSyncerWorker mCalendarWorkerOwner = null; //Owner instance
    private static RCPCalendarSyncerWorker mCalendarWorkerSecure = null; //Secure folder instance
    /**
     * Separate monitors for the two singleton slots, so building the owner worker never waits on
     * building the secure one. Each monitor guards only the second null check in its getter.
     */
    private static final Object mOwnerLock = new Object();
    private static final Object mSecureLock = new Object();
    /**
     * Mapping database, opened in the constructor. Each row links a source _id (_id_original) to
     * its copy's _id (_id_container) for one persona id, for events as well as tasks.
     */
    CalendarRCPDBInterface calendarRcpDb;
    /**
     * File name of the mapping database. It is also handed to Util.getUriByDbName to find where
     * the sync start, result and finish records are written.
     */
    String dbName;

    /**
     * Every request runs on this thread through mHandler, so the sync and delete methods of one
     * worker never run at the same time.
     */
    SyncerThread mWorkerThread;
    Handler mHandler;

    /**
     * Set by isExistLunarField when the event table has a setLunar column. The rest of the class
     * reads the persisted INIT_LUNAR_FIELD_* flag instead, and this field is only logged.
     */
    private boolean mSetLunarField = false;

    // Request codes handled by the worker
    private static final int STOP = -1;
    /**
     * Request codes used as Message.what. The handler runs doSync for REQ_SYNC and REQ_REFRESH,
     * deletePersonaData for both delete codes, and only reportService for STOP.
     */
    private static final int REQ_DEL = 1;
    private static final int REQ_SYNC = 2;
    private static final int REQ_DEL_SF = 4;
    private static final int REQ_REFRESH = 6;
    private static final int REQ_REFRESH_ALARM = 7;

    /**
     * Account name prefix of the calendars this worker creates, with the persona id appended; for
     * example, persona 1 gets "calendar_personal1". Source queries exclude ACCOUNT_NAME LIKE
     * "calendar_personal%", so copies are never read back as sources.
     */
    private static final String     EVENT_PERSONAL_ACCOUNT_NAME     = "calendar_personal";
    private static final String     TASK_ACCOUNT_NAME_LIKE          = "My task (";
    /**
     * init_syncEvent applies its pending inserts every 20 rows. insertTask flushes only once more
     * than 20 are pending, which happens on the 21st.
     */
    private static final int        BATCH_INSERT_LIMIT              = 20;
    /**
     * Static, and rebuilt by getNoOfTasks and getRecentlyUpdateTasksList before each query, so its
     * value is whatever the last caller of either method on either worker set.
     */
    private static Uri CALENDAR_TASK_URI                            = Uri.parse("content://com.android.calendar/syncTasks");

    // Projection numbers used
    private int projMatchesEvent = 0;
    /**
     * Column count of the latest source task cursor, set in syncTask and used as the upper bound
     * of the column comparison there. projMatchesEvent plays the same role for syncEvent.
     */
    private int projMatchesTask  = 0;

    // Shared preference names for marking init sync completed
    private final String INIT_SYNC_EVENT_OWNER = "init_sync_event_owner";
    /**
     * Keys in "rcp_sync_preferences". Each is true once init_syncEvent has set up the copy
     * calendar, after which doSync takes the incremental path until deleteSharedPrefsForPersona
     * clears it.
     */
    private final String INIT_SYNC_EVENT_SECUREFOLDER = "init_sync_event_securefolder";

    /**
     * Keys recording whether the event table has a setLunar column. When a key is true, the event
     * queries use the _LOCAL projections and setLunar is copied on insert and update.
     */
    private final String INIT_LUNAR_FIELD_OWNER = "init_lunar_filed_owner";
    private final String INIT_LUNAR_FIELD_SECUREFOLDER = "init_lunar_field_securefolder";

    /**
     * Set once by initUris. User 0 gets the Util.insertUserInfoToUri forms, and any other user
     * gets the plain provider URIs.
     */
    Uri EVENT_URI, CALENDAR_URI, TASK_URI, TASK_ACCOUNT_URI;
    /**
     * Authority handed to every applyBatch call. It is chosen per user alongside the URIs in
     * initUris.
     */
    String CalendarContract_AUTHORITY;
    /**
     * Prefix added to every copied _sync_id. syncEvent strips this prefix's length before
     * comparing; for example, source "abc" is stored as "localabc" and compared as "abc".
     */
    private final String syncIdTag = "local";

    /**
     * True only when the ro.build.type property reads "eng". It gates the verbose logs and lifts
     * the 30-message cap on event difference logs.
     */
    private boolean KNOX_DEBUG = ("eng".equals(SemSystemProperties.get("ro.build.type")));

    /**
     * Created on the first queryProvider call for the toggled user id and reused afterwards.
     */
    RCPCalendarProviderWorker provider;

    /**
     * Handle to "created_calendars_uris_per_persona_shared_prefs", which maps a persona id string
     * to the URI of the calendar created for it. Several methods reassign it, always to the same
     * preferences name.
     */
    SharedPreferences mCalendarSharedPreferences = null;
    SharedPreferences.Editor mCalendarSharedPrefsEditor = null;
    /**
     * Maps persona id to task account key (_sync_account_key); the next map holds the display
     * name. Both are filled lazily from the provider by initializeTaskAccountMap and extended by
     * addNewTask, and copied tasks take accountKey and accountName from them.
     */
    HashMap<Integer, Integer> mTaskAccountMap = new HashMap<>();
    HashMap<Integer, String> mTaskAccountDisplayNameMap = new HashMap<>();
    /**
     * Rebuilt per call by getNoOfEvents and getRecentlyUpdateEventsList before they query.
     */
    private Uri CALENDAR_EVENT_URI = CalendarContract.Events.CONTENT_URI;

    /**
     * Builds the per-user state in order: the mapping database, then the URIs, then the worker
     * thread and a handler bound to its looper. As a result, messages posted by addRequest are
     * handled on that thread rather than on the caller's.
     */
    private RCPCalendarSyncerWorker(Context context, int userId) {
        mUserId = userId;
        TAG = klass + "_" + mUserId; //Dynamic TAG set

        mContext = context;

        if(userId == 0) {
            dbName = "CalendarDataSyncDataBaseOwner.db";
        } else {
            dbName = "CalendarDataSyncDataBaseSecure.db";
        }

        // The constructor result is never null, so open runs for every new worker. No method in
        // this class closes the database again.
        calendarRcpDb = new CalendarRCPDBInterface(mContext, dbName);
        if(calendarRcpDb != null) {
            calendarRcpDb.open();
        }
        initUris(userId);

        mWorkerThread = new SyncerThread("SyncerThread");
        // The thread must be started before getLooper is called. HandlerThread.getLooper returns
        // null for a thread that was never started, and otherwise waits until the looper exists.
        mWorkerThread.start();

        mHandler = new CustomHandler(mWorkerThread.getLooper());
    }

    // Static method to get instance of worker
    public static RCPCalendarSyncerWorker getCalendarSyncerWorkerInstanceAsUser(Context context, int userId) {
        // Any non-zero user id maps to the single secure slot. Once that slot is filled, a later
        // call with a different non-zero id gets the worker built for the first id.
        RCPCalendarSyncerWorker mCalendarWorker = null;
        if(userId == 0) {
            mCalendarWorker = getCalendarSyncerWorkerInstanceOwner(context);
        } else {
            mCalendarWorker = getCalendarSyncerWorkerInstanceSecure(context, userId);
        }
        return mCalendarWorker;
    }

    /**
     * Stops the slot's thread with quitSafely and empties the slot. The next getter call then
     * builds a new worker with a new thread, a new mapping database handle and empty task maps.
     */
    public static void removeCalendarSyncerWorkerInstanceAsUser(int userId) {

        if(userId == 0) {
            // Clearing Owner instance from memory
            if(mCalendarWorkerOwner != null) {
                mCalendarWorkerOwner.quitThread();
            }
            mCalendarWorkerOwner = null;
        } else {
            // Clearing Secure Folder instance from memory
            if(mCalendarWorkerSecure != null) {
                mCalendarWorkerSecure.quitThread();
            }
            mCalendarWorkerSecure = null;
        }
    }

    /**
     * Double-checked creation. The unsynchronized check skips the lock on the common path, and the
     * check inside the lock keeps two racing callers from building two workers.
     */
    private static RCPCalendarSyncerWorker getCalendarSyncerWorkerInstanceOwner(Context context) {
        if(mCalendarWorkerOwner == null) {
            synchronized(mOwnerLock) {
                if(mCalendarWorkerOwner == null) {
                    mCalendarWorkerOwner = new RCPCalendarSyncerWorker(context, 0);
                }
            }
        }

        return mCalendarWorkerOwner;
    }

    /**
     * Same pattern as the owner getter, keyed only on whether the secure slot is empty. userId
     * matters only when the worker is built.
     */
    private static RCPCalendarSyncerWorker getCalendarSyncerWorkerInstanceSecure(Context context, int userId) {
        if(mCalendarWorkerSecure == null) {
            synchronized(mSecureLock) {
                if(mCalendarWorkerSecure == null) {
                    mCalendarWorkerSecure = new RCPCalendarSyncerWorker(context, userId);
                }
            }
        }

        return mCalendarWorkerSecure;
    }

    //This method initializes Uris based on userId 0 (Owner) or any other user (Secure Folder)
    private void initUris(int userId) {
        if(userId == 0) {
            EVENT_URI = Util.insertUserInfoToUri(CalendarContract.Events.CONTENT_URI);
            CALENDAR_URI = Util.insertUserInfoToUri(CalendarContract.Calendars.CONTENT_URI);
            TASK_URI = Util.insertUserInfoToUri(DataSyncConstants.TASK_URI);
            TASK_ACCOUNT_URI = Util.insertUserInfoToUri(DataSyncConstants.TASK_ACCOUNT_URI);
            CalendarContract_AUTHORITY = "0@com.android.calendar";
        } else {
            EVENT_URI = CalendarContract.Events.CONTENT_URI;
            CALENDAR_URI = CalendarContract.Calendars.CONTENT_URI;
            TASK_URI = DataSyncConstants.TASK_URI;
            TASK_ACCOUNT_URI = DataSyncConstants.TASK_ACCOUNT_URI;
            CalendarContract_AUTHORITY = "com.android.calendar";
        }
    }

    /**
     * Removes every pending message first, so only the newest request waits. For example, posting
     * REQ_SYNC and then REQ_DEL before the thread picks up REQ_SYNC runs only REQ_DEL. A request
     * already being handled is not interrupted.
     */
    public void addRequest(int request) {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessage(mHandler.obtainMessage(request));
    }

    /**
     * Runs one sync request. Events get either the full initial copy or two passes: pass false
     * updates copies of rows present on both sides, and pass true inserts new rows and deletes
     * vanished ones. Tasks always run both passes afterwards. The count and timestamp stored at
     * the end feed the change check of the next REQ_SYNC.
     */
    private void doSync(int tags) {
        Log.d(TAG, "doSync() called");
        // This flag is false until init_syncEvent has run for this side, and becomes false again
        // after deleteSharedPrefsForPersona resets it.
        boolean syncEvent = getSyncPreference(mUserId == 0 ?
                INIT_SYNC_EVENT_OWNER: INIT_SYNC_EVENT_SECUREFOLDER);
        // Before the initial copy, isExistLunarField stores in the INIT_LUNAR_FIELD_* preference
        // whether the event table has a setLunar column.
        if(!syncEvent) {
            //trigger initial sync
            isExistLunarField();
            init_syncEvent(tags);
            // After the initial copy, the count and time are taken when the copy ends.
            Util.setNumberOfLastSyncedEvents(mContext, "last_updated_calendar_timestamp_pref_" + mUserId
                    , getNoOfEvents(mContext, mUserId));
            Util.setCalendarEventsLastSyncedTimestamp(mContext, System.currentTimeMillis(),
                    "last_updated_calendar_timestamp_pref_" + mUserId);
        }else {
            //trigger add/delete/update events syncing
            syncCalendarColor();
            // On the incremental path, the count and time are captured before the passes run. An
            // event edited during the sync therefore has a secTimeStamp later than the stored time
            // and is seen by the next REQ_SYNC.
            int noOfEvents = getNoOfEvents(mContext, mUserId);
            long currentTime = System.currentTimeMillis();
            // The update pass runs first, then the insert/delete pass. The second pass always
            // reads every source row, because a filtered cursor would make unchanged rows look
            // deleted to the join.
            syncEvent(tags, false);
            syncEvent(tags, true);
            Util.setNumberOfLastSyncedEvents(mContext, "last_updated_calendar_timestamp_pref_" + mUserId, noOfEvents);
            Util.setCalendarEventsLastSyncedTimestamp(mContext, currentTime,
                    "last_updated_calendar_timestamp_pref_" + mUserId);
        }

        // Task errors are caught here, so the event counters already stored stay as written.
        try {
            // Count and time are captured before the task passes, for the same reason as for
            // events.
            int noOfTasks = getNoOfTasks(mContext, mUserId);
            long currentTime = System.currentTimeMillis();
            syncTask(tags, false);
            syncTask(tags, true);
            Util.setNumberOfLastSyncedTasks(mContext, "last_updated_calendar_timestamp_pref_" + mUserId, noOfTasks);
            Util.setCalendarTasksLastSyncedTimestamp(mContext, currentTime,
                    "last_updated_calendar_timestamp_pref_" + mUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "doSync() completed");
    }

    /**
     * One CursorJoiner pass over source events and mapping rows. With isSyncOther false it only
     * compares rows present on both sides and updates differing copies; with true it inserts
     * copies of new source rows and deletes copies whose source is gone. It returns early without
     * writes when the source query fails or returns null, when the mapping cursor is null, or when
     * no calendar URI is stored for the persona.
     */
    private void syncEvent(int state, boolean isSyncOther) {
        Log.d(TAG, "syncEvent() called");
        Cursor orig_event_cur = null;
        Cursor dbEvents = null;
        Cursor target_event_cur = null;
        Uri uri = Util.getUriByDbName(dbName);
        // Only the insert/delete pass writes a start record; the update pass keeps -1 here.
        int syncStartId = -1;
        if (isSyncOther) {
            syncStartId = Util.insertSyncStartTime(mContext, uri, state);
        }
        if (KNOX_DEBUG) {
            Log.d(TAG, "DataSyncService.syncEvent() mSetLunarField is " + mSetLunarField);
        }
        try {
            // A refresh or the insert/delete pass reads every non-deleted source event. The join
            // needs the full set so that a RIGHT result really means the source row is gone.
            if (state == REQ_REFRESH || isSyncOther) {
                boolean setLunarCheck = getSyncPreference(mUserId == 0 ? INIT_LUNAR_FIELD_OWNER :
                        INIT_LUNAR_FIELD_SECUREFOLDER);
                if (!setLunarCheck) {
                    orig_event_cur = (Cursor) queryProvider("Calendar", "CALENDAR_EVENTS", DataSyncConstants.ORI_CALENDAR_PROJECTION,
                            "ACCOUNT_NAME NOT LIKE ? AND DELETED=? ",
                            DataSyncConstants.EVENT_SELETION_ARGS, "_id ASC");
                }else {
                    // The _LOCAL projection is used once setLunar was detected, by the same flag
                    // that picks the projection of the copy query below.
                    orig_event_cur = (Cursor) queryProvider("Calendar", "CALENDAR_EVENTS", DataSyncConstants.ORI_CALENDAR_PROJECTION_LOCAL,
                            "ACCOUNT_NAME NOT LIKE ? AND DELETED=? ",
                            DataSyncConstants.EVENT_SELETION_ARGS, "_id ASC");
                }
            } else if (state == REQ_SYNC) {
                // Arguments for an incremental update pass: exclude this worker's own
                // calendar_personal accounts, keep non-deleted rows, and keep only rows whose
                // secTimeStamp is after the last stored event sync time.
                final String[] REFRESH_ARGS = { "calendar_personal%",
                        "0", String.valueOf(Util.getCalendarEventsLastSyncedTimestamp(mContext, "last_updated_calendar_timestamp_pref_" + mUserId))};
                boolean setLunarCheck = getSyncPreference(mUserId == 0 ? INIT_LUNAR_FIELD_OWNER :
                        INIT_LUNAR_FIELD_SECUREFOLDER);
                if (!setLunarCheck) {
                    orig_event_cur = (Cursor) queryProvider("Calendar", "CALENDAR_EVENTS", DataSyncConstants.ORI_CALENDAR_PROJECTION,
                            "ACCOUNT_NAME NOT LIKE ? AND DELETED=? AND secTimeStamp > ? ",
                            REFRESH_ARGS, "_id ASC");
                } else {
                    orig_event_cur = (Cursor) queryProvider("Calendar", "CALENDAR_EVENTS", DataSyncConstants.ORI_CALENDAR_PROJECTION_LOCAL,
                            "ACCOUNT_NAME NOT LIKE ? AND DELETED=? AND secTimeStamp > ? ",
                            REFRESH_ARGS, "_id ASC");
                }
            }
        } catch (Exception e) {
            // A failed source query ends the pass without a finish record.
            Log.e(TAG, "DataSyncService.syncEvent() Exception during mBridgeService.queryProvider() = "
                    + Log.getStackTraceString(e));
            closeCursor(orig_event_cur);
            closeCursor(dbEvents);
            return;
        }

        // For any state other than REQ_REFRESH or REQ_SYNC, the update pass leaves the cursor null
        // and ends here.
        if (orig_event_cur == null) {
            Log.e(TAG, "DataSyncService.syncEvent(): orig_event_cur is null or empty: orig_event_cur="
                    + orig_event_cur);
            return;
        }

        int insertions = 0;
        int deletions = 0;
        int updates = 0;
        int alreadySynced = 0;
        // Number of column differences logged so far
        int updateLogs = 0;

        try {
            ArrayList<ContentProviderOperation> opsEvents = new ArrayList<ContentProviderOperation>();
            ArrayList<Long> eventIds = new ArrayList<Long>();

            if(KNOX_DEBUG) {
                Log.d(TAG, " Iterating through CursorsList in ");
            }

            // Bounds the column comparison below, which checks columns 1 to count-2. For example,
            // with 25 columns, columns 1 through 23 are compared and the first and last are not.
            projMatchesEvent = orig_event_cur.getColumnCount();

            //Loop though each persona ID and sync events one by one.
            int userOrPersonaId = Util.toggleUserId(mUserId);
            // The toggled id is the persona of the copies: the key for mapping rows, the stored
            // calendar URI and the account name suffix. This call creates the copy calendar and
            // stores its URI when none is recorded yet; its result is ignored here.
            addNewCalendarIfRequired(userOrPersonaId);
            if(KNOX_DEBUG) {
                Log.e(TAG, " syncEvent userOrPersonaId : " + userOrPersonaId);
            }

            Log.d(TAG, "Size of orig_event_cur: " + orig_event_cur.getCount() + ", with column count of: "
                    + orig_event_cur.getColumnCount());

            // Returns retrieve events from local DB
            dbEvents = calendarRcpDb.getAllEventsForPersona(null, userOrPersonaId, "_id_original ASC");

            // Mapping rows come sorted on _id_original to pair with source rows sorted on _id,
            // since CursorJoiner needs both cursors ordered ascending on their join columns. A
            // null mapping cursor ends the pass.
            if (dbEvents == null) {
                Log.e(TAG, "Null dbEvents");
                return;
            }
            Log.e(TAG, " dbEvents : " + dbEvents + " dbEvents.getCount() : " + dbEvents.getCount());

            // A missing preference entry means no copy calendar is known, and the pass stops
            // without writing anything.
            mCalendarSharedPreferences = mContext.getSharedPreferences("created_calendars_uris_per_persona_shared_prefs", Context.MODE_PRIVATE);
            if (mCalendarSharedPreferences == null) {
                if(KNOX_DEBUG) {
                    Log.d(TAG, " mCalendarSharedPreferences null .. skipping ");
                }
                return;
            }
            String str = mCalendarSharedPreferences.getString(String.valueOf(userOrPersonaId), null);
            if(KNOX_DEBUG) {
                Log.e(TAG, " mCalendarSharedPreferences.getString " + dbEvents + " str : "
                        + str);
            }
            if (str == null) {
                if(KNOX_DEBUG) {
                    Log.d(TAG, " uriStr null .. skipping ");
                }
                return;
            }
            Uri uri1 = Uri.parse(str);
            if(KNOX_DEBUG) {
                Log.e(TAG, " Uri.parse(str) = uriStr = " + uri1);
            }
            if (uri1 == null) {
                return;
            }

            // Copy calendar id, parsed from the stored URI's last segment; a URI ending in
            // /calendars/12 gives 12. Every inserted event gets this id as calendar_id.
            int syncedCalId = (int) ContentUris.parseId(uri1);
            if(KNOX_DEBUG) {
                Log.d(TAG, " syncedCalId : " + syncedCalId);
            }

            // Join results: LEFT is a source row with no mapping row (new), RIGHT is a mapping row
            // whose source row is gone, and BOTH is a mapped pair to compare. Each result leaves
            // the cursors positioned on the rows it names.
            CursorJoiner joiner = new CursorJoiner(orig_event_cur,
                    new String[] { "_id" }, dbEvents,
                    new String[] { "_id_original" });

            Log.d(TAG, "CursorJoiner : orig_event_cur size: " + orig_event_cur.getCount()
                    + ", dbEvents size: " + dbEvents.getCount());

            // Synchronize columns from origCursor with columns from conCursor
            // inserting, deleting or updating the data directly into the Calendar
            // Provider
            for (CursorJoiner.Result joinerResult : joiner) {

                // Stop when the sync state for this user has been cleared
                if(!Util.getSyncState(mContext, "Calendar", mUserId)) {
                    Log.d(TAG, "mSyncThread interrupt ");
                    // Breaking out still reaches insertEventBatch and the result record after the
                    // loop.
                    break;
                }

                switch (joinerResult) {

                    // LEFT rows are acted on only in the insert/delete pass. insertEvent applies
                    // its own one-row batch at once, so both lists are empty again when it
                    // returns.
                    case LEFT: // handle case where a row in orig_event_cur is
                        // unique
                        if(isSyncOther) {
                            // COPYING instead of moving
                            insertEvent(opsEvents, eventIds, orig_event_cur, syncedCalId, userOrPersonaId);

                            insertions++;
                        }
                        break;
                    case RIGHT: // handle case where a row in dbEvents is
                        // unique
                        if(isSyncOther) {
                            // dbEvents sits on the RIGHT row, so deleteEvent reads that row's ids.
                            deleteEvent(dbEvents);
                            deletions++;
                        }
                        break;
                    case BOTH:
                        if(!isSyncOther) {
                            if (KNOX_DEBUG) {
                                Log.d(TAG, "Event exists on both sides, check for update");
                            }

                            // The copy's _id comes from the mapping table, and the copy is then
                            // read by that id. The comparison below reads both cursors by the same
                            // index, so CON_CALENDAR_PROJECTION must list its columns in the same
                            // order as ORI_CALENDAR_PROJECTION, and the _LOCAL pair likewise.
                            long conId = calendarRcpDb.getConEventIdForOriEventId(
                                    orig_event_cur.getLong(orig_event_cur.getColumnIndex("_id")), userOrPersonaId);

                            boolean setLunarCheck = getSyncPreference(mUserId == 0 ?
                                    INIT_LUNAR_FIELD_OWNER :
                                    INIT_LUNAR_FIELD_SECUREFOLDER);
                            if (!setLunarCheck) {
                                target_event_cur = mContext.getContentResolver().query(EVENT_URI,
                                        DataSyncConstants.CON_CALENDAR_PROJECTION,
                                        "_id=?", new String[] { String.valueOf(conId) },
                                        "_id ASC");
                            } else {
                                target_event_cur = mContext.getContentResolver().query(EVENT_URI,
                                        DataSyncConstants.CON_CALENDAR_PROJECTION_LOCAL,
                                        "_id=?", new String[]{String.valueOf(conId)},
                                        "_id ASC");
                            }
                            if (target_event_cur != null) {
                                // A missing copy row leaves the pair uncounted; nothing is
                                // recreated here.
                                if (target_event_cur.moveToFirst()) {
                                    String orgSyncData5 = orig_event_cur.getString(orig_event_cur
                                            .getColumnIndex("sync_data5"));
                                    String conSyncData5 = target_event_cur
                                            .getString(target_event_cur
                                                    .getColumnIndex("sync_data5"));
                                    boolean eventEquals = true;

                                    // When both sync_data5 values are non-null and differ, that
                                    // alone decides the update. Otherwise, including when either
                                    // value is null, every column is compared.
                                    if (orgSyncData5 != null && conSyncData5 != null
                                            && !(orgSyncData5.equals(conSyncData5))) {
                                        eventEquals = false;
                                        Log.d(TAG, "Sync_Data5 , " + orgSyncData5
                                                + " != " + conSyncData5);
                                    } else {
                                        // Check to see if the remaining columns are the same
                                        for (int col = 1; col < projMatchesEvent - 1; col++) {
                                            boolean calendar_id = orig_event_cur.getColumnName(
                                                    col).equals("calendar_id");
                                            boolean latitude = orig_event_cur.getColumnName(
                                                    col).equals("latitude");
                                            boolean longitude = orig_event_cur.getColumnName(
                                                    col).equals("longitude");
                                            boolean sticker_type = orig_event_cur
                                                    .getColumnName(col).equals("sticker_type");
                                            boolean original_id = orig_event_cur.getColumnName(
                                                    col).equals("original_id");
                                            boolean original_sync_id = orig_event_cur
                                                    .getColumnName(col).equals("original_sync_id");
                                            boolean selfAttendeeStatus = orig_event_cur
                                                    .getColumnName(col).equals("selfAttendeeStatus");

                                            if (!calendar_id && !latitude && !longitude
                                                    && !sticker_type && !original_id
                                                    && !original_sync_id
                                                    && !selfAttendeeStatus
                                                    && (orig_event_cur.getString(col) != null
                                                    || target_event_cur
                                                    .getString(col) != null)) {
                                                // _sync_id is compared after stripping the "local"
                                                // prefix from the copy, and a blank source id never
                                                // counts as a difference. For example, source "abc"
                                                // against copy "localabc" is equal.
                                                if (orig_event_cur.getColumnName(col)
                                                        .equals("_sync_id")) {
                                                    String conSyncID = target_event_cur
                                                            .getString(col);
                                                    String orgSyncID = orig_event_cur.getString(col);
                                                    if (orgSyncID != null && !orgSyncID.trim().
                                                            equals("") && (conSyncID
                                                            == null || !conSyncID.substring(syncIdTag.length()
                                                            , conSyncID.length()).equals(orig_event_cur.getString(col)))) {
                                                        // At most 30 difference messages are logged per pass
                                                        // unless KNOX_DEBUG is set. The counter is shared by
                                                        // all rows of the pass.
                                                        if(KNOX_DEBUG ||  updateLogs < 30) {
                                                          Log.d(TAG, "syncEvent update ,Column Name  :"
                                                                + orig_event_cur.getColumnName(col)
                                                                + " , Values :" + orig_event_cur.getString(col)
                                                                + "  != " + target_event_cur
                                                                .getString(col));
                                                          updateLogs++;
                                                        }
                                                        eventEquals = false;
                                                        break;
                                                    }
                                                } else if (orig_event_cur.getColumnName(col).equals(
                                                        "eventStatus")) {
                                                    // For eventStatus the loop records no difference, so
                                                    // a status change alone never triggers an update.
                                                    // The status is still copied whenever another column
                                                    // differs.
                                                    int origEventStatus = orig_event_cur
                                                            .getInt(col);
                                                    if (origEventStatus == 0) {
                                                        target_event_cur.getInt(col);
                                                    }
                                                } else if ((orig_event_cur.getString(col) == null
                                                        && target_event_cur.getString(col) != null)
                                                        || (orig_event_cur.getString(col) != null
                                                        && target_event_cur.getString(col) == null)
                                                        || !(orig_event_cur.getString(col)
                                                        .equals(target_event_cur.getString(col)))) {
                                                    // Reached when exactly one side is null or both
                                                    // texts differ. equals is safe here because the
                                                    // earlier clauses already caught the one-null cases.
                                                    if(KNOX_DEBUG ||  updateLogs < 30) {
                                                      Log.d(TAG, "syncEvent update ,Column Name  :"
                                                            + orig_event_cur.getColumnName(col)
                                                            + " , Values :" + orig_event_cur.getString(col)
                                                            + "  != " + target_event_cur
                                                            .getString(col));
                                                      updateLogs++;
                                                    }
                                                    eventEquals = false;
                                                    break;
                                                }
                                            }

                                        }
                                    }

                                    // Updating con with orig
                                    if (!eventEquals) {
                                        // Rebuilds the changed fields from the source row.
                                        // Nullable columns are written with putNull, so a cleared
                                        // source value also clears the copy.
                                        ContentValues eventUpdate = new ContentValues();
                                        if (orig_event_cur.isNull(orig_event_cur.getColumnIndex("title"))) {
                                            eventUpdate.putNull("title");
                                        } else {
                                            eventUpdate.put("title", orig_event_cur.getString(orig_event_cur
                                                    .getColumnIndex("title")));
                                        }
                                        if(KNOX_DEBUG) {
                                            Log.d(TAG, "TITLE : "
                                                    + orig_event_cur.getString(orig_event_cur
                                                        .getColumnIndex("title")));
                                        }
                                        eventUpdate.put("eventStatus",
                                                orig_event_cur.getInt(orig_event_cur
                                                        .getColumnIndex("eventStatus")));
                                        if(KNOX_DEBUG) {
                                            Log.d(TAG, "STATUS : "
                                                    + orig_event_cur.getInt(orig_event_cur
                                                        .getColumnIndex("eventStatus")));
                                        }

                                        if (orig_event_cur.isNull(orig_event_cur.getColumnIndex("eventColor"))) {
                                            eventUpdate.putNull("eventColor");
                                        } else {
                                            eventUpdate.put("eventColor", orig_event_cur.getLong(orig_event_cur
                                                    .getColumnIndex("eventColor")));
                                        }
                                        if(KNOX_DEBUG) {
                                            Log.d(TAG, "EVENT_COLOR : "
                                                    + orig_event_cur.getLong(orig_event_cur
                                                        .getColumnIndex("eventColor")));
                                        }

                                        if (orig_event_cur.isNull(orig_event_cur.getColumnIndex("dtstart"))) {
                                            eventUpdate.putNull("dtstart");
                                        } else {
                                            eventUpdate.put("dtstart", orig_event_cur.getLong(orig_event_cur
                                                    .getColumnIndex("dtstart")));
                                        }
                                        if(KNOX_DEBUG) {
                                            Log.d(TAG, "DTSTART : "
                                                    + orig_event_cur.getLong(orig_event_cur
                                                        .getColumnIndex("dtstart")));
                                        }

                                        if (orig_event_cur.isNull(orig_event_cur.getColumnIndex("eventTimezone"))) {
                                            eventUpdate.putNull("eventTimezone");
                                        } else {
                                            eventUpdate.put("eventTimezone", orig_event_cur.getString(orig_event_cur
                                                    .getColumnIndex("eventTimezone")));
                                        }
                                        if(KNOX_DEBUG) {
                                            Log.d(TAG, "EVENT_TIMEZONE : "
                                                    + orig_event_cur.getString(orig_event_cur
                                                        .getColumnIndex("eventTimezone")));
                                        }

                                        if (orig_event_cur.isNull(orig_event_cur.getColumnIndex("allDay"))) {
                                            eventUpdate.putNull("allDay");
                                        } else {
                                            eventUpdate.put("allDay", orig_event_cur.getInt(orig_event_cur
                                                    .getColumnIndex("allDay")));
                                        }
                                        if(KNOX_DEBUG) {
                                            Log.d(TAG, "ALL_DAY : "
                                                    + orig_event_cur.getInt(orig_event_cur
                                                        .getColumnIndex("allDay")));
                                        }

                                        if (orig_event_cur.isNull(orig_event_cur.getColumnIndex("rrule"))) {
                                            eventUpdate.putNull("rrule");
                                        } else {
                                            eventUpdate.put("rrule", orig_event_cur.getString(orig_event_cur
                                                    .getColumnIndex("rrule")));
                                        }
                                        if(KNOX_DEBUG) {
                                            Log.d(TAG, "RRULE : "
                                                    + orig_event_cur.getString(orig_event_cur
                                                        .getColumnIndex("rrule")));
                                        }

                                        if (orig_event_cur.isNull(orig_event_cur.getColumnIndex("duration"))) {
                                            eventUpdate.putNull("duration");
                                        } else {
                                            eventUpdate.put("duration", orig_event_cur.getString(orig_event_cur
                                                    .getColumnIndex("duration")));
                                        }
                                        if(KNOX_DEBUG) {
                                            Log.d(TAG, "DURATION : "
                                                    + orig_event_cur.getString(orig_event_cur
                                                        .getColumnIndex("duration")));
                                        }

                                        if (orig_event_cur.isNull(orig_event_cur.getColumnIndex("dtend"))) {
                                            eventUpdate.putNull("dtend");
                                        } else {
                                            eventUpdate.put("dtend", orig_event_cur.getLong(orig_event_cur
                                                    .getColumnIndex("dtend")));
                                        }
                                        if(KNOX_DEBUG) {
                                            Log.d(TAG, "DTEND : "
                                                    + orig_event_cur.getLong(orig_event_cur
                                                        .getColumnIndex("dtend")));
                                        }
                                        // setLunar is copied only when the lunar flag is set,
                                        // matching the projection choice above.
                                        if(getSyncPreference(mUserId == 0 ? INIT_LUNAR_FIELD_OWNER
                                                : INIT_LUNAR_FIELD_SECUREFOLDER))
                                            eventUpdate.put("setLunar", orig_event_cur.getLong(orig_event_cur
                                                    .getColumnIndex("setLunar")));
                                        eventUpdate.put("description",
                                                orig_event_cur.getString(orig_event_cur
                                                        .getColumnIndex("description")));
                                        if(KNOX_DEBUG) {
                                            Log.d(TAG, "DESCRIPTION : "
                                                    + orig_event_cur.getString(orig_event_cur
                                                        .getColumnIndex("description")));
                                        }

                                        eventUpdate.put("eventLocation",
                                                orig_event_cur.getString(orig_event_cur
                                                        .getColumnIndex("eventLocation")));
                                        if(KNOX_DEBUG) {
                                            Log.d(TAG, "EVENT_LOCATION : "
                                                    + orig_event_cur.getString(orig_event_cur
                                                        .getColumnIndex("eventLocation")));
                                        }

                                        // The copy keeps the "local" prefix, so the _sync_id check
                                        // above can strip it again on the next pass.
                                        eventUpdate.put("_sync_id", syncIdTag
                                                + orig_event_cur.getString(orig_event_cur
                                                .getColumnIndex("_sync_id")));
                                        if(KNOX_DEBUG) {
                                            Log.d(TAG, "_SYNC_ID : "
                                                    + syncIdTag
                                                    + orig_event_cur.getString(orig_event_cur
                                                        .getColumnIndex("_sync_id")));
                                        }

                                        eventUpdate.put("sync_data5", orig_event_cur.getString(orig_event_cur
                                                .getColumnIndex("sync_data5")));
                                        if(KNOX_DEBUG) {
                                            Log.d(TAG, "SYNC_DATA5 : "
                                                    + orig_event_cur.getString(orig_event_cur
                                                    .getColumnIndex("sync_data5")));
                                        }
                                        // Recurrence exception fields are copied as they are.
                                        // original_id and original_sync_id are not touched by
                                        // updates.
                                        if (orig_event_cur.isNull(orig_event_cur.getColumnIndex("originalInstanceTime"))) {
                                            eventUpdate.putNull("originalInstanceTime");
                                        } else {
                                            eventUpdate.put("originalInstanceTime", orig_event_cur.getLong(orig_event_cur
                                                    .getColumnIndex("originalInstanceTime")));
                                        }

                                        if (orig_event_cur.isNull(orig_event_cur.getColumnIndex("originalAllDay"))) {
                                            eventUpdate.putNull("originalAllDay");
                                        } else {
                                            eventUpdate.put("originalAllDay", orig_event_cur.getInt(orig_event_cur
                                                    .getColumnIndex("originalAllDay")));
                                        }
                                        if (orig_event_cur.isNull(orig_event_cur.getColumnIndex("lastDate"))) {
                                            eventUpdate.putNull("lastDate");
                                        } else {
                                            eventUpdate.put("lastDate", orig_event_cur.getLong(orig_event_cur
                                                    .getColumnIndex("lastDate")));
                                        }
                                        if(KNOX_DEBUG) {
                                            Log.d(TAG, "LAST_DATE : "
                                                    + orig_event_cur.getInt(orig_event_cur
                                                        .getColumnIndex("lastDate")));
                                        }

                                        if(KNOX_DEBUG) {
                                            Log.d(TAG, "PRINT INFORM [SYNC EVENT] || "
                                                    + eventUpdate.toString());
                                        }

                                        // The update goes out as a sync-adapter call for the copy
                                        // calendar's own account (calendar_personal plus the
                                        // persona id, type LOCAL). This is the same identity used
                                        // to create the calendar and insert its events.
                                        Uri uri2 = EVENT_URI.buildUpon()
                                                .appendQueryParameter("caller_is_syncadapter", Boolean.toString(true))
                                                .appendQueryParameter("account_name", EVENT_PERSONAL_ACCOUNT_NAME + userOrPersonaId)
                                                .appendQueryParameter("account_type", "LOCAL").build();
                                        if(KNOX_DEBUG) {
                                            Log.d(TAG, "eventUpdate : uri : " + uri2.toString());
                                        }
                                        int id = target_event_cur.getColumnIndex("_id");
                                        if(KNOX_DEBUG) {
                                            Log.d(TAG, "eventUpdate : id : "
                                                    + target_event_cur.getString(id));
                                        }
                                        if(KNOX_DEBUG) {
                                            Log.d(TAG, "eventUpdate : " + eventUpdate.toString());
                                        }

                                        // Updates only the copy row found through the mapping
                                        // table.
                                        mContext.getContentResolver().update(uri2, eventUpdate,
                                                "_id=?",
                                                new String[] { target_event_cur.getString(id) });
                                        updates++;
                                    } else {
                                        alreadySynced++;
                                    }
                                } // if (target_event_cur.moveToFirst())
                            } //if (target_event_cur != null)

                            // Closed per row, so only one target cursor is open at a time. The
                            // finally block closes the last one again if an exception left it
                            // open.
                            if (target_event_cur != null) {
                                target_event_cur.close();
                            }
                        }
                        break;
                }
            } // CursorJoiner

            // Flushes anything still pending. Because insertEvent applies each row itself, this
            // usually finds an empty list and just logs.
            insertEventBatch(opsEvents, eventIds, userOrPersonaId);

            Log.d(TAG, "syncEvent() completed " + ", insertions: " + insertions
                        + ", deletions: " + deletions + ", updates: " + updates + ", alreadySynced: "
                        + alreadySynced);
            // Result text, for example "syncEvent inserts(2), deletes(0), updates(1), synced(7)",
            // stored under the start record of the insert/delete pass.
            Util.updateSyncResult(mContext, uri, syncStartId, "syncEvent " + "inserts(" + insertions
                            + "), " + "deletes(" + deletions + "), " + "updates(" + updates + "), " + "synced("
                            + alreadySynced + ")");
        } catch (Exception e) {
            // Any exception in the join ends the pass without a finish record. The finally block
            // still closes all three cursors.
            Log.d(TAG, "Exception during syncEvent()=" + Log.getStackTraceString(e));
            return;
        } finally {
            closeCursor(orig_event_cur);
            closeCursor(dbEvents);
            closeCursor(target_event_cur);
        }

        // A finish record is written only for the update pass.
        if(!isSyncOther) {
            Util.updateSyncFinishTime(mContext, uri, syncStartId);
        }
    }

    /**
     * Builds the copy of one source event (the cursor is positioned on it) into calendar uniqueId
     * and applies it right away through insertEventBatch, which also records the mapping. The
     * source _id goes into customAppPackage, so the copy can later be found by its source id.
     */
    private void insertEvent(ArrayList<ContentProviderOperation> opsEvents, ArrayList<Long> eventId,
                             Cursor cursor, int uniqueId, int userOrPersonaId) {

        if(KNOX_DEBUG) {
            Log.d(TAG, "insertEvent(Cursor " + cursor + ") called");
        }

            ContentValues eventValues = new ContentValues();
            if(cursor.isNull(cursor.getColumnIndex("_id"))) {
                eventValues.putNull("customAppPackage");
            } else {
                eventValues.put("customAppPackage", cursor.getString(cursor.getColumnIndex("_id")));
            }

            // Constant marker placed on every copy inserted here and by init_syncEvent.
            eventValues.put("customAppUri", "Personal_DB");

            if (cursor.isNull(cursor.getColumnIndex("title"))) {
                eventValues.putNull("title");
            } else {
                eventValues.put("title", cursor.getString(cursor.getColumnIndex("title")));
            }

            if (cursor.isNull(cursor.getColumnIndex("dtstart"))) {
                eventValues.putNull("dtstart");
            } else {
                eventValues.put("dtstart", cursor.getLong(cursor.getColumnIndex("dtstart")));
            }

            if (cursor.isNull(cursor.getColumnIndex("eventTimezone"))) {
                eventValues.putNull("eventTimezone");
            } else {
                eventValues.put("eventTimezone", cursor.getString(cursor.getColumnIndex("eventTimezone")));
            }

            if (cursor.isNull(cursor.getColumnIndex("eventColor"))) {
                eventValues.putNull("eventColor");
            } else {
                eventValues.put("eventColor", cursor.getLong(cursor.getColumnIndex("eventColor")));
            }

            if (cursor.isNull(cursor.getColumnIndex("allDay"))) {
                eventValues.putNull("allDay");
            } else {
                eventValues.put("allDay", cursor.getInt(cursor.getColumnIndex("allDay")));
            }

            if (cursor.isNull(cursor.getColumnIndex("rrule"))) {
                eventValues.putNull("rrule");
            } else {
                eventValues.put("rrule", cursor.getString(cursor.getColumnIndex("rrule")));
            }

            if (cursor.isNull(cursor.getColumnIndex("lastDate"))) {
                eventValues.putNull("lastDate");
            } else {
                eventValues.put("lastDate", cursor.getLong(cursor.getColumnIndex("lastDate")));
            }

            // Copies always land in the persona's copy calendar, never in the source calendar id.
            eventValues.put("calendar_id", uniqueId);

            if(KNOX_DEBUG) {
                Log.d(TAG, "inserting event to calendar id : " + uniqueId);
            }

            if (cursor.isNull(cursor.getColumnIndex("duration"))) {
                eventValues.putNull("duration");
            } else {
                eventValues.put("duration", cursor.getString(cursor.getColumnIndex("duration")));
            }

            if (cursor.isNull(cursor.getColumnIndex("dtend"))) {
                eventValues.putNull("dtend");
            } else {
                eventValues.put("dtend", cursor.getLong(cursor.getColumnIndex("dtend")));
            }

            if (cursor.isNull(cursor.getColumnIndex("description"))) {
                eventValues.putNull("description");
            } else {
                eventValues.put("description", cursor.getString(cursor.getColumnIndex("description")));
            }

            if (cursor.isNull(cursor.getColumnIndex("eventLocation"))) {
                eventValues.putNull("eventLocation");
            } else {
                eventValues.put("eventLocation", cursor.getString(cursor.getColumnIndex("eventLocation")));
            }

            if (cursor.isNull(cursor.getColumnIndex("_sync_id"))) {
                eventValues.putNull("_sync_id");
            } else {
                eventValues.put("_sync_id", syncIdTag + cursor.getString(cursor.getColumnIndex("_sync_id")));
            }

            if (cursor.isNull(cursor.getColumnIndex("eventStatus"))) {
                eventValues.putNull("eventStatus");
            } else {
                eventValues.put("eventStatus", cursor.getInt(cursor.getColumnIndex("eventStatus")));
            }
            if(getSyncPreference(mUserId == 0 ? INIT_LUNAR_FIELD_OWNER
                    : INIT_LUNAR_FIELD_SECUREFOLDER))
                eventValues.put("setLunar", cursor.getLong(cursor.getColumnIndex("setLunar")));
            if (cursor.isNull(cursor.getColumnIndex("selfAttendeeStatus"))) {
                eventValues.putNull("selfAttendeeStatus");
            } else {
                eventValues.put("selfAttendeeStatus", cursor.getInt(cursor.getColumnIndex("selfAttendeeStatus")));
            }

            if (cursor.isNull(cursor.getColumnIndex("sync_data5"))) {
                eventValues.putNull("sync_data5");
            } else {
                eventValues.put("sync_data5", cursor.getString(cursor.getColumnIndex("sync_data5")));
            }

            if (cursor.isNull(cursor.getColumnIndex("originalInstanceTime"))) {
                eventValues.putNull("originalInstanceTime");
            } else {
                eventValues.put("originalInstanceTime", cursor.getLong(cursor.getColumnIndex("originalInstanceTime")));
            }

            if (cursor.isNull(cursor.getColumnIndex("originalAllDay"))) {
                eventValues.putNull("originalAllDay");
            } else {
                eventValues.put("originalAllDay", cursor.getInt(cursor.getColumnIndex("originalAllDay")));
            }

            // Original ID && Original Sync ID insert
            {
                // For a recurrence exception, the source parent id is looked up among copies by
                // customAppPackage, and that copy's own _id and _sync_id become original_id and
                // original_sync_id. If no copy is found, these fields are left out. If the lookup
                // throws, the event is not inserted at all.
                String original_id = cursor.getString(cursor.getColumnIndex("original_id"));
                String original_sync_id = cursor.getString(cursor.getColumnIndex("original_sync_id"));
                if (original_id != null && original_sync_id != null) {
                    if(KNOX_DEBUG) {
                        Log.d(TAG, "original_id of event titled " + cursor.getString(cursor.getColumnIndex("title")) + " is " + cursor.getString(cursor.getColumnIndex("original_id"))
                                + " and original_sync_id is " + cursor.getString(cursor.getColumnIndex("original_sync_id")));
                    }
                    Cursor find_cur = null;
                    try {
                        find_cur = mContext.getContentResolver().query(EVENT_URI,
                                new String[] {
                                "_id",
                                "_sync_id" },
                                "customAppPackage=?",
                                new String[] { cursor.getString(cursor.getColumnIndex("original_id")), },
                                "_id ASC");

                        if (find_cur != null && find_cur.getCount() > 0) {
                            find_cur.moveToFirst();
                            if (find_cur.isNull(find_cur.getColumnIndex("_id"))) {
                                eventValues.putNull("original_id");
                            } else {
                                eventValues.put("original_id", find_cur.getLong(find_cur
                                    .getColumnIndex("_id")));
                            }
                            if (find_cur.isNull(find_cur.getColumnIndex("_sync_id"))) {
                                eventValues.putNull("original_sync_id");
                            } else {
                                eventValues.put("original_sync_id", find_cur.getString(find_cur
                                    .getColumnIndex("_sync_id")));
                            }
                        }
                        if(KNOX_DEBUG) {
                            Log.d(TAG, "PRINT INFORM [INSERT EVENT] || " + eventValues.toString());
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "Exception during init_syncEvent()=" + Log.getStackTraceString(e));
                        return;
                    } finally {
                        if(find_cur != null) {
                            find_cur.close();
                        }
                    }
                }
            } //Original ID insert

            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newInsert(EVENT_URI.buildUpon()
                            .appendQueryParameter("caller_is_syncadapter", Boolean.toString(true))
                            .appendQueryParameter("account_name", EVENT_PERSONAL_ACCOUNT_NAME + userOrPersonaId)
                            .appendQueryParameter("account_type", "LOCAL").build());
            builder.withValues(eventValues);
            opsEvents.add(builder.build());
            // Source ids stay index-aligned with the operations, because insertEventBatch pairs
            // result i with id i.
            eventId.add(cursor.getLong(cursor.getColumnIndex("_id")));

            // Applying one batch per event means a later exception in the same pass can already
            // find this copy through its lookup. insertEventBatch also clears both lists in its
            // finally block.
            insertEventBatch(opsEvents, eventId, userOrPersonaId);
            opsEvents.clear();
            eventId.clear();
    }

    /**
     * Applies the pending inserts in one batch, then records every (source id, copy id) pair in
     * the mapping database inside one transaction. If mapping fails after the batch, delete
     * operations for every returned URI undo the inserts, and the transaction ends without being
     * marked successful. Both lists are always cleared on return.
     */
    void insertEventBatch(ArrayList<ContentProviderOperation> opsEvents, ArrayList<Long> eventId,
                          int userOrPersonaId) {

        if(KNOX_DEBUG) {
            Log.d(TAG, " insertEventBatch called " + opsEvents.size() + " -- " + eventId.size());
        }

        ContentProviderResult[] insertedIds = null;
        boolean innerTransactionStarted = false;

            try {
                if (!opsEvents.isEmpty()) {
                    insertedIds = mContext.getContentResolver().applyBatch(
                            CalendarContract_AUTHORITY, opsEvents);
                    // An empty result has nothing to map. The finally block still clears the
                    // lists.
                    if(insertedIds == null || insertedIds.length == 0) {
                        if(KNOX_DEBUG) {
                            Log.d(TAG, " insertEventBatch insertedIds is null or zero ");
                        }
                        return;
                    }
                    int length = insertedIds.length;
                    // innerTransactionStarted tells the finally block whether endTransaction is
                    // owed.
                    calendarRcpDb.beginTransaction();
                    innerTransactionStarted = true;
                    for (int i = 0; i < length; i++) {
                        // ContentUris.parseId takes the copy id from the inserted URI's last
                        // segment; for example, .../events/57 gives 57.
                        calendarRcpDb.insertEvent(eventId.get(i),
                                ContentUris.parseId(insertedIds[i].uri), userOrPersonaId);
                    }
                    calendarRcpDb.setTransactionSuccessful();
                } else {
                    Log.d(TAG, " insertEventBatch opsEvents is Empty ");
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception during inserting event, exp = " + Log.getStackTraceString(e));
                // insertedIds is set only when applyBatch returned, so only then are there
                // inserted rows to remove.
                if(insertedIds != null) {
                    try {
                        // Only the rollback deletes must be applied
                        opsEvents.clear();
                        for (int i = 0; i < insertedIds.length; i++) {
                            opsEvents.add(ContentProviderOperation.newDelete(insertedIds[i].uri).build());
                        }
                        mContext.getContentResolver().applyBatch(CalendarContract_AUTHORITY,
                               opsEvents);
                    } catch (Exception e1) {
                        Log.e(TAG, "Exception during deleteing inserted event, exp = "
                                + Log.getStackTraceString(e));
                    }
                }
            } finally {
                if(innerTransactionStarted) {
                    calendarRcpDb.endTransaction();
                }
                eventId.clear();
                opsEvents.clear();
            }
    }

    /**
     * Removes one copy and its mapping row, using the mapping cursor's current row: _id_container
     * is the copy's event id, and _id is the mapping row's own id.
     */
    private void deleteEvent(Cursor cursor) {
        if(KNOX_DEBUG) {
            Log.d(TAG, "deleteEvent(Cursor c) called");
        }
        // Reads the mapping row id, the copy id and the source id. The source id is used only for
        // the debug log.
        long id = cursor.getLong(cursor.getColumnIndex("_id"));

        long c_id = cursor.getLong(cursor.getColumnIndex("_id_container"));
        long o_id = cursor.getLong(cursor.getColumnIndex("_id_original"));

        // Deleted as a plain caller through EVENT_URI, unlike inserts and updates, which go out as
        // sync-adapter calls.
        int i = mContext.getContentResolver().delete(EVENT_URI, "_id=?", new String[]{String.valueOf(c_id)});
        if(KNOX_DEBUG) {
            Log.d(TAG, "deleteEvent: Number of events deleted (should always be 1): " + i);
        }

        int j = calendarRcpDb.deleteEvent("_id=" + id);
        if(KNOX_DEBUG) {
            Log.d(TAG, "deleteEvent: Number of events deleted in local DB (should also be 1): " + j);
        }

         if(KNOX_DEBUG) {
             Log.d(TAG, "PRINT INFORM [DELETE EVENT] || " +
                     "db id: " + id + ", con id: " + c_id + ", ori id :" + o_id);
         }
    }

    /**
     * Full initial copy. Wipes earlier copies and preferences, creates the copy calendar again,
     * marks init as done, then inserts every source event in chunks. It flushes early once so
     * recurrence exceptions can find their parent copies. Each flush records the mapping rows in
     * one transaction and undoes the provider inserts when that fails.
     */
    private void init_syncEvent(int state) {
        Log.d(TAG, "init_syncEvent() called");

        try {
            // The wipe removes all event mapping rows, both copy calendars by display name, and
            // the stored calendar URI. deleteSharedPrefsForPersona also resets this side's init
            // and lunar flags to false, and the flag read below sees that.
            calendarRcpDb.deleteAllEvents();
            mContext.getContentResolver().delete(CALENDAR_URI, "calendar_displayName = ? OR calendar_displayName = ? ",
                    new String[]{"My calendars (personal)","My calendars (Secure Folder)"});
            deleteSharedPrefsForPersona();
        } catch(Exception e) {
            // Any failure of the wipe is only logged, and the copy continues.
            Log.d(TAG, "Re init deleting all raw contacts throws exception " + e);
        }

        Uri uri = Util.getUriByDbName(dbName);
        int syncStartId = Util.insertSyncStartTime(mContext, uri, state);
        Cursor syncEvent_cur = null;
        try {
            Log.e(TAG, "DataSyncService.init_syncEvent() changes for syncing from multiple personas ");
            Log.d(TAG, "DataSyncService.init_syncEvent() mSetLunarField is " + mSetLunarField);
            boolean setLunarCheck = getSyncPreference(mUserId == 0 ? INIT_LUNAR_FIELD_OWNER :
                    INIT_LUNAR_FIELD_SECUREFOLDER);
            if (!setLunarCheck) {
                // Sorted on original_id first. With SQLite ordering, nulls come first, so plain
                // events and series parents come before the exceptions that point at them.
                syncEvent_cur = (Cursor) queryProvider("Calendar", "CALENDAR_EVENTS", DataSyncConstants.ORI_CALENDAR_PROJECTION,
                        "ACCOUNT_NAME NOT LIKE ? AND DELETED=? ", DataSyncConstants.EVENT_SELETION_ARGS,
                        "original_id ASC, _id ASC");
            } else {
                syncEvent_cur = (Cursor) queryProvider("Calendar", "CALENDAR_EVENTS", DataSyncConstants.ORI_CALENDAR_PROJECTION_LOCAL,
                        "ACCOUNT_NAME NOT LIKE ? AND DELETED=? ", DataSyncConstants.EVENT_SELETION_ARGS,
                        "original_id ASC,_id ASC");
            }
        } catch (Exception e) {
            e.printStackTrace();

            closeCursor(syncEvent_cur);
            Log.d(TAG, "init_syncEvent() completed");
            return;
        }

        // A null cursor ends the copy with the start record written but no finish record.
        if (syncEvent_cur == null) {
            Log.e(TAG,
                    "DataSyncService.init_syncEvent(): syncEvent_cur is null or empty: syncEvent_cur="
                            + syncEvent_cur);
            Log.d(TAG, "init_syncEvent() completed");
            return;
        }

        try {
            int size = syncEvent_cur.getCount();
            Log.d(TAG, "Number of events in syncEvent_cur: " + size);

            // Records the source count under the start record, for example "init event
            // count(120)".
            Util.updateSyncResult(mContext, uri, syncStartId, "init event count(" + size + ")");

            //Loop though each persona ID and sync events one by one.
            int userOrPersonaId = Util.toggleUserId(mUserId);
            // Since the wipe above cleared the stored URI, this inserts a new copy calendar and
            // stores its URI.
            boolean result = addNewCalendarIfRequired(userOrPersonaId);
            Log.d(TAG, " calling addNewCalendarIfRequired for userOrPersonaId " + userOrPersonaId + " result : " + result);

            String syncEvent ;
            syncEvent = mUserId == 0 ? INIT_SYNC_EVENT_OWNER : INIT_SYNC_EVENT_SECUREFOLDER;
            // Set before any insert. If the loop below is stopped or fails, the next doSync takes
            // the incremental path, whose insert pass adds the rows still missing.
            setSyncPreference(syncEvent, true);
            // With no source events the flag is still set, and only the empty copy calendar
            // remains.
            if (size <= 0) {
                Log.e(TAG, " count <= 0");
            } else {

                // From here the cursor advances by moveToNext after each built row, or when a row
                // is skipped after a failed parent lookup.
                syncEvent_cur.moveToFirst();

                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                ArrayList<Long> eventIds = new ArrayList<Long>();

                ops.clear();

                // One insert URI serves all rows: a sync-adapter call for the copy calendar's
                // account.
                Uri uri1 = EVENT_URI.buildUpon()
                        .appendQueryParameter("caller_is_syncadapter", Boolean.toString(true))
                        .appendQueryParameter("account_name", EVENT_PERSONAL_ACCOUNT_NAME + userOrPersonaId)
                        .appendQueryParameter("account_type", "LOCAL").build();
                // Still looking for the first recurrence exception
                boolean firstExecution = true;
                // Forces the pending operations to be applied right away
                boolean batchApply = false;

                // i counts source rows, including rows skipped after a failed lookup, so the
                // last-row flush can compare it with size.
                for (int i = 0; i < size; i++) {

                    // Stop when the sync state for this user has been cleared
                    if(!Util.getSyncState(mContext, "Calendar", mUserId)) {
                        Log.d(TAG, "mSyncThread interrupt ");
                        break;
                    }

                    ContentProviderOperation.Builder builder = ContentProviderOperation
                            .newInsert(uri1);
                    // Preferences are read again for each row to find the copy calendar id.
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("created_calendars_uris_per_persona_shared_prefs", Context.MODE_PRIVATE);
                    mCalendarSharedPreferences = sharedPreferences;
                    if (mCalendarSharedPreferences == null) {
                        Log.d(TAG, " mCalendarSharedPreferences null .. skipping ");
                        continue;
                    }
                    Uri uri2 = Uri.parse(mCalendarSharedPreferences.getString(String.valueOf(userOrPersonaId), null));

                    if(uri2 == null) {
                        Log.d(TAG, " uriStr null .. skipping ");
                        continue;
                    }
                    // Copy calendar id from the stored URI's last segment, used as calendar_id
                    // below.
                    int syncedCalId = (int) ContentUris.parseId(uri2);
                    Log.d(TAG, " syncedCalId : " + syncedCalId);

                    ContentValues eventValues = new ContentValues();

                    // The source _id is kept in customAppPackage so exceptions inserted later can
                    // find this copy as their parent.
                    if(syncEvent_cur.isNull(syncEvent_cur.getColumnIndex("_id"))) {
                        eventValues.putNull("customAppPackage");
                    } else {
                        eventValues.put("customAppPackage", syncEvent_cur.getString(syncEvent_cur.getColumnIndex("_id")));
                    }

                    eventValues.put("customAppUri", "Personal_DB");

                    if (syncEvent_cur.isNull(syncEvent_cur.getColumnIndex("title"))) {
                        eventValues.putNull("title");
                    } else {
                        eventValues.put("title", syncEvent_cur.getString(syncEvent_cur.getColumnIndex("title")));
                    }

                    if (syncEvent_cur.isNull(syncEvent_cur.getColumnIndex("dtstart"))) {
                        eventValues.putNull("dtstart");
                    } else {
                        eventValues.put("dtstart", syncEvent_cur.getLong(syncEvent_cur.getColumnIndex("dtstart")));
                    }

                    if (syncEvent_cur.isNull(syncEvent_cur.getColumnIndex("eventTimezone"))) {
                        eventValues.putNull("eventTimezone");
                    } else {
                        eventValues.put("eventTimezone", syncEvent_cur.getString(syncEvent_cur.getColumnIndex("eventTimezone")));
                    }

                    if (syncEvent_cur.isNull(syncEvent_cur.getColumnIndex("allDay"))) {
                        eventValues.putNull("allDay");
                    } else {
                        eventValues.put("allDay", syncEvent_cur.getInt(syncEvent_cur.getColumnIndex("allDay")));
                    }

                    if (syncEvent_cur.isNull(syncEvent_cur.getColumnIndex("rrule"))) {
                        eventValues.putNull("rrule");
                    } else {
                        eventValues.put("rrule", syncEvent_cur.getString(syncEvent_cur.getColumnIndex("rrule")));
                    }

                    if (syncEvent_cur.isNull(syncEvent_cur.getColumnIndex("sync_data5"))) {
                        eventValues.putNull("sync_data5");
                    } else {
                        eventValues.put("sync_data5", syncEvent_cur.getString(syncEvent_cur.getColumnIndex("sync_data5")));
                    }

                    if (syncEvent_cur.isNull(syncEvent_cur.getColumnIndex("eventColor"))) {
                        eventValues.putNull("eventColor");
                    } else {
                        eventValues.put("eventColor", syncEvent_cur.getLong(syncEvent_cur.getColumnIndex("eventColor")));
                    }

                    if (syncEvent_cur.isNull(syncEvent_cur.getColumnIndex("lastDate"))) {
                        eventValues.putNull("lastDate");
                    } else {
                        eventValues.put("lastDate", syncEvent_cur.getLong(syncEvent_cur.getColumnIndex("lastDate")));
                    }

                    eventValues.put("calendar_id", syncedCalId );

                    if (syncEvent_cur.isNull(syncEvent_cur.getColumnIndex("duration"))) {
                        eventValues.putNull("duration");
                    } else {
                        eventValues.put("duration", syncEvent_cur.getString(syncEvent_cur.getColumnIndex("duration")));
                    }

                    if (syncEvent_cur.isNull(syncEvent_cur.getColumnIndex("dtend"))) {
                        eventValues.putNull("dtend");
                    } else {
                        eventValues.put("dtend", syncEvent_cur.getLong(syncEvent_cur.getColumnIndex("dtend")));
                    }
                    if(getSyncPreference(mUserId == 0 ? INIT_LUNAR_FIELD_OWNER
                            : INIT_LUNAR_FIELD_SECUREFOLDER))
                        eventValues.put("setLunar", syncEvent_cur.getLong(syncEvent_cur.getColumnIndex("setLunar")));
                    if (syncEvent_cur.isNull(syncEvent_cur.getColumnIndex("selfAttendeeStatus"))) {
                        eventValues.putNull("selfAttendeeStatus");
                    } else {
                        eventValues.put("selfAttendeeStatus", syncEvent_cur.getInt(syncEvent_cur.getColumnIndex("selfAttendeeStatus")));
                    }

                    if (syncEvent_cur.isNull(syncEvent_cur.getColumnIndex("description"))) {
                        eventValues.putNull("description");
                    } else {
                        eventValues.put("description", syncEvent_cur.getString(syncEvent_cur.getColumnIndex("description")));
                    }

                    if (syncEvent_cur.isNull(syncEvent_cur.getColumnIndex("eventLocation"))) {
                        eventValues.putNull("eventLocation");
                    } else {
                        eventValues.put("eventLocation", syncEvent_cur.getString(syncEvent_cur.getColumnIndex("eventLocation")));
                    }

                    if (syncEvent_cur.isNull(syncEvent_cur.getColumnIndex("_sync_id"))) {
                        eventValues.putNull("_sync_id");
                    } else {
                        eventValues.put("_sync_id", syncIdTag + syncEvent_cur.getString(syncEvent_cur.getColumnIndex("_sync_id")));
                    }

                    if (syncEvent_cur.isNull(syncEvent_cur.getColumnIndex("eventStatus"))) {
                        eventValues.putNull("eventStatus");
                    } else {
                        eventValues.put("eventStatus", syncEvent_cur.getInt(syncEvent_cur.getColumnIndex("eventStatus")));
                    }

                    if (syncEvent_cur.isNull(syncEvent_cur.getColumnIndex("originalInstanceTime"))) {
                        eventValues.putNull("originalInstanceTime");
                    } else {
                        eventValues.put("originalInstanceTime", syncEvent_cur.getLong(syncEvent_cur.getColumnIndex("originalInstanceTime")));
                    }

                    if (syncEvent_cur.isNull(syncEvent_cur.getColumnIndex("originalAllDay"))) {
                        eventValues.putNull("originalAllDay");
                    } else {
                        eventValues.put("originalAllDay", syncEvent_cur.getInt(syncEvent_cur.getColumnIndex("originalAllDay")));
                    }

                    {
                        // Same parent lookup as in insertEvent: the copy whose customAppPackage
                        // holds the source parent id supplies original_id and original_sync_id. If
                        // the query throws, this row is skipped and no operation is queued for it.
                        String original_id = syncEvent_cur.getString(syncEvent_cur.getColumnIndex("original_id"));
                        String original_sync_id = syncEvent_cur.getString(syncEvent_cur.getColumnIndex("original_sync_id"));
                        if (original_id != null && original_sync_id != null) {
                            Log.d(TAG, "original_id of event titled " + syncEvent_cur.getString(syncEvent_cur.getColumnIndex("title")) + " is " + syncEvent_cur.getString(syncEvent_cur.getColumnIndex("original_id"))
                                    + " and original_sync_id is " + syncEvent_cur.getString(syncEvent_cur.getColumnIndex("original_sync_id")));
                            Cursor find_cur = null;
                            try {
                                find_cur =
                                        mContext.getContentResolver().query(
                                                EVENT_URI,
                                                new String[] { "_id",
                                                        "_sync_id" },
                                                "customAppPackage=?",
                                                new String[] {
                                                        syncEvent_cur.getString(syncEvent_cur
                                                                .getColumnIndex("original_id")), },
                                                "_id ASC");

                                if (find_cur != null && find_cur.getCount() > 0) {
                                    find_cur.moveToFirst();
                                    if (find_cur.isNull(find_cur.getColumnIndex("_id"))) {
                                        eventValues.putNull("original_id");
                                    } else {
                                        eventValues.put("original_id", find_cur.getLong(find_cur.getColumnIndex("_id")));
                                    }
                                    if (find_cur.isNull(find_cur.getColumnIndex("_sync_id"))) {
                                        eventValues.putNull("original_sync_id");
                                    } else {
                                        eventValues.put("original_sync_id", find_cur.getString(find_cur.getColumnIndex("_sync_id")));
                                    }
                                } else if (find_cur == null) {
                                    Log.e(TAG, "find_cur is null");
                                } else {
                                    Log.e(TAG, "find_cur has count 0");
                                }
                            } catch (Exception e) {
                                Log.d(TAG, "Exception during init_syncEvent(), find_cur=" + Log.getStackTraceString(e));
                                // The cursor is advanced here because continue skips the
                                // moveToNext further down the loop.
                                syncEvent_cur.moveToNext();
                                continue;
                            } finally {
                                if(find_cur != null) {
                                    find_cur.close();
                                }
                            }
                        }
                    } //Original ID insert

                    if(KNOX_DEBUG) {
                        Log.d(TAG, "PRINT INFORM [INIT INSERT EVENT] || " + eventValues.toString());
                    }

                    // The operation and its source id are queued at matching indexes for the
                    // mapping step.
                    builder.withValues(eventValues);
                    ops.add(builder.build());
                    eventIds.add(syncEvent_cur.getLong(syncEvent_cur
                            .getColumnIndex("_id")));

                    // Advances to the next row. The first time that next row is a recurrence
                    // exception, batchApply forces the rows queued so far to be inserted now. For
                    // example, with rows A, B, C where C is an exception of A, C is seen after B,
                    // so A and B are applied and C's lookup then finds A's copy.
                    if (syncEvent_cur.moveToNext() && firstExecution) {
                        Log.d(TAG, "First time execution for event_id : "
                                + syncEvent_cur.getString(syncEvent_cur
                                .getColumnIndex("_id")));
                        if(syncEvent_cur.getString(syncEvent_cur.getColumnIndex("original_id")) != null
                                && syncEvent_cur.getString(syncEvent_cur.getColumnIndex("original_sync_id")) != null) {
                            firstExecution = false;
                            batchApply = true;
                        }
                    }

                    // Flushes when the processed count reaches a multiple of 20, at the last row,
                    // or when batchApply is set. With 45 rows and no exceptions, flushes happen
                    // after rows 20, 40 and 45.
                    int processed = i + 1;
                    if (processed % BATCH_INSERT_LIMIT != 0 && processed != size && !batchApply) {
                        continue;
                    }

                    // Giving the chunks for insert...
                    if (batchApply) {
                        Log.d(TAG, "Batch apply operation is true");
                        batchApply = false;
                    }
                    ContentProviderResult[] insertedIds1 = null;
                    // Same sequence as insertEventBatch: apply, then record each (source id, copy
                    // id) pair in one local transaction.
                    try {
                        insertedIds1 = mContext.getContentResolver().applyBatch(
                                CalendarContract_AUTHORITY, ops);
                        // The result array has one entry per queued operation, in order, so entry
                        // k belongs to eventIds entry k.
                        int length = insertedIds1.length;
                        calendarRcpDb.beginTransaction();
                        for (int k = 0; k < length; k++) {
                            calendarRcpDb.insertEvent(eventIds.get(k),
                                    ContentUris.parseId(insertedIds1[k].uri), userOrPersonaId);
                        }
                        calendarRcpDb.setTransactionSuccessful();
                    } catch (Exception e) {
                        Log.e(TAG, "Exception during inserting event, exp = "
                                + Log.getStackTraceString(e));
                        ops.clear();

                        // When mapping failed after the batch, the inserted copies are deleted
                        // again, so no copy is left without its mapping row.
                        if(insertedIds1 != null && insertedIds1.length > 0) {
                            try {
                                for (int j = 0; j < insertedIds1.length; j++) {
                                    ops.add(ContentProviderOperation.newDelete(insertedIds1[j].uri).build());
                                }
                                mContext.getContentResolver().applyBatch(CalendarContract_AUTHORITY,
                                        ops);
                            } catch (Exception e1) {
                                Log.e(TAG, " Exception during deleteing inserted event, exp = "
                                        + Log.getStackTraceString(e));
                            }
                        }
                    } finally {
                        calendarRcpDb.endTransaction();
                        // Source ids start afresh for the next chunk. ops is cleared right after,
                        // whether the chunk succeeded or not.
                        eventIds = new ArrayList<Long>();
                    }

                    ops.clear();
                }
            } // if (size > 0)
        } catch (Exception e) {
            // Ends the copy early without a finish record. Rows already applied keep their mapping
            // rows.
            Log.d(TAG, "Exception during init_syncEvent()=" + Log.getStackTraceString(e));
            closeCursor(syncEvent_cur);
            Log.d(TAG, "init_syncEvent() completed");
            return;
        }

        closeCursor(syncEvent_cur);

        Log.d(TAG, "init_syncEvent() completed");

        // The finish record is written only when the whole loop ran without an exception.
        Util.updateSyncFinishTime(mContext, uri, syncStartId);
    }

    /**
     * CursorJoiner pass for tasks. Unlike syncEvent, the pass with isSyncOther false both inserts
     * new source tasks and updates differing copies, while the pass with true only deletes copies
     * whose source is gone. When there are no mapping rows at all, every source task is copied
     * afresh instead of joining.
     */
    private void syncTask(int state, boolean isSyncOther) {
        Log.d(TAG, "syncTask() START");

        Cursor orig_task_cur = null;
        Cursor dbTasks = null;
        Cursor target_task_cur = null;
        Uri uri = Util.getUriByDbName(dbName);
        int syncStartId = -1;
        if(isSyncOther) {
            syncStartId = Util.insertSyncStartTime(mContext, uri, state);
        }
        try {
            // The delete pass (isSyncOther) and a refresh read every source task. Only the other
            // pass of a REQ_SYNC filters by secTimeStamp. For any other state the cursor stays
            // null.
            if (state == REQ_REFRESH || isSyncOther) {
                orig_task_cur = (Cursor) queryProvider("Calendar", "CALENDAR_TASKS",
                        DataSyncConstants.TASK_PROJECTION, "ACCOUNTNAME NOT LIKE ? AND DELETED=?", DataSyncConstants.TASK_SELETION_ARGS,
                        "_id ASC");

            } else if (state == REQ_SYNC) {
                // Incremental arguments: skip task accounts named "My task (...", which is how
                // addNewTask names the copy accounts; keep non-deleted rows; and keep only rows
                // changed after the last stored task sync time.
                final String[] REFRESH_ARGS = { "My task (%",
                        "0" , String.valueOf(Util.getCalendarTasksLastSyncedTimestamp(mContext, "last_updated_calendar_timestamp_pref_" + mUserId))};

                orig_task_cur = (Cursor) queryProvider("Calendar", "CALENDAR_TASKS",
                        DataSyncConstants.TASK_PROJECTION, "ACCOUNTNAME NOT LIKE ? AND DELETED=? AND secTimeStamp > ? ", REFRESH_ARGS,
                        "_id ASC");
            }
        } catch (Exception e) {
            // A failed source query ends the pass. Only the update pass writes a finish record
            // here.
            e.printStackTrace();
            closeCursor(orig_task_cur);
            closeCursor(dbTasks);
            if(!isSyncOther) {
                Util.updateSyncFinishTime(mContext, uri, syncStartId);
            }
            return;
        }

        try {

            int add_n = 0x00;
            int del_n = 0x00;
            int update_n = 0x00;
            int already_exist_n = 0x00;
            // Number of column differences logged so far
            int updateLogs = 0;

            ArrayList<ContentProviderOperation> opsTasks = new ArrayList<ContentProviderOperation>();
            ArrayList<Long> taskId = new ArrayList<Long>();

            int userOrPersonaId = Util.toggleUserId(mUserId);
            // Mapping rows of this persona, sorted on _id_original for the join.
            dbTasks = calendarRcpDb.getAllTasksForPersona(null, userOrPersonaId, "_id_original ASC");

            // No source rows. A null mapping cursor ends the pass. Existing mapping rows make
            // deleteTaskForPersona delete every task in the copy account and end the pass, leaving
            // the mapping rows in place. An empty mapping table falls through to the fresh copy
            // below.
            if (orig_task_cur == null || orig_task_cur.getCount() == 0) {
                if (dbTasks == null) {
                    Log.d(TAG, "syncTask() queryProvider() && DBTasks returned null");
                    return;
                }
                if (dbTasks.getCount() > 0) {
                    deleteTaskForPersona(REQ_DEL);
                    return;
                }
            }

            if (orig_task_cur != null) {
                projMatchesTask = orig_task_cur.getColumnCount();
                Log.d(TAG, "orig_task_cur size: " + orig_task_cur.getCount()
                        + ", dbTasks size: " + dbTasks.getCount());

                // Ensures the copy task account exists and the account maps are filled, since
                // insertTask and updateTask read accountKey and accountName from them.
                addNewTaskIfRequired(userOrPersonaId);

                // An empty mapping table means no task was ever copied for this persona, so the
                // else branch copies every source task instead of joining.
                if (dbTasks.getCount() != 0) {

                    CursorJoiner joiner = new CursorJoiner(orig_task_cur, new String[] { "_id" },
                            dbTasks, new String[] { "_id_original" });

                    // Synchronize columns from orig_task_cur with columns from dbTasks,
                    // inserting, deleting or updating the data directly into the Calendar
                    // Provider
                    for (CursorJoiner.Result joinerResult : joiner) {

                        // Stop when the sync state for this user has been cleared
                        if(!Util.getSyncState(mContext, "Calendar", mUserId)) {
                            Log.d(TAG, "mSyncThread interrupt ");
                            break;
                        }

                        switch (joinerResult) {
                            case LEFT: // handle case where a row in orig_task_cur is
                                // unique
                                if (!isSyncOther) {
                                    // Returns false at once when the account is already known, so
                                    // this repeat call costs only a map lookup.
                                    addNewTaskIfRequired(userOrPersonaId);
                                    // COPYING instead of moving
                                    insertTask(opsTasks, taskId, orig_task_cur, userOrPersonaId);
                                    add_n++;
                                }
                                break;
                            case RIGHT: // handle case where a row in dbTasks is
                                // unique
                                if (isSyncOther) {
                                    deleteTask(dbTasks);
                                    del_n++;
                                }
                                break;
                            case BOTH:
                                if (!isSyncOther) {
                                    // Copy task id from the mapping table. The copy is read with
                                    // the same TASK_PROJECTION, so both cursors share column
                                    // indexes.
                                    long conId = calendarRcpDb.getConTaskIdForOriTaskId(
                                            orig_task_cur.getLong(orig_task_cur.getColumnIndex("_id")), userOrPersonaId);

                                    target_task_cur = mContext.getContentResolver().query(TASK_URI,
                                            DataSyncConstants.TASK_PROJECTION, "_id=?",
                                            new String[] { String.valueOf(conId) }, "_id ASC");

                                    if (target_task_cur != null) {
                                        if (target_task_cur.moveToNext()) {
                                            boolean taskEquals = true;

                                            // Check to see if the remaining columns are
                                            // the same
                                            for (int col = 1; col < projMatchesTask; col++) {
                                                if(col != 3 && col != 4 && col != 35 && col != 36 && col != 38 && col != 41) {
                                                    // Pairs where both values are null are skipped. The
                                                    // inner check then looks for one side null or
                                                    // unequal text, and equals is reached only with both
                                                    // values non-null.
                                                    if(orig_task_cur.getString(col) != null ||
                                                            target_task_cur.getString(col) != null) {
                                                        if( (orig_task_cur.getString(col) == null &&
                                                                target_task_cur.getString(col) != null) ||
                                                                (orig_task_cur.getString(col) != null &&
                                                                        target_task_cur.getString(col) == null) ||
                                                                !(orig_task_cur.getString(col).equals(target_task_cur.getString(col)))) {
                                                            // At most 30 difference messages are logged per
                                                            // pass, whatever the build type.
                                                            if(updateLogs < 30) {
                                                                updateLogs++;
                                                                Log.d(TAG, "syncTask update ,Column Name  :" + orig_task_cur.getColumnName(col) + " , Values :" +
                                                                        orig_task_cur.getString(col) + "  != " + target_task_cur.getString(col));
                                                            }
                                                            taskEquals = false;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }

                                            if (taskEquals) {
                                                already_exist_n++;
                                            } else {
                                                // Values come from updateTask. secTaskColor is then
                                                // written again as a long when the source has one.
                                                ContentValues update_array = updateTask(orig_task_cur);

                                                if(orig_task_cur.getString(orig_task_cur.getColumnIndex("secTaskColor")) != null) {
                                                    update_array.put("secTaskColor",orig_task_cur.getLong(orig_task_cur.getColumnIndex("secTaskColor")));
                                                }

                                                // Updates the copy through its id URI, for example
                                                // TASK_URI with /57 appended, with no selection.
                                                Uri syncedDelUri = ContentUris
                                                        .withAppendedId(TASK_URI, conId);
                                                if (update_array != null && syncedDelUri != null) {
                                                    mContext.getContentResolver().update(syncedDelUri, update_array, null,
                                                            null);
                                                }
                                                update_n++;
                                            }
                                        }
                                    }

                                    // Closed per pair. Setting it to null keeps the finally block
                                    // from closing it twice.
                                    if (target_task_cur != null) {
                                        target_task_cur.close();
                                        target_task_cur = null;
                                    }
                                }
                                break;
                        }
                    }

                } else {
                    // Fresh copy: deletes all task mapping rows and every task in the copy
                    // account, then copies each source row in cursor order.
                    Log.d(TAG, "syncTask() call init_sync_task");
                    try
                    {
                        calendarRcpDb.deleteAllTasks();
                        // The account key comes from the map filled by addNewTaskIfRequired above.
                        mContext.getContentResolver().delete(TASK_URI, "accountKey=?",
                                new String[] { String.valueOf(mTaskAccountMap.get(userOrPersonaId))});
                    } catch(Exception e) {
                        Log.d(TAG, "Re init deleting all tasks throws exception " + e);
                    }

                    int NoOfRecords = orig_task_cur.getCount();
                    orig_task_cur.moveToFirst();
                    for (int i = 0; i < NoOfRecords; i++) {

                        // Stop when the sync state for this user has been cleared
                        if(!Util.getSyncState(mContext, "Calendar", mUserId)) {
                            Log.d(TAG, "mSyncThread interrupt ");
                            break;
                        }

                        insertTask(opsTasks, taskId, orig_task_cur, userOrPersonaId);
                        add_n++;
                        orig_task_cur.moveToNext();
                    }
                }

                // Applies the operations insertTask left pending, which are at most 20.
                insertTasktoDB(opsTasks, taskId, userOrPersonaId);

                Log.d(TAG, "syncTask() completed from userId: " + userOrPersonaId + " - insertions: " + add_n
                        + ", deletions: " + del_n + ", updates: " + update_n + ", alreadySynced: " + already_exist_n);
                Util.updateSyncResult(mContext, uri, syncStartId, "syncTask " + "inserts(" + add_n
                        + "), " + "deletes(" + del_n + "), " + "updates(" + update_n + "), " + "synced("
                        + already_exist_n + ")");
            } // Cursor length

        } catch (Exception e) {
            // Any exception ends the pass without a finish record. The finally block closes every
            // cursor.
            Log.d(TAG, "Exception during syncTask()=" + Log.getStackTraceString(e));
            return;
        } finally {

            closeCursor(orig_task_cur);
            closeCursor(dbTasks);

            if (target_task_cur != null) {
                target_task_cur.close();
                target_task_cur = null;
            }
        }

        if(!isSyncOther) {
            Util.updateSyncFinishTime(mContext, uri, syncStartId);
        }
    }

    /**
     * Task counterpart of deleteEvent: removes the copy named by _id_container, then the mapping
     * row by its own _id. The cursor must be on the RIGHT row.
     */
    private void deleteTask(Cursor cursor) {

        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        long c_id = cursor.getLong(cursor.getColumnIndex("_id_container"));
        int i = mContext.getContentResolver().delete(TASK_URI, "_id=?", new String[]{String.valueOf(c_id)});
        if (KNOX_DEBUG) {
            Log.d(TAG, "deleteTask: Number of tasks deleted (should always be 1): " + i);
        }
        int j = calendarRcpDb.deleteTask("_id=" + id);
        if (KNOX_DEBUG) {
            Log.d(TAG, "deleteTask: Number of tasks deleted in local DB (should also be 1): " + j);
        }

    }

    /**
     * Loads the account maps from the provider when either is empty. Returns false if the persona
     * already has a task account; otherwise creates one and returns true. Synchronized on the
     * worker, since it may fill the shared maps.
     */
    private synchronized boolean addNewTaskIfRequired(int userOrPersonaId) {
        if(mTaskAccountMap.size() == 0 || mTaskAccountDisplayNameMap.size() == 0) {
            initializeTaskAccountMap();
        }
        if (mTaskAccountMap.get(userOrPersonaId) != null) {
            return false;
        }
        Uri calInsertedUri = addNewTask(userOrPersonaId);
        Log.d(TAG, "addNewTaskIfRequired() added TaskAccount _id : " + ContentUris.parseId(calInsertedUri));
        return true;
    }

    private Uri addNewTask(int userOrPersonaId) {
        if (KNOX_DEBUG) {
            Log.d(TAG, "addNewTask() called");
        }
        Uri calInsertedUri = null;
        String taskAccountName = null;
        Cursor c = null;
        int accountKeyMax = 0;
        final String DB_MAX_ACC_KEY = "max(_sync_account_key)";
        // The new account key is one above the largest _sync_account_key present; for example, a
        // maximum of 3 gives key 4.
        try {
            //get last count of account which to get new account id
            c = mContext.getContentResolver().query(TASK_ACCOUNT_URI,
                    new String[] { DB_MAX_ACC_KEY }, null, null, null);
            if (c != null) {
                c.moveToNext();
                accountKeyMax = c.getInt(c.getColumnIndex(DB_MAX_ACC_KEY));
            }
            if (c != null) {
                c.close();
            }

            // Integer.MAX_VALUE marks that no color was found. The first account row's
            // secAccountColor is read through the plain URI when the persona is the calling user,
            // and through the Util.insertUserInfoToUri form otherwise.
            int color = Integer.MAX_VALUE;
            try {
                if (userOrPersonaId == UserHandleWrapper.semGetMyUserId()) {
                    c = mContext.getContentResolver()
                            .query(DataSyncConstants.TASK_ACCOUNT_URI, new String[] { "secAccountColor" }, null,
                                    null, null);
                } else {
                    c = mContext.getContentResolver()
                            .query(Util.insertUserInfoToUri(DataSyncConstants.TASK_ACCOUNT_URI),
                                    new String[] { "secAccountColor" }, null, null,
                                    null);
                }
                if (c != null && c.moveToFirst()
                        && c.getColumnIndex("secAccountColor") != -1) {
                    color = c.getInt(c.getColumnIndex("secAccountColor"));
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            if (userOrPersonaId == 0) {
                taskAccountName = "My task (personal)";
            } else {
                taskAccountName = "My task (Secure Folder)";
            }

            ContentValues config_desk_taskAccountContentValues = new ContentValues();
            // initializeTaskAccountMap filters on this _sync_account value ("task_personal_" plus
            // the persona id) and parseAccountKey reads it back; for example, "task_personal_1"
            // gives persona 1.
            config_desk_taskAccountContentValues.put("_sync_account", "task_personal_" + userOrPersonaId);
            // The pre-increment leaves the new key in accountKeyMax, which the map records below.
            config_desk_taskAccountContentValues.put("_sync_account_key", ++accountKeyMax);
            config_desk_taskAccountContentValues.put("_sync_account_type", "LOCAL");
            config_desk_taskAccountContentValues.put("selected", 1);
            config_desk_taskAccountContentValues.put("displayName", taskAccountName);
            if(color != Integer.MAX_VALUE) {
                config_desk_taskAccountContentValues.put("secAccountColor", color);
            }
            try {
                // The maps are updated whenever insert returns without throwing, using the key
                // computed above.
                calInsertedUri = mContext.getContentResolver().insert(TASK_ACCOUNT_URI, config_desk_taskAccountContentValues);
                mTaskAccountMap.put(userOrPersonaId, accountKeyMax);
                mTaskAccountDisplayNameMap.put(userOrPersonaId,taskAccountName);

                if (KNOX_DEBUG) {
                    Log.d(TAG, " calInsertedUri: " + calInsertedUri);
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception while adding account to Calendar Provider Please "
                        + "re initialize returning false from addNewTask " + Log.getStackTraceString(e));
                calInsertedUri = null;
            }

            return calInsertedUri;

        } finally {

            if (c != null) {
                c.close();
            }
        }

    }

    /**
     * Queues an insert of one source task (the cursor is positioned on it) into the copy account
     * and records its source id. Column 0 is taken as the source _id, so TASK_PROJECTION must list
     * _id first; the copy starts from column 1. Flushes through insertTasktoDB once more than 20
     * operations are pending.
     */
    private void insertTask(ArrayList<ContentProviderOperation> opsTasks, ArrayList<Long> taskId,
                            Cursor cursor, int userOrPersonaId) {

        ContentValues cv = new ContentValues();

        if(cursor != null)
        {
            int colCount = cursor.getColumnCount();
            int dbIndex = 1;
            String[] columnName = cursor.getColumnNames();

            // Columns are visited in projection order from index 1 and matched by case-insensitive
            // name.
            for (int i = dbIndex; i < colCount; i++) {
                // Due dates are written only when present. A null due date is left to the provider
                // default.
                if ("due_date".equalsIgnoreCase(columnName[i])) {
                    if(cursor.getType(i) != Cursor.FIELD_TYPE_NULL) {
                        cv.put("due_date", cursor.getLong(i));
                    }
                } else if ("utc_due_date".equalsIgnoreCase(columnName[i])) {
                    if(cursor.getType(i) != Cursor.FIELD_TYPE_NULL) {
                        cv.put("utc_due_date", cursor.getLong(i));
                    }
                } else if ("date_completed".equalsIgnoreCase(columnName[i])) {
                    if(cursor.getType(i) != Cursor.FIELD_TYPE_NULL) {
                        cv.put("date_completed", cursor.getLong(i));
                    } else {
                        cv.putNull("date_completed");
                    }
                } else if ("task_order".equalsIgnoreCase(columnName[i])
                        || "previousId".equalsIgnoreCase(columnName[i])) {
                    // task_order and previousId, and _sync_dirty further down, are not copied.
                    continue;
                } else if ("accountKey".equalsIgnoreCase(columnName[i])) {
                    // Account columns are replaced by the copy account's key and display name for
                    // this persona.
                    cv.put("accountKey", mTaskAccountMap.get(userOrPersonaId));
                } else if ("accountName".equalsIgnoreCase(columnName[i])) {
                    cv.put("accountName", mTaskAccountDisplayNameMap.get(userOrPersonaId));
                }else if ("_sync_dirty".equalsIgnoreCase(columnName[i])) {
                    continue;
                } else {
                    // For secTaskColor, the typed put in setContentValue right after writes the
                    // same key again, so that value is the one kept.
                    if ("secTaskColor".equalsIgnoreCase(columnName[i])
                            && cursor.getType(i) != Cursor.FIELD_TYPE_NULL) {
                        cv.put("secTaskColor",cursor.getLong(i));
                    }
                    setContentValue(cv, cursor, i, columnName[i]);
                }
            }

            opsTasks.add(ContentProviderOperation.newInsert(TASK_URI).withValues(cv).build());

            // cursor.getLong(0) is the source _id, later stored as _id_original.
            taskId.add(cursor.getLong(0));

            // With more than 20 pending, the batch is applied now, for example on the 21st queued
            // task.
            if(opsTasks.size()> BATCH_INSERT_LIMIT) {
                insertTasktoDB(opsTasks, taskId, userOrPersonaId);
            }

            cv.clear();
        }
    }

    /**
     * Applies the pending task inserts in one batch and records each (source id, copy id) pair in
     * one local transaction. Unlike insertEventBatch, a failure is only printed and inserted
     * copies are not removed. The lists are cleared either way.
     */
    private void insertTasktoDB(ArrayList<ContentProviderOperation> opsTasks, ArrayList<Long> taskId,
                                int userOrPersonaId) {
        if (!opsTasks.isEmpty()) {
            try {
                ContentProviderResult[] insertResults = mContext.getContentResolver().applyBatch(
                        CalendarContract_AUTHORITY, opsTasks);
                int length = insertResults.length;
                calendarRcpDb.beginTransaction();
                for (int i = 0; i < length; i++) {
                    calendarRcpDb.insertTask(taskId.get(i),
                            ContentUris.parseId(insertResults[i].uri), userOrPersonaId);
                }
                calendarRcpDb.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                calendarRcpDb.endTransaction();
                opsTasks.clear();
                taskId.clear();
            }
        }

    }

    /**
     * Builds update values for one source task with the same column rules as insertTask, with two
     * differences: null due dates are written as null so clearing a date reaches the copy, and
     * secTaskColor is set only by type. Account columns use the toggled user id, the same persona
     * id syncTask uses. Returns null only for a null cursor.
     */
    private ContentValues updateTask(Cursor cursor) {
        ContentValues updateValues = new ContentValues();
        if(cursor != null)
        {
            int colCount = cursor.getColumnCount();
            int dbIndex = 1;
            String[] columnName = cursor.getColumnNames();

            for (int i = dbIndex; i < colCount; i++) {
                if ("due_date".equalsIgnoreCase(columnName[i])) {
                    if(cursor.getType(i) != Cursor.FIELD_TYPE_NULL) {
                        updateValues.put("due_date", cursor.getLong(i));
                    } else {
                        updateValues.putNull("due_date");
                    }
                } else if ("utc_due_date".equalsIgnoreCase(columnName[i])) {
                    if(cursor.getType(i) != Cursor.FIELD_TYPE_NULL) {
                        updateValues.put("utc_due_date", cursor.getLong(i));
                    } else {
                        updateValues.putNull("utc_due_date");
                    }
                } else if ("date_completed".equalsIgnoreCase(columnName[i])) {
                    if(cursor.getType(i) != Cursor.FIELD_TYPE_NULL) {
                        updateValues.put("date_completed", cursor.getLong(i));
                    } else {
                        updateValues.putNull("date_completed");
                    }
                } else if ("task_order".equalsIgnoreCase(columnName[i])
                        || "previousId".equalsIgnoreCase(columnName[i])) {
                    continue;
                } else if ("accountKey".equalsIgnoreCase(columnName[i])) {
                    updateValues.put("accountKey", mTaskAccountMap.get(Util.toggleUserId(mUserId)));
                } else if ("accountName".equalsIgnoreCase(columnName[i])) {
                    updateValues.put("accountName", mTaskAccountDisplayNameMap.get(Util.toggleUserId(mUserId)));
                }else if ("_sync_dirty".equalsIgnoreCase(columnName[i])) {
                    continue;
                } else {
                    setContentValue(updateValues, cursor, i, columnName[i]);
                }
            }
        }
        else
        {
            return null;
        }
        return updateValues;
    }

    /**
     * Copies column i under columnName according to its cursor type: floats as float, integers as
     * long, text as string, and null as null. A blob column matches no case and is left out.
     */
    private void setContentValue(ContentValues cv, Cursor cursor, int i, String columnName) {
        switch (cursor.getType(i)) {
            case Cursor.FIELD_TYPE_FLOAT:
                cv.put(columnName, cursor.getFloat(i));
                break;
            case Cursor.FIELD_TYPE_INTEGER:
                cv.put(columnName, cursor.getLong(i));
                break;
            case Cursor.FIELD_TYPE_STRING:
                cv.put(columnName, cursor.getString(i));
                break;
            case Cursor.FIELD_TYPE_NULL:
                cv.putNull(columnName);
                break;
        }
    }

    /**
     * Reads the color of the source calendar matched by DataSyncConstants.COLOR_SECLECTION_ARGS,
     * and that of this side's copy calendar (type LOCAL, account calendar_personal plus the
     * persona id, not deleted). If they differ, the copy calendar gets the source color. Only the
     * first row of each cursor is used, and any failure is printed and ignored.
     */
    private void syncCalendarColor() {
        Cursor cursor = null;
        Cursor others_cursor = null;
        try {
            cursor = (Cursor) queryProvider("Calendar",
                    "CALENDAR_COLOR", DataSyncConstants.COLOR_PROJECTION,
                    "account_type = ?  AND account_name = ? AND deleted = ?", DataSyncConstants.COLOR_SECLECTION_ARGS,
                    null);
            int colorColumnIdx = -1;
            // No source color row means there is nothing to compare.
            if(cursor != null && cursor.moveToFirst()){
                colorColumnIdx = cursor.getColumnIndex("calendar_color");
            } else {
                return;
            }

            if(colorColumnIdx != -1) {
                // This side's calendar is matched by type "LOCAL", account "calendar_personal"
                // plus the toggled user id and not deleted.
                String[] ownerInfo = new String[] { "LOCAL",
                        EVENT_PERSONAL_ACCOUNT_NAME + Util.toggleUserId(mUserId), "0" };

                others_cursor = mContext.getContentResolver().query(CALENDAR_URI,
                        DataSyncConstants.COLOR_PROJECTION, "account_type = ?  AND account_name = ? AND deleted = ?",
                        ownerInfo, null);

                int othersColorColumnIdx = -1;
                if (others_cursor != null && others_cursor.moveToFirst()) {
                    othersColorColumnIdx = others_cursor.getColumnIndex("calendar_color");
                }

                if(othersColorColumnIdx != -1) {
                    int ownerColor = cursor.getInt(colorColumnIdx);
                    // Colors are compared as int, so an unchanged color causes no write.
                    int objColor = others_cursor.getInt(othersColorColumnIdx);

                    if (ownerColor != objColor) {
                        ContentValues eventUpdate = new ContentValues();
                        eventUpdate.put("calendar_color", ownerColor);
                        // The update uses the same selection as the query, so it reaches every
                        // matching copy calendar row.
                        mContext.getContentResolver().update(CALENDAR_URI, eventUpdate,
                                "account_type = ?  AND account_name = ? AND deleted = ?", ownerInfo);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeCursor(others_cursor);
        }
    }

    /**
     * Queries the event table with a null projection only to see its column names; a setLunar
     * index other than -1 means the column exists. The result, false on any exception, is stored
     * in mSetLunarField and in this side's INIT_LUNAR_FIELD_* preference.
     */
    private boolean isExistLunarField() {
        Cursor c = null;
        try {
            c = mContext.getContentResolver().query(EVENT_URI, null, null, null, null);
            final int setLunarIdx = c!=null? c.getColumnIndex("setLunar"):-1;
            mSetLunarField = (setLunarIdx != -1) ? true : false;

        } catch (Exception e) {
            e.printStackTrace();
            mSetLunarField = false;
        } finally {
            closeCursor(c);
        }
        Log.d(TAG, "isExistLunarField() == " + mSetLunarField);
        String lunarCheck = mUserId == 0 ? INIT_LUNAR_FIELD_OWNER :
                INIT_LUNAR_FIELD_SECUREFOLDER;
        setSyncPreference(lunarCheck, mSetLunarField);
        return mSetLunarField;
    }

    /**
     * Flags live in "rcp_sync_preferences". A missing key reads as false, meaning not done or not
     * detected.
     */
    private boolean getSyncPreference(String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("rcp_sync_preferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key,false);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so a
     * getSyncPreference call right after sees the new value.
     */
    private void setSyncPreference(String key, boolean value) {
        Log.d(TAG, "setSyncPreference , PrefernceName :" + key
                + " , Value :" + value);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("rcp_sync_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor initSyncEditor = sharedPreferences.edit();
        initSyncEditor.putBoolean(key, value);
        initSyncEditor.apply();
    }

    /**
     * Handles both delete requests. Zeroes this user's stored counts and sync times, so the next
     * change check sees every row with a later secTimeStamp as new. Then removes the copy
     * calendar, the stored URI and init flags, the copied tasks, and finally the task account.
     * Each step's result is only logged.
     */
    private void deletePersonaData(int state) {
        boolean result;
        Util.setNumberOfLastSyncedEvents(mContext, "last_updated_calendar_timestamp_pref_" + mUserId, 0);
        Util.setNumberOfLastSyncedTasks(mContext, "last_updated_calendar_timestamp_pref_" + mUserId, 0);
        Util.setCalendarEventsLastSyncedTimestamp(mContext, 0L, "last_updated_calendar_timestamp_pref_" + mUserId);
        Util.setCalendarTasksLastSyncedTimestamp(mContext, 0L, "last_updated_calendar_timestamp_pref_" + mUserId);
        Log.d(TAG, " CalendarDataSyncService deletePersonaData personaID : " + mUserId);
        result = deleteCalForPersona(state);
        Log.d(TAG, " CalendarDataSyncService deletePersonaData deleteCalForPersona res : " + result);
        result = deleteSharedPrefsForPersona();
        Log.d(TAG, " CalendarDataSyncService deletePersonaData deleteSharedPrefsForPersona res : " + result);
        // Tasks are deleted by account key before the account row itself is removed.
        result = deleteTaskForPersona(state);
        Log.d(TAG, " CalendarDataSyncService deletePersonaData deleteTaskForPersona res : " + result);
        result = deleteTaskAccountForPersona();
        Log.d(TAG, " CalendarDataSyncService deletePersonaData deleteTaskAccountForPersona res : " + result);
    }

    /**
     * Deletes the persona's copy calendar by account name as a sync-adapter call and returns true
     * when at least one row went. The start and finish records are written even on failure; the
     * result record is written only on success.
     */
    private boolean deleteCalForPersona(int state) {
        int personaId = Util.toggleUserId(mUserId);
        Uri uri = Util.getUriByDbName(dbName);
        int syncStartId = Util.insertSyncStartTime(mContext, uri, state);
        boolean result = false;
        int i = 0;
        try {
            Uri DeleteUri = CALENDAR_URI
                    .buildUpon()
                    .appendQueryParameter("caller_is_syncadapter", Boolean.toString(true))
                    .appendQueryParameter("account_name", EVENT_PERSONAL_ACCOUNT_NAME+personaId)
                    .appendQueryParameter("account_type", "LOCAL").build();

            // The selection repeats the account name, so only this persona's copy calendar is
            // removed.
            i = mContext.getContentResolver().delete(DeleteUri, "account_name=?",
                    new String[] { EVENT_PERSONAL_ACCOUNT_NAME+personaId });
            Log.d(TAG, "deleteCalForPersona: Number of Cal deleted (Should be 1): " + i);
            Util.updateSyncResult(mContext, uri, syncStartId, "event deletes(" + i + ")");

            if (i >= 1) {
                result = true;
            }
        } catch (Exception e) {
            Log.e(TAG, " deleteCalForPersona : Exception while deleting Calendar " + e);
        }

        Util.updateSyncFinishTime(mContext, uri, syncStartId);
        return result;

    }

    /**
     * Removes the stored copy calendar URI for the persona and resets this side's init-sync and
     * lunar flags, so the next doSync runs a full initial copy. Because of the return inside
     * finally, the method returns false normally if any step threw.
     */
    boolean deleteSharedPrefsForPersona() {
        boolean result = false;
        int personaId = Util.toggleUserId(mUserId);
        try {
            mCalendarSharedPreferences = mContext.getSharedPreferences("created_calendars_uris_per_persona_shared_prefs", Context.MODE_PRIVATE);
            mCalendarSharedPrefsEditor = mCalendarSharedPreferences.edit();
            mCalendarSharedPrefsEditor.remove(String.valueOf(personaId));
            mCalendarSharedPrefsEditor.apply();

            // Remove initial sync flags
            if(mUserId == 0) {
                setSyncPreference(INIT_SYNC_EVENT_OWNER, false);
                setSyncPreference(INIT_LUNAR_FIELD_OWNER, false);
            } else {
                setSyncPreference(INIT_SYNC_EVENT_SECUREFOLDER, false);
                setSyncPreference(INIT_LUNAR_FIELD_SECUREFOLDER, false);
            }
            result = true;
        } catch(Exception e) {
            Log.e(TAG, "deleteSharedPrefsForPersona : Exception while deleting SP " + e);
        } finally {
            return result;
        }

    }

    /**
     * Deletes every task whose accountKey is the persona's copy account key, loading the account
     * maps first when they are empty; the account row itself stays. Returns true when at least one
     * task went. With no known account, nothing is deleted and false is returned.
     */
    private boolean deleteTaskForPersona(int state) {
        int personaId = Util.toggleUserId(mUserId);
        Uri uri = Util.getUriByDbName(dbName);
        int syncStartId = Util.insertSyncStartTime(mContext, uri, state);
        boolean result = false;
        int i = 0;

        try {
            Log.d(TAG, " deleteTaskForPersona personaID : " + personaId);
            if(mTaskAccountMap.size() == 0 || mTaskAccountDisplayNameMap.size() == 0) {
                initializeTaskAccountMap();
            }

            if (mTaskAccountMap.get(personaId) != null) {
                i = mContext.getContentResolver().delete(TASK_URI, "accountKey=?",
                        new String[] { String.valueOf(mTaskAccountMap.get(personaId)) });
                Log.d(TAG, "deleteTaskForPersona: Number of taskAccount deleted (Should be 1): " + i);
                Util.updateSyncResult(mContext, uri, syncStartId, "task deletes(" + i + ")");

                if (i >= 1) {
                    result = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, " deleteTaskForPersona : Exception while deleting task " + e);
        }

        Util.updateSyncFinishTime(mContext, uri, syncStartId);
        return result;

    }

    /**
     * Finds the persona's task account by _sync_account ("task_personal_" plus the id) and deletes
     * it through its id URI. An empty result makes getInt throw, which the catch turns into false.
     * The in-memory account maps are not changed here.
     */
    private boolean deleteTaskAccountForPersona() {
        boolean result = false;
        Cursor c = null;
        int personaId = Util.toggleUserId(mUserId);
        try {
            Log.d(TAG, " deleteTaskAccountForPersona personaID : " + personaId);
            c = mContext.getContentResolver().query(TASK_ACCOUNT_URI, new String[] { "_id" },
                    "_sync_account=?", new String[] { "task_personal_" + personaId }, null);
            if (c != null) {
                c.moveToNext();
                int id = c.getInt(0);

                Uri deleteUri = ContentUris.withAppendedId(TASK_ACCOUNT_URI, id);

                if (deleteUri != null) {
                    int i = mContext.getContentResolver().delete(deleteUri, null, null);
                    if (i >= 1) {
                        result = true;
                    }

                } else {
                    Log.d(TAG, " deleteTaskAccountForPersona deleteUri == null");
                }

            } else {
                Log.d(TAG, " deleteTaskAccountForPersona c == null");
            }

        }

        catch (Exception e) {
            Log.e(TAG, " deleteTaskAccountForPersona : Exception while deleting Calendar " + e);
        }

        finally {
            if (c != null) {
                c.close();
            }
        }

        return result;

    }

    /**
     * Returns true when a copy calendar URI is already stored for the persona, or when a new
     * calendar could be created and its URI stored. Returns false when creation failed. The stored
     * value is the full inserted URI string, which syncEvent and init_syncEvent read back.
     */
    private synchronized boolean addNewCalendarIfRequired(int userOrPersonaId) {
        // Preferences and editor are fetched together when either is missing. getSharedPreferences
        // returns one instance per name, so every handle in this class points at the same store.
        if (mCalendarSharedPreferences == null || mCalendarSharedPrefsEditor == null) {
            mCalendarSharedPreferences = mContext.getSharedPreferences("created_calendars_uris_per_persona_shared_prefs",
                    Context.MODE_PRIVATE);
            mCalendarSharedPrefsEditor = mCalendarSharedPreferences.edit();
        }

        String uriStr = mCalendarSharedPreferences.getString(String.valueOf(userOrPersonaId), null);

        if (uriStr != null) {
            if(KNOX_DEBUG) {
                Log.d(TAG, "DataSyncService.addNewCalendarIfRequired(): calendar found for the userOrPersonaId: "
                        + userOrPersonaId + "; uri = " + uriStr);
            }
            return true;
        }
        Uri calInsertedUri = addNewCalendar(userOrPersonaId);
        if (calInsertedUri != null) {
            // Keyed by the persona id as text, for example "1".
            mCalendarSharedPrefsEditor.putString(String.valueOf(userOrPersonaId), calInsertedUri.toString());
            mCalendarSharedPrefsEditor.apply();
            if(KNOX_DEBUG) {
                Log.d(TAG, "DataSyncService new Calendar Added during addNewCalendarIfRequired(): "
                        + calInsertedUri.toString());
            }
            if(KNOX_DEBUG) {
                Log.d(TAG, "DataSyncService new Calendar Added during addNewCalendarIfRequired() Id is  = "
                        + ContentUris.parseId(calInsertedUri));
            }
            return true;
        }
        if(KNOX_DEBUG) {
            Log.d(TAG, "DataSyncService.addNewCalendarIfRequired(): calendar not exists; uri = null; "
                    + "cannot create calendar for the userOrPersonaId: " + userOrPersonaId);
        }
        return false;
    }

    /**
     * Inserts a LOCAL calendar for the persona as a sync-adapter call, since the calendar provider
     * accepts calendar inserts only from sync adapters. It copies the source calendar color when
     * one is found. Returns the new row's URI, or null when the insert throws.
     */
    private Uri addNewCalendar(int userOrPersonaId) {
        if (KNOX_DEBUG) {
            Log.d(TAG, "addNewCalendar() called");
        }
        Uri calInsertedUri = null;
        String calendarName = null;
        Cursor c = null;
        try {
            if (userOrPersonaId == 0) {
                calendarName = "My calendars (personal)";
            } else {
                calendarName = "My calendars (Secure Folder)";
            }
            int color = -1;
            try {
                c = (Cursor) queryProvider("Calendar", "CALENDAR_COLOR",
                        DataSyncConstants.COLOR_PROJECTION,
                        "account_type = ?  AND account_name = ? AND deleted = ?",
                        DataSyncConstants.COLOR_SECLECTION_ARGS, null);
                if (c != null && c.moveToFirst()
                        && c.getColumnIndex("calendar_color") != -1) {
                    // -1 marks that no color was found, and calendar_color is then left out.
                    color = c.getInt(c.getColumnIndex("calendar_color"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor(c);
            }
            ContentValues calendarValues = new ContentValues();
            // Account name and type must match the query parameters of the URI below, and those
            // used for later event inserts, updates and deleteCalForPersona.
            calendarValues.put("account_name", EVENT_PERSONAL_ACCOUNT_NAME+userOrPersonaId);
            calendarValues.put("account_type", "LOCAL");
            calendarValues.put("name", calendarName);
            calendarValues.put("calendar_displayName", calendarName);
            if(color != -1) calendarValues.put("calendar_color", color);
            // 200 is CalendarContract's CAL_ACCESS_READ level.
            calendarValues.put("calendar_access_level", 200);
            calendarValues.put("sync_events", "1");
            calendarValues.put("ownerAccount", true);
            calendarValues.put("visible", 1);

            Uri uri = CALENDAR_URI
                    .buildUpon()
                    .appendQueryParameter("caller_is_syncadapter", Boolean.toString(true))
                    .appendQueryParameter("account_name", EVENT_PERSONAL_ACCOUNT_NAME+userOrPersonaId)
                    .appendQueryParameter("account_type", "LOCAL").build();

            try {
                calInsertedUri = mContext.getContentResolver().insert(uri, calendarValues);
                if (KNOX_DEBUG) {
                    Log.d(TAG, " calInsertedUri: " + calInsertedUri);
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception while adding account to Calendar Provider Please "
                        + "re initialize returning false from init_makeCalendar "
                        + Log.getStackTraceString(e));
                calInsertedUri = null;
            }
            return calInsertedUri;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Fills both account maps from every task account whose _sync_account starts with
     * "task_personal_", keyed by the persona id parsed from its suffix. Rows without a display
     * name are skipped. A non-numeric suffix makes parseAccountKey throw, and this method does not
     * catch it.
     */
    private void initializeTaskAccountMap() {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(TASK_ACCOUNT_URI, new String[] {
                    "_id", "_sync_account_key", "_sync_account", "displayName" },
                    "_sync_account like 'task_personal_%'", null, null);
            while(cursor != null && cursor.moveToNext()) {
                int taskAccountKey = cursor.getInt(1);
                int userId = parseAccountKey(cursor.getString(2));
                String displayName = cursor.getString(3);
                if(userId != -1 && displayName != null) {
                    mTaskAccountMap.put(userId, taskAccountKey);
                    mTaskAccountDisplayNameMap.put(userId, displayName);
                }
                Log.d(TAG, "TaskAccountMap : " + mTaskAccountMap.toString());
                Log.d(TAG, "mTaskAccountDisplayNameMap : " + mTaskAccountDisplayNameMap.toString());
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the integer after the last underscore; for example, "task_personal_150" gives 150.
     * Without an underscore, lastIndexOf returns -1, so the whole string is parsed.
     */
    private int parseAccountKey(String taskAccount) {
        int accountKey = -1;
        int beginIndex = taskAccount.lastIndexOf("_");
        int endindex = taskAccount.length();
        accountKey = Integer.parseInt(taskAccount.substring(beginIndex+1, endindex));
        Log.d(TAG, "parseAccountKey " + taskAccount + ":" + accountKey);
        return accountKey;
    }

    /**
     * Reads source data through RCPCalendarProviderWorker, created once for the toggled user id.
     * The result comes back as Object, and callers cast it to Cursor.
     */
    private Object queryProvider(String datatype, String procedure, String[] projection,
                                 String where, String[] args, String sortOrder) {
        if (provider == null) {
            provider = new RCPCalendarProviderWorker(mContext, Util.toggleUserId(mUserId));
        }
        final Object result = provider.queryProvider(datatype, procedure, projection, where, args,
                sortOrder);
        return result;
    }

    /**
     * Closes a cursor if present and ignores any close failure, so cleanup in catch and finally
     * blocks never throws from here.
     */
    private void closeCursor(Cursor cursor) {
        if(cursor == null) {
            return;
        }
        try {
            cursor.close();
        } catch (Exception e) {
            // IGNORE
        }
    }

    /**
     * HandlerThread that runs the worker's looper. quitSafely only delegates to the base class.
     */
    class SyncerThread extends HandlerThread {

        public SyncerThread(String name) {
            super(name);
        }

        @Override
        public boolean quitSafely() {
            return super.quitSafely();
        }
    }

    /**
     * Runs requests on the worker thread. Each listed code except REQ_REFRESH_ALARM ends in
     * reportService, which discards this worker, so the next request must go through a worker
     * fetched again with getCalendarSyncerWorkerInstanceAsUser.
     */
    class CustomHandler extends Handler {

        public CustomHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // REQ_SYNC and any unlisted code are both logged as "REQ_SYNC".
            Log.i(TAG, "handle message:" + (msg.what == STOP ? "stop service"
                    : msg.what == REQ_DEL ? "REQ_DEL"
                    : msg.what == REQ_DEL_SF ? "REQ_DEL_SF"
                    : msg.what == REQ_REFRESH ? "REQ_REFRESH"
                    : msg.what == REQ_REFRESH_ALARM ? "REQ_REFRESH_ALARM"
                    : "REQ_SYNC"));

            // Handler's own handleMessage does nothing, so this call has no effect on the switch
            // below.
            super.handleMessage(msg);
            switch (msg.what) {
                case STOP:
                    reportService(mUserId);
                    break;

                case REQ_REFRESH:
                    doSync(REQ_REFRESH);
                    reportService(mUserId);
                    break;

                // No work and no reportService here, so the worker and its thread stay in place.
                case REQ_REFRESH_ALARM:
                    break;

                case REQ_DEL:
                    deletePersonaData(REQ_DEL);
                    reportService(mUserId);
                    break;

                case REQ_DEL_SF:
                    deletePersonaData(REQ_DEL_SF);
                    reportService(mUserId);
                    break;

                case REQ_SYNC:

                    // Change check: source events or tasks with a secTimeStamp after the stored
                    // time, or totals that differ from the stored counts. The counts catch
                    // deletions, which leave no newer non-deleted row behind; for example, 10
                    // events stored and 9 now means doSync runs.
                    ArrayList<Integer> timeStampEventsList = getRecentlyUpdateEventsList(mContext, mUserId);
                    int events = getNoOfEvents(mContext, mUserId);
                    ArrayList<Integer> timeStampTaskList = getRecentlyUpdateTasksList(mContext, mUserId);
                    int tasks = getNoOfTasks(mContext, mUserId);

                    if((timeStampEventsList != null && timeStampEventsList.size() > 0) ||
                            events != Util.getNumberOfLastSyncedEvents(mContext, "last_updated_calendar_timestamp_pref_" + mUserId)
                            || (timeStampTaskList != null && timeStampTaskList.size() > 0) ||
                            tasks != Util.getNumberOfLastSyncedTasks(mContext, "last_updated_calendar_timestamp_pref_" + mUserId)) {
                        Log.d(TAG, "detected change for contact from userId " + mUserId);
                        if((timeStampEventsList != null && timeStampEventsList.size() > 0)
                                || (timeStampTaskList != null && timeStampTaskList.size() > 0)) {
                            Log.d(TAG, "doSync triggered due to timestamp");
                        } else {
                            Log.d(TAG, "doSync triggered due to change in number of evnts/tasks");
                        }

                        doSync(REQ_SYNC);
                    } else {
                        // Nothing changed, so both stored sync times move to now and the next
                        // check looks only at later edits. The stored counts stay as they are.
                        Log.d(TAG, "no insert/update/delete events/task");

                        Util.setCalendarEventsLastSyncedTimestamp(mContext, System.currentTimeMillis(),
                                "last_updated_calendar_timestamp_pref_" + mUserId);

                        Util.setCalendarTasksLastSyncedTimestamp(mContext, System.currentTimeMillis(),
                                "last_updated_calendar_timestamp_pref_" + mUserId);
                    }

                    reportService(mUserId);

                    break;
            }
        }

        /**
         * Clears the export flag for user 0, or the import flag otherwise, in SyncStatus. Discards
         * this user's worker, whose thread stops after messages already due are handled. Then
         * starts RCPSyncerSecure with action "action_worker_job_done", syncer "Calendar" and the
         * user id.
         */
        public void reportService(int userId) {
            SyncStatus ss = SyncStatus.getInstance();
            if(userId == 0) {
                ss.isCalendarSyncInProgress_export = false;
                Log.d(TAG, "debug_info2 | reportService | Calendar Sync (export) is stopped | "
                        + userId + " : " + ss.isCalendarSyncInProgress_export);
            } else {
                ss.isCalendarSyncInProgress_import = false;
                Log.d(TAG, "debug_info2 | reportService | Calendar Sync (import) is stopped | "
                        + userId + " : " + ss.isCalendarSyncInProgress_import);
            }
            removeCalendarSyncerWorkerInstanceAsUser(userId);
            // The intent is delivered with startService, so RCPSyncerSecure learns that this
            // user's calendar job is over.
            Intent intent = new Intent(mContext, RCPSyncerSecure.class);
            intent.setAction("action_worker_job_done");
            intent.putExtra("syncer", "Calendar");
            intent.putExtra("userId", userId);
            mContext.startService(intent);
        }
    }

    /**
     * quitSafely lets messages already due run, then ends the looper; messages posted later are
     * not delivered.
     */
    public void quitThread() {
        if(mWorkerThread != null) {
            mWorkerThread.quitSafely();
        }
    }

    /**
     * Counts non-deleted events outside the calendar_personal accounts, and returns 0 when the
     * query fails. The URI choice is the reverse of initUris: user 0 queries the plain Events URI,
     * and other users query the Util.insertUserInfoToUri form.
     */
    private int getNoOfEvents(Context context, int userId) {
        final String[] evtvalues = {
                "calendar_personal%"
                , "0" };
        Cursor cursor = null;
        int noOfEvents = 0;

        if (userId == 0) {
            CALENDAR_EVENT_URI = CalendarContract.Events.CONTENT_URI;
        } else {
            CALENDAR_EVENT_URI = Util.insertUserInfoToUri(CalendarContract.Events.CONTENT_URI);
        }

        try {
            cursor = context.getContentResolver().query(CALENDAR_EVENT_URI,
                    new String[] { "_id" },
                    "ACCOUNT_NAME NOT LIKE ? AND DELETED=? ",
                    evtvalues, null);
            if(cursor != null) {
                noOfEvents = cursor.getCount();
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {

            if(cursor != null) {
                cursor.close();
            }
            Log.d(TAG, "No Of Events  : " + noOfEvents);
            return noOfEvents;
        }
    }

    /**
     * Task counterpart of getNoOfEvents: counts non-deleted tasks outside "My task (" accounts
     * through the syncTasks URI, and returns 0 on failure.
     */
    private int getNoOfTasks(Context context, int userId) {
        final String[] taskValues = { "My task (%",
                "0" };
        Cursor cursor = null;
        int noOfTasks = 0;

        if (userId == 0) {
            CALENDAR_TASK_URI = Uri.parse("content://com.android.calendar/syncTasks");
        } else {
            CALENDAR_TASK_URI = Util.insertUserInfoToUri(Uri.parse("content://com.android.calendar/syncTasks"));
        }

        try {
            cursor = context.getContentResolver().query(CALENDAR_TASK_URI,
                    new String[] { "_id" },
                    "ACCOUNTNAME NOT LIKE ? AND DELETED=?",
                    taskValues, null);
            if(cursor != null) {
                noOfTasks = cursor.getCount();
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {

            if(cursor != null) {
                cursor.close();
            }
            Log.d(TAG, "No Of Tasks  : " + noOfTasks);
            return noOfTasks;
        }
    }

    /**
     * Returns the ids of source events changed after the stored event sync time, excluding the
     * calendar_personal accounts and deleted rows. Returns null, never an empty list, when nothing
     * matched or the query failed.
     */
    private ArrayList<Integer> getRecentlyUpdateEventsList(Context context, int userId) {
        final String[] tvalues = { "calendar_personal%",
                "0", Long.toString(Util.getCalendarEventsLastSyncedTimestamp(context, "last_updated_calendar_timestamp_pref_" + userId))};
        Log.d(TAG, "getRecentlyUpdateEventsList() mCalendar_last_synced_timeStamp :"
                + Util.getCalendarEventsLastSyncedTimestamp(context, "last_updated_calendar_timestamp_pref_" + userId));
        ArrayList<Integer> mEventsList = null;
        Cursor cursor = null;

        if (userId == 0) {
            CALENDAR_EVENT_URI = CalendarContract.Events.CONTENT_URI;
        } else {
            CALENDAR_EVENT_URI = Util.insertUserInfoToUri(CalendarContract.Events.CONTENT_URI);
        }

        try {
            cursor = context.getContentResolver().query(CALENDAR_EVENT_URI,
                    new String[] { "_id" },
                    "ACCOUNT_NAME NOT LIKE ? AND DELETED=? AND secTimeStamp > ? ",
                    tvalues, "_id ASC ");

            if (cursor != null && cursor.moveToFirst()) {
                Log.d(TAG, "mCursor.getCount()  :" + cursor.getCount());
                mEventsList = new ArrayList<Integer>();
                // Walks getCount rows from the first, advancing after each read.
                for (int i = 0; i < cursor.getCount(); i++) {
                    mEventsList.add(cursor.getInt(cursor.getColumnIndex("_id")));
                    cursor.moveToNext();

                }
                Log.d(TAG, "mEventsList  : " + mEventsList.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            return mEventsList;
        }

    }

    /**
     * Task counterpart of getRecentlyUpdateEventsList, using the stored task sync time and the "My
     * task (" account exclusion. Returns null when nothing matched.
     */
    private ArrayList<Integer> getRecentlyUpdateTasksList(Context context, int userId) {

        final String[] tvalues = { "My task (%",
                "0", Long.toString(Util.getCalendarTasksLastSyncedTimestamp(context, "last_updated_calendar_timestamp_pref_" + userId))};
        Log.d(TAG, "getRecentlyUpdateTasksList() mCalendar_last_synced_timeStamp :"
                + Util.getCalendarTasksLastSyncedTimestamp(context, "last_updated_calendar_timestamp_pref_" + userId));
        ArrayList<Integer> mTasksList = null;
        Cursor cursor = null;

        if (userId == 0) {
            CALENDAR_TASK_URI = Uri.parse("content://com.android.calendar/syncTasks");
        } else {
            CALENDAR_TASK_URI = Util.insertUserInfoToUri(Uri.parse("content://com.android.calendar/syncTasks"));
        }

        try {
            cursor = context.getContentResolver().query(CALENDAR_TASK_URI,
                    new String[] { "_id" },
                    "ACCOUNTNAME NOT LIKE ? AND DELETED=? AND secTimeStamp > ? ",
                    tvalues, "_id ASC ");

            if (cursor != null && cursor.moveToFirst()) {
                Log.d(TAG, "mCursor.getCount()  :" + cursor.getCount());
                mTasksList = new ArrayList<Integer>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    mTasksList.add(cursor.getInt(cursor.getColumnIndex("_id")));
                    cursor.moveToNext();

                }
                Log.d(TAG, "mTasksList  : " + mTasksList.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            return mTasksList;
        }

    }
}
