/*
 * Answers uri requests by mapping each path to a code. initDatabase then creates or reuses the
 * database interface for that code and opens it. query, insert or update calls the same interface,
 * and observers are notified when a write changes rows. The four interface fields are shared
 * across requests and stay null until initDatabase first sees a matching uri, so every request
 * calls it before any switch that uses them. onCreate supplies the context that database creation
 * and change notifications rely on.
 */
package com.samsung.knox.securefolder.rcpcomponents.sync;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.UserManager;
import android.util.Log;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.rcpcomponents.sync.calendar.db.CalendarRCPDBInterface;
import com.samsung.knox.securefolder.rcpcomponents.sync.contacts.db.ContactsRCPDBInterface;

/**
 * Exposes id-mapping tables and sync history from four databases: owner and container, each for
 * contacts and calendar. Reads go through query, and only history rows are written, through insert
 * and update. delete and getType do nothing.
 */
public class RCPDumpStateProvider extends ContentProvider {
    public static final String AUTHORITY =
            "com.samsung.knox.securefolder.rcpcomponents.sync.rcpdumpstateprovider";
    /**
     * The tag carries the user id of this process, so log lines from different users can be told
     * apart.
     */
    private static String TAG =
            RCPDumpStateProvider.class.getSimpleName() + "_" + UserHandleWrapper.semGetMyUserId();

    /**
     * Set in onCreate before the unlock check and passed to each database interface constructor
     * and to every notifyChange call.
     */
    private Context mContext = null;

    /**
     * Each calendar interface serves event, task and calendar history codes for its side, owner or
     * container, and is kept for the life of the provider once built.
     */
    private CalendarRCPDBInterface mOwnerCalendarRCPDB = null;
    private CalendarRCPDBInterface mContainerCalendarRCPDB = null;
    /**
     * Each contacts interface serves group, raw contact and contact history codes for its side,
     * and is built on first use like the calendar ones.
     */
    private ContactsRCPDBInterface mOwnerContactsRCPDB = null;
    private ContactsRCPDBInterface mContainerContactsRCPDB = null;
    /**
     * Read only inside onCreate, where it decides whether the provider starts.
     */
    private UserManager mUserManager;

    /**
     * Codes 1–4 select owner tables, 5–8 container tables and 9–12 sync history. initDatabase,
     * query, insert and update all switch on these codes.
     */
    private static final int OWNER_GROUP = 1;
    private static final int OWNER_RAWCONTACT = 2;
    private static final int OWNER_EVENT = 3;
    private static final int OWNER_TASK = 4;
    private static final int CONTAINER_GROUP = 5;
    private static final int CONTAINER_RAWCONTACT = 6;
    private static final int CONTAINER_EVENT = 7;
    private static final int CONTAINER_TASK = 8;
    /**
     * insert and update act only on these four codes, and getTableName maps each of them to one of
     * two table names.
     */
    private static final int OWNER_CONTACT_SYNC_HISTORY = 9;
    private static final int OWNER_CALENDAR_SYNC_HISTORY = 10;
    private static final int CONTAINER_CONTACT_SYNC_HISTORY = 11;
    private static final int CONTAINER_CALENDAR_SYNC_HISTORY = 12;

    /**
     * Paths match exactly with no id segment. A uri with an appended row id, like those returned
     * by insert, matches nothing here.
     */
    static final UriMatcher uriMatcher;

    static {
        // With NO_MATCH as the root code, any unregistered path, including one with an extra
        // segment, makes match return -1 and land in each switch's default branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // For example, the path ownergroup yields code 1, which initDatabase routes to the owner
        // contacts database and query routes to getAllGroups.
        uriMatcher.addURI(AUTHORITY, "ownergroup", OWNER_GROUP);
        uriMatcher.addURI(AUTHORITY, "ownerrawcontact", OWNER_RAWCONTACT);
        uriMatcher.addURI(AUTHORITY, "ownerevent", OWNER_EVENT);
        uriMatcher.addURI(AUTHORITY, "ownertask", OWNER_TASK);
        uriMatcher.addURI(AUTHORITY, "containergroup", CONTAINER_GROUP);
        uriMatcher.addURI(AUTHORITY, "containerrawcontact", CONTAINER_RAWCONTACT);
        uriMatcher.addURI(AUTHORITY, "containerevent", CONTAINER_EVENT);
        uriMatcher.addURI(AUTHORITY, "containertask", CONTAINER_TASK);
        // The history paths are written with underscores, unlike the table paths above, and must
        // be matched exactly as spelled.
        uriMatcher.addURI(AUTHORITY, "owner_contact_sync_history", OWNER_CONTACT_SYNC_HISTORY);
        uriMatcher.addURI(AUTHORITY, "owner_calendar_sync_history", OWNER_CALENDAR_SYNC_HISTORY);
        uriMatcher.addURI(AUTHORITY, "container_contact_sync_history", CONTAINER_CONTACT_SYNC_HISTORY);
        uriMatcher.addURI(AUTHORITY, "container_calendar_sync_history", CONTAINER_CALENDAR_SYNC_HISTORY);
    }

    /**
     * Creation fails until the user is unlocked. No database is opened here; each request opens
     * its own lazily.
     */
    @Override
    public boolean onCreate() {
        mContext = getContext();
        mUserManager = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
        // A null manager short-circuits the condition before isUserUnlocked is called, so both
        // cases end in the same false return.
        if (mUserManager == null || !mUserManager.isUserUnlocked()) {
            Log.d(TAG, "userManager is null or user unlock is needed. failed to create provider");
            return false;
        }
        return true;
    }

    /**
     * Creates each database interface once per provider instance, reused afterwards, and calls
     * open() on every request. The uri picks which of the four files is used. Exceptions are
     * printed and rethrown as SQLException.
     */
    private void initDatabase(Uri uri) {
        try {
            // The code is computed once here. Several codes share a case because one database file
            // holds both tables and history for its side.
            int match = uriMatcher.match(uri);
            switch (match) {
                case OWNER_GROUP:
                case OWNER_RAWCONTACT:
                case OWNER_CONTACT_SYNC_HISTORY:
                    // This null check makes each interface a single instance per provider, so
                    // later requests for any code on the same file reuse it.
                    if (mOwnerContactsRCPDB == null) {
                        mOwnerContactsRCPDB = new ContactsRCPDBInterface(mContext,
                                "ContactsDataSyncDataBaseOwner.db");
                    }
                    // open is called on every request, even when the instance already exists.
                    mOwnerContactsRCPDB.open();
                    break;

                case OWNER_EVENT:
                case OWNER_TASK:
                case OWNER_CALENDAR_SYNC_HISTORY:
                    if (mOwnerCalendarRCPDB == null) {
                        mOwnerCalendarRCPDB = new CalendarRCPDBInterface(mContext,
                                "CalendarDataSyncDataBaseOwner.db");
                    }
                    mOwnerCalendarRCPDB.open();
                    break;

                case CONTAINER_GROUP:
                case CONTAINER_RAWCONTACT:
                case CONTAINER_CONTACT_SYNC_HISTORY:
                    if (mContainerContactsRCPDB == null) {
                        mContainerContactsRCPDB = new ContactsRCPDBInterface(mContext,
                                "ContactsDataSyncDataBaseSecure.db");
                    }
                    mContainerContactsRCPDB.open();
                    break;

                case CONTAINER_EVENT:
                case CONTAINER_TASK:
                case CONTAINER_CALENDAR_SYNC_HISTORY:
                    if (mContainerCalendarRCPDB == null) {
                        mContainerCalendarRCPDB = new CalendarRCPDBInterface(mContext,
                                "CalendarDataSyncDataBaseSecure.db");
                    }
                    mContainerCalendarRCPDB.open();
                    break;

                // An unknown uri opens nothing and does not throw here. The caller's own switch
                // then reaches its default branch too.
                default:
                    Log.d(TAG, "Unknown URI " + uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // android.database.SQLException is unchecked, so this propagates out of query, insert
            // or update to the caller with the cause attached.
            throw new SQLException("Failed to open database for " + uri, e);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        // c stays null when no case matches, which is how an unknown uri yields a null cursor.
        Cursor c = null;
        Log.d(TAG, "query uri : " + uri + " , uriMatcher.match() : " + uriMatcher.match(uri));
        // This must run before the switch, since each database field stays null until initDatabase
        // creates it.
        initDatabase(uri);
        // The caller's projection, selection, selectionArgs and sortOrder are ignored. Each uri
        // returns a fixed column set and order.
        switch (uriMatcher.match(uri)) {
            // Groups come back as pairs of original and container id, with no sort order passed.
            case OWNER_GROUP:
                // Owner tables are filtered by this process's user id.
                c = mOwnerContactsRCPDB
                        .getAllGroups(new String[] {
                                "_id_original",
                                "_id_container"
                        }, UserHandleWrapper.semGetMyUserId());
                break;

            // Raw contacts use the _id_raw_ column names instead of _id_, sorted by original raw
            // id.
            case OWNER_RAWCONTACT:
                c = mOwnerContactsRCPDB
                        .getAllContacts(
                                new String[] {
                                        "_id_raw_original",
                                        "_id_raw_container"
                                },
                                UserHandleWrapper.semGetMyUserId(),
                                "_id_raw_original ASC");
                break;

            // All four history queries share one column list, oldest start_time first.
            case OWNER_CONTACT_SYNC_HISTORY:
                // getTableName returns CONTACTS_SYNC_HISTORY_TABLE for this code. The container
                // case uses the same name, but initDatabase has opened a different file.
                c = mOwnerContactsRCPDB
                        .getAllSyncHistory(getTableName(uri), new String[] {
                                RCPConstants.COLUMN_OPERATION,
                                RCPConstants.COLUMN_START_TIME,
                                RCPConstants.COLUMN_FINISH_TIME,
                                RCPConstants.COLUMN_RESULT
                        }, RCPConstants.COLUMN_START_TIME + " ASC");
                break;

            // The owner calendar history reads CALENDAR_SYNC_HISTORY_TABLE from the owner calendar
            // file opened by initDatabase.
            case OWNER_CALENDAR_SYNC_HISTORY:
                c = mOwnerCalendarRCPDB
                        .getAllSyncHistory(getTableName(uri), new String[] {
                                RCPConstants.COLUMN_OPERATION,
                                RCPConstants.COLUMN_START_TIME,
                                RCPConstants.COLUMN_FINISH_TIME,
                                RCPConstants.COLUMN_RESULT
                        }, RCPConstants.COLUMN_START_TIME + " ASC");
                break;

            case CONTAINER_CONTACT_SYNC_HISTORY:
                c = mContainerContactsRCPDB
                        .getAllSyncHistory(getTableName(uri), new String[] {
                                RCPConstants.COLUMN_OPERATION,
                                RCPConstants.COLUMN_START_TIME,
                                RCPConstants.COLUMN_FINISH_TIME,
                                RCPConstants.COLUMN_RESULT
                        }, RCPConstants.COLUMN_START_TIME + " ASC");
                break;

            case CONTAINER_CALENDAR_SYNC_HISTORY:
                c = mContainerCalendarRCPDB
                        .getAllSyncHistory(getTableName(uri), new String[] {
                                RCPConstants.COLUMN_OPERATION,
                                RCPConstants.COLUMN_START_TIME,
                                RCPConstants.COLUMN_FINISH_TIME,
                                RCPConstants.COLUMN_RESULT
                        }, RCPConstants.COLUMN_START_TIME + " ASC");
                break;

            // Events and tasks both come from the owner calendar file, filtered by this user's id
            // and sorted by original id.
            case OWNER_EVENT:
                c = mOwnerCalendarRCPDB
                        .getAllEventsForPersona(
                                new String[] {
                                        "_id_original",
                                        "_id_container"
                                },
                                UserHandleWrapper.semGetMyUserId(),
                                "_id_original ASC");
                break;

            case OWNER_TASK:
                c = mOwnerCalendarRCPDB
                        .getAllTasksForPersona(
                                new String[] {
                                        "_id_original",
                                        "_id_container"
                                },
                                UserHandleWrapper.semGetMyUserId(),
                                "_id_original ASC");
                break;

            case CONTAINER_GROUP:
                // Container tables are filtered by user id 0.
                c = mContainerContactsRCPDB
                        .getAllGroups(new String[] {
                                "_id_original",
                                "_id_container"
                        }, 0);
                break;

            // The container raw contacts use the same columns and order as the owner case. Only
            // the database file and the user id 0 filter differ.
            case CONTAINER_RAWCONTACT:
                c = mContainerContactsRCPDB
                        .getAllContacts(
                                new String[] {
                                        "_id_raw_original",
                                        "_id_raw_container"
                                },
                                0,
                                "_id_raw_original ASC");
                break;

            // The container events and tasks read the container calendar file with user id 0,
            // mirroring the owner calendar cases.
            case CONTAINER_EVENT:
                c = mContainerCalendarRCPDB
                        .getAllEventsForPersona(
                                new String[] {
                                        "_id_original",
                                        "_id_container"
                                },
                                0,
                                "_id_original ASC");
                break;

            case CONTAINER_TASK:
                c = mContainerCalendarRCPDB
                        .getAllTasksForPersona(
                                new String[] {
                                        "_id_original",
                                        "_id_container"
                                },
                                0,
                                "_id_original ASC");
                break;

            // initDatabase has already logged the same unknown uri, so such a request produces two
            // log lines.
            default:
                Log.d(TAG, "Unknown URI " + uri);
        }

        // An unknown uri returns null.
        return c;
    }

    /**
     * Returns null for every uri except the four history ones.
     */
    private String getTableName(Uri uri) {
        // tableName stays null unless a history code matches. Only the history cases in query,
        // insert and update pass it on.
        String tableName = null;
        int match = uriMatcher.match(uri);
        // Owner and container codes share a table name because the side is chosen by which
        // database file initDatabase opened, not by the table.
        switch (match) {
            case OWNER_CONTACT_SYNC_HISTORY:
            case CONTAINER_CONTACT_SYNC_HISTORY:
                tableName = "CONTACTS_SYNC_HISTORY_TABLE";
                break;

            case OWNER_CALENDAR_SYNC_HISTORY:
            case CONTAINER_CALENDAR_SYNC_HISTORY:
                tableName = "CALENDAR_SYNC_HISTORY_TABLE";
                break;

            default:
                Log.d(TAG, "Unknown URI " + uri);
        }

        return tableName;
    }

    /**
     * Only the four history uris write. Any other uri, or a row id of 0 or less, ends in
     * SQLException. For example, row 7 returns and notifies .../owner_contact_sync_history/7.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.d(TAG, "insert uri : " + uri + " , uriMatcher.match() : " + uriMatcher.match(uri));
        // This runs for every uri, so a non-history uri such as ownergroup still opens the owner
        // contacts file before insert throws.
        initDatabase(uri);
        String tableName = getTableName(uri);
        // Starting at 0 means an unmatched uri fails the rowID check below and ends in the
        // exception.
        long rowID = 0;
        switch (uriMatcher.match(uri)) {
            case OWNER_CONTACT_SYNC_HISTORY:
                rowID = mOwnerContactsRCPDB.insert(tableName, null, values);
                break;

            case OWNER_CALENDAR_SYNC_HISTORY:
                rowID = mOwnerCalendarRCPDB.insert(tableName, null, values);
                break;

            case CONTAINER_CONTACT_SYNC_HISTORY:
                rowID = mContainerContactsRCPDB.insert(tableName, null, values);
                break;

            case CONTAINER_CALENDAR_SYNC_HISTORY:
                rowID = mContainerCalendarRCPDB.insert(tableName, null, values);
                break;

            default:
                Log.d(TAG, "Unknown URI " + uri);
        }

        // Only a positive row id counts as success. Any other value, whether from the interface or
        // from the unchanged start value, reaches the throw.
        if (rowID > 0) {
            // The id is appended as a new path segment, so row 7 becomes the base uri plus /7.
            Uri resultUri = ContentUris.withAppendedId(uri, rowID);
            mContext.getContentResolver().notifyChange(resultUri, null);
            return resultUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    /**
     * Returns the number of rows changed and notifies only when it is above 0. An unknown uri
     * returns 0 without throwing, unlike insert.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Log.d(TAG, "update uri : " + uri + " , uriMatcher.match() : " + uriMatcher.match(uri));
        // As in insert, the database for the uri is opened first, and an unknown uri only logs.
        initDatabase(uri);
        String tableName = getTableName(uri);
        int result = 0;
        switch (uriMatcher.match(uri)) {
            case OWNER_CONTACT_SYNC_HISTORY:
                // selection and selectionArgs are passed through unchanged, unlike query, which
                // drops the caller's filter entirely.
                result = mOwnerContactsRCPDB.update(tableName, values, selection, selectionArgs);
                break;

            case OWNER_CALENDAR_SYNC_HISTORY:
                result = mOwnerCalendarRCPDB.update(tableName, values, selection, selectionArgs);
                break;

            case CONTAINER_CONTACT_SYNC_HISTORY:
                result = mContainerContactsRCPDB.update(tableName, values, selection, selectionArgs);
                break;

            case CONTAINER_CALENDAR_SYNC_HISTORY:
                result = mContainerCalendarRCPDB.update(tableName, values, selection, selectionArgs);
                break;

            default:
                Log.d(TAG, "Unknown URI " + uri);
        }

        // The base uri is notified, not a row uri, since an update can touch several rows at once.
        if (result > 0) {
            mContext.getContentResolver().notifyChange(uri, null);
        }

        return result;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is ever deleted; the count is always 0.
        return 0;
    }
}
