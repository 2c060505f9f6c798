/*
 * Exposes the shared-file table through a content provider, in which query and getType read rows,
 * insert adds them, update changes them, and delete hands off to the helper's delete methods.
 * openFile reuses query to find a row's stored path and opens that file. A static UriMatcher maps
 * each URI to a code, and row-specific URIs end in a numeric segment used as a row id or as a
 * creation-time threshold. Every method returns early with null, 0 or false when the process is
 * not the owner user, so in that case the helper is never fetched.
 */
package com.samsung.knox.securefolder.switcher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.UserHandle;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;

public class ShareFileProvider extends ContentProvider {

    /**
     * Set only by onCreate in the owner user, and other methods reach it only after passing the
     * same user check.
     */
    private ShareFileDBHelper mDbHelper;

    private static final String AUTHORITY = "com.samsung.knox.securefolder.switcher.sharefileprovider";
    private static final int FILE_ID = 1;
    private static final int CREATION_TIME = 2;
    private static final int SRC_FILEPATH = 3;
    private static final int DELETE_CREATIONTIME_IN_HOUR = 4;
    private static final int DELETE_CREATIONTIME_AFTER_2MIN = 5;
    private static final int DELETE_ID = 6;
    private static final int DELETE_ALL = 7;
    private static final int ALL_LIST = 8;

    private static final String BASE_PATH = "sharefile";

    private static final String TAG =
            ShareFileProvider.class.getSimpleName() + "_" + UserHandle.myUserId();

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // The "#" wildcard matches only digits, so every id or time read from a path segment is
        // numeric.
        sURIMatcher.addURI(AUTHORITY, "/#", FILE_ID);
        sURIMatcher.addURI(AUTHORITY, "/creation_time/", CREATION_TIME);
        sURIMatcher.addURI(AUTHORITY, "/src_filepath/", SRC_FILEPATH);
        // In these two patterns the number is a creation time. delete_within_1hour removes rows
        // created before it, and delete_after_2min removes rows created at or after it.
        sURIMatcher.addURI(AUTHORITY, "/delete_within_1hour/#", DELETE_CREATIONTIME_IN_HOUR);
        sURIMatcher.addURI(AUTHORITY, "/delete_after_2min/#", DELETE_CREATIONTIME_AFTER_2MIN);
        sURIMatcher.addURI(AUTHORITY, "/delete/#", DELETE_ID);
        sURIMatcher.addURI(AUTHORITY, "/delete_all/", DELETE_ALL);
        sURIMatcher.addURI(AUTHORITY, "/all_list/", ALL_LIST);
    }

    private boolean isSubUser() {
        boolean mIsSubUser = UserHandle.myUserId() != UserHandle.USER_OWNER;
        Log.d(TAG, "isSubUser = " + mIsSubUser);

        return mIsSubUser;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.d(TAG, "ShareFileProvider | delete | " + uri);

        if (isSubUser()) {
            return 0;
        }

        // This is read before matching, and for delete_all the segment is "delete_all" and goes
        // unused.
        String strID = uri.getLastPathSegment();

        // A URI that matches a non-delete code such as FILE_ID falls through the switch, and
        // nothing is removed.
        switch (sURIMatcher.match(uri)) {
            case DELETE_ID:
                mDbHelper.deleteUsingId(strID);
                break;
            case DELETE_CREATIONTIME_IN_HOUR:
                mDbHelper.deleteUsingCreationTick(strID, 0);
                break;
            case DELETE_CREATIONTIME_AFTER_2MIN:
                mDbHelper.deleteUsingCreationTick(strID, 1);
                break;
            case DELETE_ALL:
                mDbHelper.deleteAllData();
                break;
            case UriMatcher.NO_MATCH:
                Log.d(TAG, "Invalid URI");
                break;
        }

        // Callers get 0 in every case, because the helper's row counts are only logged.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        if (isSubUser()) {
            return null;
        }

        Log.d(TAG, "ShareFileProvider | getType | " + uri);

        int uriType = sURIMatcher.match(uri);
        String mimeType = null;

        // Only a FILE_ID URI can yield a type, and any other URI gives null.
        switch (uriType) {
            case FILE_ID:
                String rowId = uri.getLastPathSegment();

                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables(ShareFileDBHelper.Tables.FILE);
                queryBuilder.appendWhere(ShareFileDBHelper.Launch._ID + "=" + rowId);

                Log.d(TAG, "query | rowid = " + rowId);

                SQLiteDatabase db;
                // getReadableDatabase throws SQLiteException when the database cannot be opened.
                // The exception is caught here, so the result stays null.
                try {
                    db = mDbHelper.getReadableDatabase();
                } catch (SQLiteException ex) {
                    Log.e(TAG, "Exception : " + ex.getMessage());

                    db = null;
                }

                if (db != null) {
                    Cursor cursor = queryBuilder.query(db, null, null, null, null, null, null);
                    if (cursor != null) {
                        // When no row has that id, the type stays null.
                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();
                            mimeType = cursor.getString(
                                    cursor.getColumnIndex(ShareFileDBHelper.Launch.MIMETYPE));

                            Log.d(TAG, "getType | result [" + mimeType + "]");
                        }

                        cursor.close();
                    }
                }

                break;
        }

        return mimeType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (isSubUser()) {
            return null;
        }

        Log.d(TAG, "ShareFileProvider | insert");

        // The helper gives -1 on failure or in a non-owner user, and any value not above 0 leads
        // to the exception below.
        long rowId = mDbHelper.insert(values, ShareFileDBHelper.Tables.FILE);
        if (rowId > 0) {
            Uri _uri = ContentUris.withAppendedId(CONTENT_URI, rowId);
            // The observers notified are those of the URI the caller passed, not of the new row
            // URI.
            getContext().getContentResolver().notifyChange(uri, null);

            return _uri;
        }

        throw new SQLiteException("failed to insert row into" + values);
    }

    @Override
    public boolean onCreate() {
        if (isSubUser()) {
            return false;
        }

        Log.d(TAG, "ShareFileProvider | onCreate");

        // The same process-wide helper is shared with every other caller of getInstance.
        mDbHelper = ShareFileDBHelper.getInstance(getContext());
        return false;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (isSubUser()) {
            return null;
        }

        Log.d(TAG, "openFile | " + uri + " | mode " + mode);

        int uriType = sURIMatcher.match(uri);
        ParcelFileDescriptor pfd;

        switch (uriType) {
            case FILE_ID:
                // The FILE_ID URI goes back through query, so the same id filter applies. The
                // projection puts FILENAME first, so column 0 is the path.
                Cursor cursor = query(uri, new String[] {
                        ShareFileDBHelper.Launch.FILENAME,
                        ShareFileDBHelper.Launch.MIMETYPE
                }, null, null, null);

                String filePath = null;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(0);
                    }

                    cursor.close();
                }

                // A missing or empty path, or a URI that is not FILE_ID, gives null rather than an
                // exception. ParcelFileDescriptor.open itself throws FileNotFoundException when
                // the file cannot be opened.
                if (filePath != null && filePath.length() > 0) {
                    Log.d(TAG, "openFile success | " + uri);

                    // Turns a mode string such as "r" or "rw" into ParcelFileDescriptor flags, and
                    // throws IllegalArgumentException for an unknown mode.
                    int realMode = ParcelFileDescriptor.parseMode(mode);
                    pfd = ParcelFileDescriptor.open(new File(filePath), realMode);
                    return pfd;
                }
        }

        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = null;

        if (isSubUser()) {
            return cursor;
        }

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(ShareFileDBHelper.Tables.FILE);

        int uriType = sURIMatcher.match(uri);

        // CREATION_TIME, SRC_FILEPATH and ALL_LIST add no filter, so the caller's selection alone
        // picks the rows, and these cases differ only in their log line.
        switch (uriType) {
            case FILE_ID:
                Log.d(TAG, "query : FILE_ID | " + uri);

                queryBuilder.appendWhere(ShareFileDBHelper.Launch._ID + "="
                        + uri.getLastPathSegment());
                break;
            case CREATION_TIME:
                Log.d(TAG, "query : CREATION_TIME | " + uri);
                break;
            case SRC_FILEPATH:
                Log.d(TAG, "query : SRC_FILEPATH | " + uri);
                break;
            case ALL_LIST:
                Log.d(TAG, "query : ALL_LIST | " + uri);
                break;
            // An unmatched URI returns null before any database is opened.
            case UriMatcher.NO_MATCH:
                Log.d(TAG, "query : invalid URI | " + uri);
                return cursor;
        }

        SQLiteDatabase db;
        try {
            db = mDbHelper.getReadableDatabase();
        } catch (SQLiteException ex) {
            Log.e(TAG, "Exception : " + ex.getMessage());

            db = null;
        }

        if (db != null) {
            // There is no grouping or having clause, and the caller's projection, selection and
            // sort order pass straight through.
            cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null,
                    sortOrder);
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (isSubUser()) {
            return 0;
        }

        Log.d(TAG, "update | " + uri);

        int uriType = sURIMatcher.match(uri);
        int updateRow = 0;

        // Only a SRC_FILEPATH URI updates rows, and the caller's selection chooses which ones. Any
        // other URI returns 0.
        switch (uriType) {
            case SRC_FILEPATH:
                updateRow = mDbHelper.update(values, ShareFileDBHelper.Tables.FILE, selection,
                        selectionArgs);
                Log.d(TAG, "update | affected Row Count = " + updateRow);
                break;
        }

        return updateRow;
    }
}
