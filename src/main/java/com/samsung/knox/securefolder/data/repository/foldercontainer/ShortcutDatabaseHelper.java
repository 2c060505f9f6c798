/*
 * Persists shortcut entries for each persona id in a single SQLite table and implements
 * ShortcutRepository.DatabaseRepo on top of it. The constructor opens one writable database handle
 * that every query, insert, update and delete then shares, and a corruption handler may delete the
 * database file before it kills the process. Most reads treat a row as active when its commandType
 * is NULL or 'EXIST', and only rows with listOrder >= 0 belong to the ordered set that the reorder
 * code renumbers. Drag-and-drop reordering runs in three steps that pass state through instance
 * fields: load and index the rows, shift orders in memory, then write back only the affected
 * range.
 */
package com.samsung.knox.securefolder.data.repository.foldercontainer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.daggerDI.ApplicationContext;
import com.samsung.knox.securefolder.db.ShortCutModel;
import com.samsung.knox.securefolder.domain.abstractions.ISharedPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

public class ShortcutDatabaseHelper implements ShortcutRepository.DatabaseRepo {
    private static final String TAG = ShortcutDatabaseHelper.class.getSimpleName();
    private Context mContext;
    private SQLiteDatabase mDb;
    private DatabaseHelper mDbHelper;
    private ISharedPreference mSharedPreference;
    // On corruption: delete the database if its integrity check fails, then kill the process
    private DatabaseErrorHandler mDbErrorHander = new DatabaseErrorHandler() {
        @Override
        public void onCorruption(SQLiteDatabase sqLiteDatabase) {
            // isOk starts false, so if the first integrity check throws, the database is handled
            // as corrupt and deleted below; isCorrupted is only logged.
            boolean isOk = false, isCorrupted = false;
            try {
                isOk = sqLiteDatabase.isDatabaseIntegrityOk();
            } catch (IllegalStateException e) {
                Log.e(TAG, "onCorruption. " + Log.getStackTraceString(e));
            }
            try {
                isCorrupted = !sqLiteDatabase.isDatabaseIntegrityOk();
                Log.e(TAG, "flag1=" + isOk + " flag2=" + isCorrupted);
                // The database is closed here, before its files are deleted below.
                sqLiteDatabase.close();
            } catch (SQLException | IllegalStateException e) {
                Log.e(TAG, "onCorruption. " + Log.getStackTraceString(e));
            }

            if (!isOk) {
                Log.e(TAG, "DB is corrupt.");
                File dbPath = new File(sqLiteDatabase.getPath());
                // deleteDatabase removes the database file along with its journal and related
                // files; the result is only logged.
                boolean result = SQLiteDatabase.deleteDatabase(dbPath);
                // Saves a preference entry tied to the current user id after the delete; the value
                // is not read anywhere in this class.
                PrefsUtils.savePreference(mContext, "APP_INFO_FROM_PKG", Integer.toString(UserHandleWrapper.semGetMyUserId()), true);
                try {
                    // A 50 ms pause sits between the delete and the process kill; an interruption
                    // only prints a stack trace.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "DB deleted. " + result);
            }
            Log.e(TAG, "Database killing process");
            // The process is killed whether or not the database was deleted, so the next start
            // reopens through DatabaseHelper and, if the file is gone, creates the table again in
            // onCreate.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

    /**
     * Opens the database file named in the super call at schema version 6 and routes corruption to
     * the handler passed in.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context, DatabaseErrorHandler error) {
            super(context, "KnoxFolderContainer.db", null, 6, error);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Column order here fixes the cursor indices read by getShortcutInfo,
            // getShortcutInfoforReorder and getRowId (0 is _id, 8 is listOrder, 9 is icon, 12 is
            // removeableFlag), because every query that feeds them passes a null projection and so
            // gets all columns in table order.
            db.execSQL("CREATE TABLE shortcuts (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "personaId INTEGER," +
                    "packageName TEXT," +
                    "shortcutName TEXT," +
                    "intent TEXT," +
                    "contentIntent TEXT," +
                    "commandType TEXT," +
                    "uri TEXT," +
                    "listOrder INTEGER," +
                    "icon BLOB," +
                    "badgeCount INTEGER," +
                    "appName TEXT," +
                    "removeableFlag INTEGER)"
            );
        }

        /**
         * An upgrade from an older version runs no statements, so an existing table keeps whatever
         * columns it already has.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Stores the application context, which outlives any calling component, and opens the database
     * right away, so construction can throw SQLException and on first use creates the table.
     */
    @Inject
    public ShortcutDatabaseHelper(@ApplicationContext Context context,
                            ISharedPreference sharedPreference) {
        mContext = context.getApplicationContext();
        mSharedPreference = sharedPreference;
        open();
    }

    /**
     * getWritableDatabase creates the file and runs onCreate when it does not exist yet; the
     * handle is kept in mDb and used by every method for the object's lifetime.
     */
    private void open() throws SQLException {
        mDbHelper = new DatabaseHelper(mContext, mDbErrorHander);
        mDb = mDbHelper.getWritableDatabase();
    }

    private void close() {
        mDbHelper.close();
    }

    /**
     * A null commandType must be matched with IS NULL, because SQL equality never matches a NULL
     * column; results come back ordered by listOrder.
     */
    private Cursor fetchAllShortcuts(int personaId, String commandType) {
        String where = null;
        String[] whereArgs = null;
        if (commandType == null) {
            where = "personaId=" + personaId + " and commandType IS NULL";
        } else {
            where = "personaId=" + personaId + " and commandType=?";
            whereArgs = new String[]{commandType};
        }
        return mDb.query("shortcuts", null, where, whereArgs, null, null, "listOrder");
    }

    /**
     * Returns the active shortcuts of one package for a persona as models in listOrder order; the
     * oversized-icon fallback in fetchShortcutsFromCursorInternal applies here too.
     */
    public ArrayList<ShortCutModel> fetchAllShortcutsByPkgForPersona(String pkgName, int personaId) {
        Cursor cursor = fetchAllShortcutsByPkg(pkgName, personaId);
        return fetchShortcutsFromCursorInternal(cursor);
    }

    private Cursor fetchAllShortcutsByPkg(String pkgName, int personaId) {
        // Only the package name is a bound argument; a null pkgName becomes the text "null"
        // through String.valueOf and so matches only rows holding that text.
        String where = "packageName=? and personaId=" + personaId
                + " and ( commandType IS NULL or commandType='EXIST' )";
        return mDb.query("shortcuts", null, where, new String[]{String.valueOf(pkgName)}, null, null, "listOrder");
    }

    private Cursor fetchAllShortcuts(int personaId) {
        // Unlike getShortcutCountWithoutHidden, this keeps rows with a negative listOrder, which
        // sort ahead of the rest.
        String where = "personaId=" + personaId + " and ( commandType IS NULL or commandType='EXIST' )";
        return mDb.query("shortcuts", null, where, null, null, null, "listOrder");
    }

    public ArrayList<ShortCutModel> fetchAllShortcutsForPersona(int personaId) {
        Cursor cursor = fetchAllShortcuts(personaId);
        return fetchShortcutsFromCursorInternal(cursor);
    }

    /**
     * Turns every remaining cursor row into a model and always closes the cursor; a null cursor
     * yields an empty list.
     */
    private ArrayList<ShortCutModel> fetchShortcutsFromCursorInternal(Cursor cursor) {
        ShortCutModel dBData;
        ArrayList<ShortCutModel> itemList = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    dBData = getShortcutInfo(cursor);
                    itemList.add(dBData);
                }
            } catch (SQLiteBlobTooBigException e) {
                // getBlob throws SQLiteBlobTooBigException when a stored icon does not fit the
                // cursor window; the partial list is then dropped and replaced by fixDB's result,
                // which holds all active rows of the current user id with icons cleared, whatever
                // query built the original cursor.
                Log.e(TAG, "loadItemsFromDB. exception occurred.", e);
                itemList = fixDB(cursor.getPosition());
            } finally {
                cursor.close();
            }
        }
        return itemList;
    }

    /**
     * currentRow, the cursor position of the failing row, is only logged.
     */
    private ArrayList<ShortCutModel> fixDB(int currentRow) {
        Log.e(TAG, "fixDB. this database has a problem clear all icons and recreate. currentRow=" + currentRow);
        ShortCutModel dBData;
        ArrayList<ShortCutModel> itemListNew = new ArrayList<>();
        int personaId = UserHandleWrapper.semGetMyUserId();
        // clearAllIcons sets icon to NULL in every row of the table, across all personas, so the
        // reread below cannot hit an oversized blob again and every returned model has a null
        // icon.
        clearAllIcons();
        Cursor cursor = fetchAllShortcuts(personaId);
        if (cursor == null) {
            return itemListNew;
        }
        try {
            while (cursor.moveToNext()) {
                dBData = getShortcutInfo(cursor);
                itemListNew.add(dBData);
                Log.d(TAG, "loadItemsFromDB. " + dBData);
            }
        } finally {
            cursor.close();
        }
        return itemListNew;
    }

    /**
     * Returns the number of rows deleted; the persona's remaining visible rows are then renumbered
     * even when nothing matched.
     */
    public int deleteShortcut(int personaId, long rowId) {
        String where = "personaId=" + personaId + " and _id=" + rowId;
        int result = mDb.delete("shortcuts", where, null);
        KnoxLog.d(TAG, "deleteShortcut / rowId= " + rowId);
        reOrderAfterRemove(personaId);
        return result;
    }

    /**
     * Deletes active rows of one package and shortcut name for the model's persona; a null model
     * returns 0, and the gap left in listOrder is not closed here.
     */
    public int removeComponent(ShortCutModel model) {
        if (model == null)
            return 0;
        String where = "personaId=" + model.personaId
                + " and packageName=? and shortcutName=? and ( commandType IS NULL or commandType='EXIST' )";
        int result = mDb.delete("shortcuts", where,
                new String[]{String.valueOf(model.packageName), String.valueOf(model.shortcutName)});
        KnoxLog.d(TAG, model.personaId + " removeComponent / packageName= " + model.packageName + " className= " + model.shortcutName + " result: " + result);
        return result;
    }

    /**
     * checkDuplicatedShortcut gives 0 when no active row matches and -1 otherwise, so a new
     * shortcut is inserted and its new row id returned, while an existing one is overwritten by
     * modifyShortcut and the id of the lowest matching row is returned. For example, adding the
     * same package and name twice for persona 10 inserts on the first call and updates that row on
     * the second, returning the same _id both times.
     */
    public long createShortcut(ShortCutModel model) {
        if (model == null)
            return 0;
        long result;
        long idCnt = checkDuplicatedShortcut(model);
        if (idCnt != -1) {
            result = createShortcutInDB(model);
        } else {
            modifyShortcut(model);
            result = getRowId(model);
        }
        KnoxLog.d(TAG, model.personaId + " createShortcut / packageName= " + model.packageName + " rowId: " + result);
        return result;
    }

    /**
     * Removes every active row of the package in that persona regardless of shortcut name and
     * returns the count; listOrder is not compacted here.
     */
    public int removeShortcut(ShortCutModel model) {
        if (model == null)
            return 0;
        String where = "personaId=" + model.personaId
                + " and packageName=? and ( commandType IS NULL or commandType='EXIST' )";
        int result = mDb.delete("shortcuts", where, new String[]{String.valueOf(model.packageName)});
        KnoxLog.d(TAG, model.personaId + " removeShortcut / packageName= " + model.packageName + " result: " + result);
        return result;
    }

    /**
     * Inserts without the duplicate check that createShortcut does, so restoring a shortcut that
     * already exists adds a second row.
     */
    public long restoreShortcut(ShortCutModel model) {
        if (model == null)
            return 0;
        long result = createShortcutInDB(model);
        KnoxLog.d(TAG, model.personaId + " restoreShortcut / packageName= " + model.packageName + " rowId: " + result);
        return result;
    }

    /**
     * Overwrites every column except _id, listOrder and badgeCount on rows matching persona,
     * package and shortcut name, with no commandType filter. Because SQL equality never matches
     * NULL, a null package or shortcut name updates nothing. A null icon stores NULL and so clears
     * the saved icon. SQL errors are logged and not rethrown.
     */
    public void modifyShortcut(ShortCutModel model) {
        SQLiteStatement stmt = null;
        try {
            stmt = mDb.compileStatement("UPDATE shortcuts SET "
                    + "personaId=?, "
                    + "packageName=?, "
                    + "shortcutName=?, "
                    + "intent=?, "
                    + "contentIntent=?, "
                    + "commandType=?, "
                    + "uri=?, "
                    + "icon=?, "
                    + "appName=?, "
                    + "removeableFlag=? "
                    + "WHERE personaId=? and "
                    + "packageName=? and "
                    + "shortcutName=?");
            stmt.bindLong(1, model.personaId);
            if (model.packageName == null)
                stmt.bindNull(2);
            else
                stmt.bindString(2, model.packageName);
            if (model.shortcutName == null)
                stmt.bindNull(3);
            else
                stmt.bindString(3, model.shortcutName);
            if (model.intent == null)
                stmt.bindNull(4);
            else
                stmt.bindString(4, model.intent);
            if (model.contentIntent == null)
                stmt.bindNull(5);
            else
                stmt.bindString(5, model.contentIntent);
            if (model.commandType == null)
                stmt.bindNull(6);
            else
                stmt.bindString(6, model.commandType);
            if (model.uri == null)
                stmt.bindNull(7);
            else
                stmt.bindString(7, model.uri);
            if (model.icon == null)
                stmt.bindNull(8);
            else
                stmt.bindBlob(8, flattenBitmap(model.icon));
            if (model.appName == null)
                stmt.bindNull(9);
            else
                stmt.bindString(9, model.appName);
            stmt.bindLong(10, model.removeableFlag);
            // Parameters 11 to 13 repeat the identity values to select the row, so setting
            // persona, package and name in the SET part leaves them unchanged.
            stmt.bindLong(11, model.personaId);
            if (model.packageName == null)
                stmt.bindNull(12);
            else
                stmt.bindString(12, model.packageName);
            if (model.shortcutName == null)
                stmt.bindNull(13);
            else
                stmt.bindString(13, model.shortcutName);
            stmt.execute();
        } catch (SQLException e) {
            Log.w(TAG, "Problem while modifyShortcut", e);
        } finally {
            if (stmt != null) stmt.close();
        }
        KnoxLog.d(TAG, model.personaId + " modifyShortcut / appName= " + model.appName);
    }

    /**
     * Changes only appName on rows matching persona, package and shortcut name; as in
     * modifyShortcut, null identity values match nothing and errors are only logged.
     */
    public void updateAppName(ShortCutModel model) {
        SQLiteStatement stmt = null;
        try {
            stmt = mDb.compileStatement("UPDATE shortcuts SET "
                    + "appName=? "
                    + "WHERE personaId=? and "
                    + "packageName=? and "
                    + "shortcutName=?");
            if (model.appName == null)
                stmt.bindNull(1);
            else
                stmt.bindString(1, model.appName);
            stmt.bindLong(2, model.personaId);
            if (model.packageName == null)
                stmt.bindNull(3);
            else
                stmt.bindString(3, model.packageName);
            if (model.shortcutName == null)
                stmt.bindNull(4);
            else
                stmt.bindString(4, model.shortcutName);
            stmt.execute();
        } catch (SQLException e) {
            Log.w(TAG, "Problem while updateAppName", e);
        } finally {
            if (stmt != null) stmt.close();
        }
        KnoxLog.d(TAG, model.personaId + " updateAppName= " + model.appName
                + " packageName= " + model.packageName + " shortcutName= " + model.shortcutName);
    }

    /**
     * Reads the cursor's current row by fixed column index, so it needs a cursor over all columns
     * of shortcuts in table order. Undecodable icon bytes give a null bitmap, and reading an
     * oversized blob throws SQLiteBlobTooBigException to the caller.
     */
    public ShortCutModel getShortcutInfo(Cursor cursor) {
        ShortCutModel dBData = new ShortCutModel();
        dBData._id = cursor.getInt(0);
        dBData.personaId = cursor.getInt(1);
        dBData.packageName = cursor.getString(2);
        dBData.shortcutName = cursor.getString(3);
        dBData.intent = cursor.getString(4);
        dBData.contentIntent = cursor.getString(5);
        dBData.commandType = cursor.getString(6);
        dBData.uri = cursor.getString(7);
        dBData.order = cursor.getInt(8);
        dBData.icon = getBitmap(cursor.getBlob(9));
        dBData.badgeCount = cursor.getInt(10);
        dBData.appName = cursor.getString(11);
        dBData.removeableFlag = cursor.getInt(12);
        return dBData;
    }

    /**
     * Fills only _id, personaId and order, which is all the reorder code needs, and leaves the
     * icon blob unread and undecoded.
     */
    public ShortCutModel getShortcutInfoforReorder(Cursor cursor) {
        ShortCutModel dBData = new ShortCutModel();
        dBData._id = cursor.getInt(0);
        dBData.personaId = cursor.getInt(1);
        dBData.order = cursor.getInt(8);
        return dBData;
    }

    /**
     * Counts active rows of the persona, including those with a negative listOrder; with no match
     * count(0) still returns one row holding 0.
     */
    public int getShortcutCount(int personaId) {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = mDb.query("shortcuts", new String[]{"count(0) "},
                    "personaId=" + personaId + " and ( commandType IS NULL or commandType='EXIST' )",
                    null, null, null, null);
            if (cursor == null) {
                return 0;
            } else {
                if (cursor.moveToFirst())
                    count = cursor.getInt(0);
                cursor.close();
                KnoxLog.i(TAG, "getShortcutCount: " + count);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return count;
    }

    /**
     * Same count limited to listOrder >= 0, so rows with a negative order are left out; the log
     * line reuses the text of getShortcutCount.
     */
    public int getShortcutCountWithoutHidden(int personaId) {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = mDb.query("shortcuts", new String[]{"count(0) "},
                    "listOrder>=0 and personaId=" + personaId
                            + " and ( commandType IS NULL or commandType='EXIST' )", null, null, null, null);
            if (cursor == null) {
                return 0;
            } else {
                if (cursor.moveToFirst())
                    count = cursor.getInt(0);
                cursor.close();
                KnoxLog.i(TAG, "getShortcutCount: " + count);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return count;
    }

    /**
     * coalesce turns the NULL that max gives over no rows into -1, one below the first order 0, so
     * an empty persona reports -1; with visible orders 0, 1 and 4 the result is 4.
     */
    public int getMaxOrder(int personaId) {
        int maxValue = -1;
        Cursor cursor = null;
        try {
            cursor = mDb.query("shortcuts", new String[]{"coalesce(max(listOrder), -1) "},
                    "personaId=" + personaId
                            + " and listOrder>=0 and ( commandType IS NULL or commandType='EXIST' )",
                    null, null, null, null);
            if (cursor == null) {
                return -1;
            } else {
                if (cursor.moveToFirst())
                    maxValue = cursor.getInt(0);
                cursor.close();
                KnoxLog.i(TAG, "getShortcutCount: " + maxValue);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return maxValue;
    }

    // Returns -1 if a matching shortcut already exists, otherwise 0
    public long checkDuplicatedShortcut(ShortCutModel model) {
        // A null package or shortcut name makes the count 0, because a bound NULL never equals a
        // column value, and an SQLException also leaves idCnt at 0; both cases report no
        // duplicate.
        long idCnt = 0;
        SQLiteStatement stmt = null;
        try {
            stmt = mDb.compileStatement("SELECT count(*) FROM shortcuts WHERE "
                    + "personaId=? and "
                    + "packageName=? and "
                    + "shortcutName=? and ( "
                    + "commandType IS NULL or "
                    + "commandType='EXIST' )");
            stmt.bindLong(1, model.personaId);
            if (model.packageName == null)
                stmt.bindNull(2);
            else
                stmt.bindString(2, model.packageName);
            if (model.shortcutName == null)
                stmt.bindNull(3);
            else
                stmt.bindString(3, model.shortcutName);
            idCnt = stmt.simpleQueryForLong();
        } catch (SQLException e) {
            Log.w(TAG, "Problem while checkDuplicatedShortcut", e);
        } finally {
            if (stmt != null) stmt.close();
        }
        KnoxLog.d(TAG, model.personaId + " checkDuplicatedShortcut / packageName= " + model.packageName + " idCnt: " + idCnt);
        // Any count above zero, for example 2 when duplicate rows already exist, collapses to -1.
        return (idCnt == 0 ? idCnt : -1);
    }

    /**
     * Sizes the buffer for the uncompressed 4-bytes-per-pixel image as its starting capacity, so a
     * 192 by 192 icon starts at 147456 bytes; PNG is lossless, so the quality value of 100 does
     * not reduce detail. Returns null only on IOException.
     */
    byte[] flattenBitmap(Bitmap bitmap) {
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            KnoxLog.w("Favorite", "Could not write icon");
            return null;
        }
    }

    /**
     * A null bitmap leaves values without an icon key, so an insert or update built from it does
     * not touch the icon column.
     */
    public void writeBitmap(ContentValues values, Bitmap bitmap) {
        if (bitmap != null) {
            byte[] data = flattenBitmap(bitmap);
            values.put("icon", data);
        }
    }

    /**
     * A null blob gives a null bitmap, and bytes that BitmapFactory cannot decode also give null.
     */
    Bitmap getBitmap(byte[] data) {
        Bitmap bitmap = (data != null) ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
        return bitmap;
    }

    /**
     * Reads the persona's active rows with listOrder >= 0 in listOrder order and writes to each
     * the index that itemList.indexOf reports for it; rows with a negative listOrder are not read
     * and keep their value.
     */
    public void reOrderAfterRemove(int personaId) {
        Cursor cursor = null;
        ArrayList<ShortCutModel> itemList = new ArrayList<ShortCutModel>();

        try {
            cursor = mDb.query("shortcuts", null,
                    "listOrder>=0 and personaId=" + personaId
                            + " and ( commandType IS NULL or commandType='EXIST' )"
                    , null, null, null, "listOrder"
            );

            // The transaction starts only when rows exist, and all per-row updates commit
            // together; an SQLException skips setTransactionSuccessful, so endTransaction in the
            // finally block rolls back the updates already made.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                mDb.beginTransaction();
                while (cursor.moveToNext()) {
                    ShortCutModel model = getShortcutInfoforReorder(cursor);
                    itemList.add(model);
                    updateShortCutOrder(model, itemList.indexOf(model));
                }
                mDb.setTransactionSuccessful();
            }
        } catch (SQLException ex) {
            KnoxLog.d(TAG, "error in reOrderAfterRemove() " + ex);
            Log.e(TAG, "Exception : " + ex.getMessage());
        } finally {
            // inTransaction guards the end call, since no transaction is begun when the cursor is
            // empty or null.
            if (mDb.inTransaction()) {
                mDb.endTransaction();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Looks the row up by _id and persona first and updates listOrder only when it exists; the
     * order is put as text, but the INTEGER affinity of listOrder stores it as a number.
     */
    public void updateShortCutOrder(ShortCutModel model, int order) {
        Cursor cursor = null;

        String where = "_id='" + model._id + "' and personaId=" + model.personaId;
        try {
            cursor = mDb.query("shortcuts",
                    null, where, null, null, null, "_id"
            );

            if ((cursor != null)) {
                if (cursor.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    values.put("listOrder", "" + order);
                    mDb.update("shortcuts", values, where, null);
                }
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the _id (column 0) of the lowest-id row matching persona, package and shortcut name,
     * with no commandType filter, or -1 when none matches or anything is thrown; the cursor is
     * closed on both paths.
     */
    private long getRowId(ShortCutModel model) {
        long result = -1;
        Cursor cursor = null;
        String where = "personaId=" + model.personaId + " and packageName=? and shortcutName=?";

        try {
            cursor = mDb.query("shortcuts", null, where,
                    new String[]{String.valueOf(model.packageName), String.valueOf(model.shortcutName)},
                    null, null, "_id");
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * sourceId and desId are row ids. The three calls must run in this order because they share
     * allShortcutList, sourceListIndex and destListIndex, and only positions between the smaller
     * and larger index are written. For example, with visible ids 10, 11, 12, 13 at positions 0 to
     * 3, dropping 10 onto 12 gives 11 order 0, 12 order 1 and 10 order 2, writes positions 0 to 2,
     * and leaves 13 at 3.
     */
    public void reOrderAfterDrop(long sourceId, long desId, int personaId) {
        KnoxLog.i(TAG, "Time:" + System.currentTimeMillis());
        getAllShortcutFromDb(sourceId, desId, personaId);
        KnoxLog.i(TAG, "Time:" + System.currentTimeMillis());
        reOrderList();
        KnoxLog.i(TAG, "Time:" + System.currentTimeMillis());
        updateShortCutDb((sourceListIndex >= destListIndex) ? destListIndex : sourceListIndex,
                (sourceListIndex <= destListIndex) ? destListIndex : sourceListIndex);
        KnoxLog.i(TAG, "Time:" + System.currentTimeMillis());
    }

    /**
     * Working state of the latest reOrderAfterDrop call, shared between its steps and not guarded
     * by any lock.
     */
    private ArrayList<ShortCutModel> allShortcutList;
    /**
     * sourceListIndex and destListIndex are not reset between calls, so an id that is not found
     * leaves the index from the previous drop, or 0 before the first.
     */
    private int sourceListIndex;
    private int destListIndex;

    /**
     * Reloads the persona's active rows with listOrder >= 0 in listOrder order and replaces each
     * model's order with its position, so stored values 0, 3, 7 become 0, 1, 2 in memory; only
     * rows later written by updateShortCutDb carry these values into the table. Exceptions are
     * logged and can leave a partial list.
     */
    public void getAllShortcutFromDb(long sourceId, long desId, int personaId) {
        int position = 0;
        Cursor cursor = null;

        if (allShortcutList != null) {
            allShortcutList.clear();
        }
        allShortcutList = new ArrayList<>();

        try {
            cursor = mDb.query("shortcuts",
                    null, "listOrder>=0 and personaId=" + personaId
                            + " and ( commandType IS NULL or commandType='EXIST' )"
                    , null, null, null, "listOrder");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ShortCutModel model = getShortcutInfoforReorder(cursor);
                    allShortcutList.add(model);
                    setShortCutOrder(model, position);
                    if (model._id == sourceId) {
                        sourceListIndex = position;
                    }
                    if (model._id == desId) {
                        destListIndex = position;
                    }
                    position++;
                }
            }
        } catch (Exception ex) {
            KnoxLog.d(TAG, "error in getAllShortcutFromDb() " + ex);
            Log.e(TAG, "Exception : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void setShortCutOrder(ShortCutModel model, int order) {
        model.order = order;
    }

    // Moves the source item to the destination slot and shifts the items in between by one
    private void reOrderList() {
        // Moving forward: with source at 1 and destination at 3, the source takes order 3 and the
        // items at positions 2 and 3 drop to orders 1 and 2.
        if (sourceListIndex < destListIndex) {
            allShortcutList.get(sourceListIndex).order = allShortcutList.get(destListIndex).order;
            for (int i = sourceListIndex + 1; i <= destListIndex; i++) {
                allShortcutList.get(i).order--;
            }
        } else {
            // Moving back, or source equal to destination: with source 3 and destination 1, the
            // source takes order 1 and positions 1 and 2 rise to 2 and 3; when both are equal the
            // order stays and the loop does nothing.
            allShortcutList.get(sourceListIndex).order = allShortcutList.get(destListIndex).order;
            for (int i = destListIndex; i < sourceListIndex; i++) {
                allShortcutList.get(i).order++;
            }
        }
    }

    /**
     * Writes listOrder for positions startIndex to endIndex inclusive in one transaction, matching
     * rows by _id alone; the size check stops the loop if the list is shorter than the range, such
     * as after a partial load. An SQLException rolls back every write of the range.
     */
    private void updateShortCutDb(int startIndex, int endIndex) {
        ContentValues values = new ContentValues();
        try {
            mDb.beginTransaction();
            final int allSIZE = allShortcutList.size();
            for (int index = startIndex; ((index <= endIndex) && (index < allSIZE));
                 index++) {
                ShortCutModel model = allShortcutList.get(index);
                // values is reused, and each pass overwrites its single listOrder entry before the
                // update.
                values.put("listOrder", String.valueOf(model.order));
                mDb.update("shortcuts", values,
                        "_id=?", new String[]{String.valueOf(model._id)});
            }
            mDb.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.e(TAG, "updateShortCutDb() " + ex.getMessage());
        } finally {
            if (mDb.inTransaction()) {
                mDb.endTransaction();
            }
        }
    }

    /**
     * Replaces only the icon of rows matching persona, package and shortcut name, and a null icon
     * clears it. It returns -1 whether or not a row changed, and SQL errors are only logged.
     */
    public int updateApptrayIcon(ShortCutModel model) {
        SQLiteStatement stmt = null;
        try {
            stmt = mDb.compileStatement("UPDATE shortcuts SET "
                    + "icon=? "
                    + "WHERE personaId=? and "
                    + "packageName=? and "
                    + "shortcutName=?");
            if (model.icon == null)
                stmt.bindNull(1);
            else
                stmt.bindBlob(1, flattenBitmap(model.icon));
            stmt.bindLong(2, model.personaId);
            if (model.packageName == null)
                stmt.bindNull(3);
            else
                stmt.bindString(3, model.packageName);
            if (model.shortcutName == null)
                stmt.bindNull(4);
            else
                stmt.bindString(4, model.shortcutName);
            stmt.execute();
        } catch (SQLException e) {
            Log.w(TAG, "Problem while updateApptrayIcon", e);
        } finally {
            if (stmt != null) stmt.close();
        }
        KnoxLog.d(TAG, model.personaId + " updateApptrayIcon :  packageName= " + model.packageName + " shortcutName= " + model.shortcutName);
        return -1;
    }

    /**
     * With no where clause this sets the icon of every row in the table to NULL, for all personas;
     * fixDB relies on it to remove oversized blobs before rereading.
     */
    public void clearAllIcons() {
        ContentValues cv = new ContentValues();
        cv.put("icon", (byte[]) null);
        int count = mDb.update("shortcuts", cv, null, null);
        KnoxLog.d(TAG, " clearAllIcons. count=" + count);
    }

    /**
     * Inserts one row with every column except _id, which AUTOINCREMENT assigns starting at 1, and
     * returns the new row id from executeInsert; a caught SQLException leaves the result at 0.
     */
    public long createShortcutInDB(ShortCutModel model) {
        SQLiteStatement stmt = null;
        long result = 0;
        try {
            stmt = mDb.compileStatement("INSERT INTO shortcuts ( "
                    + "personaId,"
                    + "packageName,"
                    + "shortcutName,"
                    + "intent,"
                    + "contentIntent,"
                    + "commandType,"
                    + "uri,"
                    + "listOrder,"
                    + "icon,"
                    + "badgeCount,"
                    + "appName,"
                    + "removeableFlag ) "
                    + "VALUES ( ?,?,?,?,?,?,?,?,?,?,?,? ) ");

            stmt.bindLong(1, model.personaId);

            if (model.packageName == null)
                stmt.bindNull(2);
            else
                stmt.bindString(2, model.packageName);

            if (model.shortcutName == null)
                stmt.bindNull(3);
            else
                stmt.bindString(3, model.shortcutName);

            if (model.intent == null)
                stmt.bindNull(4);
            else
                stmt.bindString(4, model.intent);

            if (model.contentIntent == null)
                stmt.bindNull(5);
            else
                stmt.bindString(5, model.contentIntent);

            if (model.commandType == null)
                stmt.bindNull(6);
            else
                stmt.bindString(6, model.commandType);

            if (model.uri == null)
                stmt.bindNull(7);
            else
                stmt.bindString(7, model.uri);

            // listOrder is taken from model.order as is; this method neither picks a free slot nor
            // renumbers other rows.
            stmt.bindLong(8, model.order);

            if (model.icon != null)
                stmt.bindBlob(9, flattenBitmap(model.icon));
            else
                stmt.bindNull(9);

            stmt.bindLong(10, model.badgeCount);

            if (model.appName == null)
                stmt.bindNull(11);
            else
                stmt.bindString(11, model.appName);

            stmt.bindLong(12, model.removeableFlag);

            result = stmt.executeInsert();
        } catch (SQLException e) {
            Log.w(TAG, "Problem while createShortcut2", e);
        } finally {
            if (stmt != null) stmt.close();
        }
        KnoxLog.d(TAG, " createShortcutInDB result =  " + result);
        return result;
    }
}
