/*
 * This content provider has two working paths, both inserts: the logs URI writes a row through the
 * shared DbHelper, and the newSF URI sets a stored NEW_SF flag. Query, update, delete and getType
 * only match or log, then return null or 0.
 */
package com.samsung.knox.securefolder.common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Process;
import android.util.Log;

import com.samsung.knox.securefolder.common.util.PrefsUtils;

public class SecureFolderProvider extends ContentProvider {
    static final String TAG = "SecureFolderProvider";
    static final String AUTHORITY = "com.samsung.knox.securefolder.provider";
    static final int MATCHER_FILTER_ALL = 1;
    static final int MATCHER_FILTER_INSERT_LOG = 2;
    static final int MATCHER_FILTER_NEW = 3;
    static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * An Android uid packs the user id times 100000 plus the app id.
     */
    final int PER_USER_RANGE = 100000;
    private DbHelper mDbHelper;

    static {
        sUriMatcher.addURI(AUTHORITY, "all", MATCHER_FILTER_ALL);
        sUriMatcher.addURI(AUTHORITY, "logs", MATCHER_FILTER_INSERT_LOG);
        sUriMatcher.addURI(AUTHORITY, "newSF", MATCHER_FILTER_NEW);
    }

    /**
     * Strips the user part of a uid. For example, 1010123 (user 10) gives 10123, the same as uid
     * 10123 in user 0.
     */
    int getAppId(int uid) {
        return (uid % PER_USER_RANGE);
    }

    @Override
    public boolean onCreate() {
        // Getting the singleton here opens the database when the provider starts.
        mDbHelper = DbHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        sUriMatcher.match(uri);
        Log.d(TAG, "uri:" + uri + "/" + Binder.getCallingUid());
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriType = sUriMatcher.match(uri);
        switch (uriType) {
            // This lets the app's own copy in another user pass: the uid 1010123 and the
            // provider's uid 10123 both reduce to 10123.
            case MATCHER_FILTER_INSERT_LOG:
                // Only callers with the same app id may write logs
                if(getAppId(Binder.getCallingUid()) == getAppId(Process.myUid()))
                    mDbHelper.writeLog(values);
                else
                    Log.d(TAG, "not allowed");
                break;
            case MATCHER_FILTER_NEW:
                Log.d(TAG, "MATCHER_FILTER_NEW " + Process.myUid());
                PrefsUtils.savePreference(getContext(), "NEW_SF", "NEW_SF", true);
                break;
            default:
                Log.d(TAG,"invalid uri");
                break;
        }
        // Every branch returns null, so a caller cannot tell a stored row from a rejected one.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int uriType = sUriMatcher.match(uri);
        switch (uriType) {
            case MATCHER_FILTER_ALL:
                Binder.getCallingUid();
                break;
        }
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
