/*
 * Keeps an SQLite table of shortcut rows, keyed by persona (user) id, and gives the rest of the
 * app insert, update, delete, query and reordering operations on it through one shared instance.
 * getInstance creates that instance and calls open, which builds the SQLiteOpenHelper and caches a
 * writable connection in mDb; every other method uses mDb, so nothing here works before a
 * successful getInstance. Icons travel as Bitmaps in ShortCutModel, are stored as PNG blobs and
 * are decoded again when rows are read. Drag-and-drop reordering reads the active rows into
 * allShortcutList, records the source and destination positions in two instance fields, shifts
 * orders in memory and then writes back only the affected range. A corruption handler deletes an
 * unhealthy database file and ends the process, and the TEST_ methods copy the database file to
 * and from external storage.
 */
package com.samsung.knox.securefolder.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Most reads, counts, removals and reorders consider only rows whose commandType is NULL or
 * 'EXIST'. Rows with any other commandType are returned to callers only through
 * fetchAllShortcuts(int, String) and fetchAllShortcutsWithCommandType.
 */
public class KnoxSetupWizardDbHelper {
    private static final String DATABASE_NAME = "KnoxFolderContainer.db";
    /**
     * Passed to SQLiteOpenHelper. Raising it makes the helper call onUpgrade on existing files,
     * and that method only logs, so a version bump by itself leaves the schema unchanged.
     */
    static final int DATABASE_VERSION = 6;
    private static final String TAG = "KnoxSetupWizardDbHelper";
    /**
     * Rebuilt by getAllShortcutFromDb on each reOrderAfterDrop, and left holding that call's rows
     * with their recomputed orders.
     */
    public ArrayList<ShortCutModel> allShortcutList;
    /**
     * Set by open from getWritableDatabase. Every query and update in this class runs on this
     * connection, so it must not be used before open.
     */
    private SQLiteDatabase mDb;
    private DatabaseHelper mDbHelper;

    // On corruption the database file is deleted if it fails the integrity check, then the process is killed.
    private DatabaseErrorHandler mDbErrorHander = new DatabaseErrorHandler() {
        @Override
        public void onCorruption(SQLiteDatabase database) {
            // Stays false if the first integrity check throws, which sends the handler down the
            // delete path.
            boolean isDatabaseIntegrityOk = false;
            try {
                isDatabaseIntegrityOk = database.isDatabaseIntegrityOk();
            } catch (IllegalStateException e) {
                Log.e(KnoxSetupWizardDbHelper.TAG, "onCorruption. " + Log.getStackTraceString(e));
            }
            try {
                // flag1 is the first check's result and flag2 is the negation of a second check;
                // both are logged together before the connection is closed.
                StringBuilder append = new StringBuilder().append("flag1=").append(isDatabaseIntegrityOk).append(" flag2=");
                boolean isdb = !database.isDatabaseIntegrityOk();
                Log.e(KnoxSetupWizardDbHelper.TAG, append.append(isdb).toString());
                database.close();
            } catch (SQLException | IllegalStateException e2) {
                Log.e(KnoxSetupWizardDbHelper.TAG, "onCorruption. " + Log.getStackTraceString(e2));
            }
            // Only a file that failed the check is deleted. A file that passed is kept, but the
            // process is still killed below.
            if (!isDatabaseIntegrityOk) {
                Log.e(KnoxSetupWizardDbHelper.TAG, "DB is corrupt.");
                // SQLiteDatabase.deleteDatabase removes the file together with its journal, -shm
                // and -wal companions. The next open therefore finds nothing, and
                // DatabaseHelper.onCreate rebuilds an empty shortcuts table.
                boolean deleted = SQLiteDatabase.deleteDatabase(new File(database.getPath()));
                // Before the process ends, records the current user id as text under the
                // APP_INFO_FROM_PKG key, with the flag true.
                PrefsUtils.savePreference(KnoxSetupWizardDbHelper.this.mContext, "APP_INFO_FROM_PKG", Integer.toString(UserHandleWrapper.semGetMyUserId()), true);
                try {
                    // A short pause between the delete and the kill. An interruption only prints
                    // its trace and does not stop the kill.
                    Thread.sleep(50);
                } catch (InterruptedException e3) {
                    e3.printStackTrace();
                }
                Log.e(KnoxSetupWizardDbHelper.TAG, "DB deleted. " + deleted);
            }
            Log.e(KnoxSetupWizardDbHelper.TAG, "Database killing process");
            // Reached on every path, so a corruption callback always ends the process, whichever
            // branch was taken above.
            Process.killProcess(Process.myPid());
        }
    };
    /**
     * The application context from getInstance. It is used to open the database, by the corruption
     * handler for preferences, and by the TEST_ backup and restore paths.
     */
    private final Context mContext;

    /**
     * Holds the single opened helper. It is null until an open succeeds and is guarded by the
     * class lock in getInstance.
     */
    private static KnoxSetupWizardDbHelper instance = null;
    /**
     * Positions within allShortcutList of the dragged row and of its drop target.
     * getAllShortcutFromDb sets them, and reOrderList and reOrderAfterDrop read them. Because this
     * is shared state on the singleton, concurrent reorders would overwrite each other's values.
     */
    int sourceListIndex = 0;
    int destListIndex = 0;

    /**
     * Opens KnoxFolderContainer.db at DATABASE_VERSION with the class's corruption handler. The
     * file is created on the first getWritableDatabase, and onCreate then builds the table.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context, DatabaseErrorHandler errorHandler) {
            super(context, KnoxSetupWizardDbHelper.DATABASE_NAME, (SQLiteDatabase.CursorFactory) null, KnoxSetupWizardDbHelper.DATABASE_VERSION, errorHandler);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            KnoxSetupWizardDbHelper.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Logs only. No table is dropped or altered, so existing rows and schema survive a
            // version change despite the wording of the message.
            Log.w(KnoxSetupWizardDbHelper.TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        }
    }

    /**
     * Private so that instances come only from getInstance. It stores the context and does not
     * open the database.
     */
    private KnoxSetupWizardDbHelper(Context context) {
        this.mContext = context;
    }

    /**
     * This column order fixes the indices used by getShortcutInfo, 0 for _id through 12 for
     * removeableFlag, because the queries pass null columns and get every column in table order. A
     * new column must go at the end to keep those indices. Without IF NOT EXISTS, this statement
     * throws SQLException when the table already exists.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE shortcuts (_id INTEGER PRIMARY KEY AUTOINCREMENT,personaId INTEGER,packageName TEXT,shortcutName TEXT,intent TEXT,contentIntent TEXT,commandType TEXT,uri TEXT,listOrder INTEGER,icon BLOB,badgeCount INTEGER,appName TEXT,removeableFlag INTEGER)");
    }

    /**
     * Each call builds a new helper and replaces mDb. getWritableDatabase creates or opens the
     * file and may throw SQLiteFullException, which getInstance catches.
     */
    public void open() throws SQLException {
        this.mDbHelper = new DatabaseHelper(this.mContext, this.mDbErrorHander);
        this.mDb = this.mDbHelper.getWritableDatabase();
    }

    /**
     * Closes the helper's connection. mDb still refers to that connection, so later calls need
     * open to run again.
     */
    public void close() {
        this.mDbHelper.close();
    }

    /**
     * The class lock ensures the instance is created at most once, even with concurrent callers,
     * and only the application context is stored. If open fails because the disk is full, a long
     * Toast (duration 1) is shown on the caller's context, instance stays null and null is
     * returned; the next call tries again. Other exceptions from open propagate to the caller.
     */
    public static KnoxSetupWizardDbHelper getInstance(Context context) {
        synchronized (KnoxSetupWizardDbHelper.class) {
            if (instance == null) {
                KnoxSetupWizardDbHelper helper = new KnoxSetupWizardDbHelper(context.getApplicationContext());
                try {
                    helper.open();
                    instance = helper;
                } catch (SQLiteFullException e) {
                    Log.e(TAG, "getInstance failed. " + Log.getStackTraceString(e));
                    Toast.makeText(context, context.getString(R.string.error_msg_not_enough_memory_title) + "\n" + context.getString(R.string.error_msg_not_enough_memory_space_text, context.getString(R.string.app_real_name)), 1).show();
                }
            }
        }
        return instance;
    }

    /**
     * Binds the twelve columns in table order, with listOrder taken from item.order and the icon
     * as PNG bytes, and returns the new row id. An SQLException is logged and yields 0; any other
     * throwable closes the statement and is rethrown.
     */
    public long createShortcutInDB(ShortCutModel item) {
        long resultCode = 0;
        SQLiteStatement statement = null;
        try {
            try {
                statement = this.mDb.compileStatement("INSERT INTO shortcuts ( personaId,packageName,shortcutName,intent,contentIntent,commandType,uri,listOrder,icon,badgeCount,appName,removeableFlag ) VALUES ( ?,?,?,?,?,?,?,?,?,?,?,? ) ");
                statement.bindLong(1, item.personaId);
                // Each nullable String is bound with bindNull when it is null, because bindString
                // does not accept null.
                if (item.packageName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, item.packageName);
                }
                if (item.shortcutName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, item.shortcutName);
                }
                if (item.intent == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, item.intent);
                }
                if (item.contentIntent == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, item.contentIntent);
                }
                if (item.commandType == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, item.commandType);
                }
                if (item.uri == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, item.uri);
                }
                statement.bindLong(8, item.order);
                if (item.icon != null) {
                    statement.bindBlob(9, flattenBitmap(item.icon));
                } else {
                    statement.bindNull(9);
                }
                statement.bindLong(10, item.badgeCount);
                if (item.appName == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, item.appName);
                }
                statement.bindLong(12, item.removeableFlag);
                // executeInsert returns the row id of the inserted row, or -1 if no row was
                // inserted.
                resultCode = statement.executeInsert();
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                Log.w(TAG, "Problem while createShortcut2", e);
                if (statement != null) {
                    statement.close();
                }
            }
            KnoxLog.d(TAG, " createShortcutInDB result =  " + resultCode);
            return resultCode;
        } catch (Throwable th) {
            if (statement != null) {
                statement.close();
            }
            throw th;
        }
    }

    /**
     * A null type is matched with IS NULL because "=?" never matches NULL in SQL. Returns the
     * number of rows deleted across all personas.
     */
    public int deleteShortcuts(String commandType) {
        if (commandType == null) {
            return this.mDb.delete("shortcuts", "commandType IS NULL", null);
        }
        return this.mDb.delete("shortcuts", "commandType=?", new String[]{commandType});
    }

    /**
     * Sets commandType on every row of the table. count holds the row count of the last update and
     * stays -1 when the table is empty or the cursor is null. All updates run inside one
     * transaction, so an SQLException rolls them back, and the method returns whatever count held
     * at that moment.
     */
    public int setCommandType(String commandType) {
        int count = -1;
        Cursor cursor = null;
        ContentValues initialValues = new ContentValues();
        try {
            cursor = this.mDb.query("shortcuts", null, null, null, null, null, "_id");
            if (cursor == null) {
                return -1;
            }
            this.mDb.beginTransaction();
            // The update has no WHERE clause, so each pass rewrites all rows. With three rows, the
            // table is updated three times and count ends at 3.
            while (cursor.moveToNext()) {
                initialValues.put("commandType", commandType);
                count = this.mDb.update("shortcuts", initialValues, null, null);
            }
            this.mDb.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.e(TAG, "setCommandType() " + ex.getMessage());
        } finally {
            if (this.mDb.inTransaction()) {
                this.mDb.endTransaction();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns one persona's rows whose commandType equals this value exactly (NULL included),
     * sorted by listOrder. fetchShortcutsFromCursorInternal closes the cursor.
     */
    public ArrayList<ShortCutModel> fetchAllShortcutsWithCommandType(int personaId, String commandType) {
        Cursor cursor = fetchAllShortcuts(personaId, commandType);
        ArrayList<ShortCutModel> data = fetchShortcutsFromCursorInternal(cursor);
        return data;
    }

    /**
     * personId is an int, so it is concatenated directly into the selection, while the commandType
     * string goes through a bound argument. The caller owns the returned cursor and must close it.
     */
    public Cursor fetchAllShortcuts(int personId, String commandType) {
        if (commandType == null) {
            String selection = "personaId=" + personId + " and commandType IS NULL";
            return this.mDb.query("shortcuts", null, selection, null, null, null, "listOrder");
        }
        String selection = "personaId=" + personId + " and commandType=?";
        return this.mDb.query("shortcuts", null, selection, new String[]{commandType}, null, null, "listOrder");
    }

    /**
     * Returns the active set: rows with commandType NULL or 'EXIST', including those with negative
     * listOrder, sorted by listOrder.
     */
    private Cursor fetchAllShortcuts(int personId) {
        String selection = "personaId=" + personId;
        return this.mDb.query("shortcuts", null, selection + " and ( commandType IS NULL or commandType='EXIST' )", null, null, null, "listOrder");
    }

    public ArrayList<ShortCutModel> fetchAllShortcutsForPersona(int personId) {
        Cursor cursor = fetchAllShortcuts(personId);
        ArrayList<ShortCutModel> data = fetchShortcutsFromCursorInternal(cursor);
        return data;
    }

    /**
     * A null cursor yields an empty list. SQLiteBlobTooBigException is raised when a row is too
     * large for the cursor window, and the icon is the only blob column. In that case the partial
     * list is dropped and replaced by fixDB's result, which is the current user's active set
     * whatever the original filter was. The cursor is closed on every path.
     */
    private ArrayList<ShortCutModel> fetchShortcutsFromCursorInternal(Cursor cursor) {
        ArrayList<ShortCutModel> data = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ShortCutModel item = getShortcutInfo(cursor);
                    data.add(item);
                }
            } catch (SQLiteBlobTooBigException e) {
                Log.e(TAG, "loadItemsFromDB. exception occurred.", e);
                data = fixDB(cursor.getPosition());
            } finally {
                cursor.close();
            }
        }
        return data;
    }

    // Drops all stored icons and reloads the shortcuts of the current user.
    private ArrayList<ShortCutModel> fixDB(int currentRow) {
        // currentRow is the cursor position where reading failed; it is only logged.
        Log.e(TAG, "fixDB. this database has a problem" + (" clear all icons and recreate. currentRow=" + currentRow));
        ArrayList<ShortCutModel> data = new ArrayList<>();
        int myUserId = UserHandleWrapper.semGetMyUserId();
        // Clears the icons in every row of every persona, so the retry below cannot hit an
        // oversized blob. Every item it returns has a null icon.
        clearAllIcons();
        // Uses the current user id, not the persona of the query that failed.
        Cursor c = fetchAllShortcuts(myUserId);
        if (c == null) {
            return data;
        }
        try {
            while (c.moveToNext()) {
                ShortCutModel item = getShortcutInfo(c);
                data.add(item);
                Log.d(TAG, "loadItemsFromDB. " + item);
            }
            return data;
        } finally {
            c.close();
        }
    }

    /**
     * Returns the active rows for one persona and package, sorted by listOrder; the cursor is
     * closed internally.
     */
    public ArrayList<ShortCutModel> fetchAllShortcutsByPkgForPersona(String pkg, int personId) {
        Cursor cursor = fetchAllShortcutsByPkg(pkg, personId);
        ArrayList<ShortCutModel> data = fetchShortcutsFromCursorInternal(cursor);
        return data;
    }

    private Cursor fetchAllShortcutsByPkg(String pkg, int personId) {
        // String.valueOf turns a null pkg into the text "null", so a null package matches only
        // rows whose packageName is that text.
        return this.mDb.query("shortcuts", null, "packageName=? and personaId=" + personId + " and ( commandType IS NULL or commandType='EXIST' )", new String[]{String.valueOf(pkg)}, null, null, "listOrder");
    }

    /**
     * Deletes by row id within the persona, then renumbers that persona's remaining ordered rows.
     * Returns the delete count, which is 0 when nothing matched; the renumbering runs either way.
     */
    public int deleteShortcut(int personId, long _id) {
        int result = this.mDb.delete("shortcuts", "personaId=" + personId + " and _id=" + _id, null);
        KnoxLog.d(TAG, "deleteShortcut / rowId= " + _id);
        reOrderAfterRemove(personId);
        return result;
    }

    public int removeShortcut(ShortCutModel item) {
        if (item == null) {
            return 0;
        }
        // Removes every active row of the package for that persona, whatever its shortcutName. A
        // null packageName becomes the text "null" through String.valueOf.
        int removeCount = this.mDb.delete("shortcuts", "personaId=" + item.personaId + " and packageName=? and ( commandType IS NULL or commandType='EXIST' )", new String[]{String.valueOf(item.packageName)});
        KnoxLog.d(TAG, item.personaId + " removeShortcut / packageName= " + item.packageName + " result: " + removeCount);
        return removeCount;
    }

    public int removeComponent(ShortCutModel item) {
        if (item == null) {
            return 0;
        }
        // Narrower than removeShortcut: the package and the shortcutName must both match, each
        // passed through String.valueOf.
        int removeCount = this.mDb.delete("shortcuts", "personaId=" + item.personaId + " and packageName=? and shortcutName=? and ( commandType IS NULL or commandType='EXIST' )", new String[]{String.valueOf(item.packageName), String.valueOf(item.shortcutName)});
        KnoxLog.d(TAG, item.personaId + " removeComponent / packageName= " + item.packageName + " className= " + item.shortcutName + " result: " + removeCount);
        return removeCount;
    }

    /**
     * Delegates to the helper, so open must have run first; mDbHelper is null before that.
     */
    public SQLiteDatabase getReadableDatabase() {
        return this.mDbHelper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return this.mDbHelper.getWritableDatabase();
    }

    /**
     * checkDuplicatedShortcut returns 0 when no active row has this persona, package and
     * shortcutName, so 0 != -1 means insert. Otherwise modifyShortcut rewrites the existing row
     * and 0 is returned instead of a row id. For example, a second call with the same three keys
     * returns 0 and leaves a single row.
     */
    public long createShortcut(ShortCutModel item) {
        if (item == null) {
            return 0L;
        }
        long rowId = 0;
        boolean idCnt = checkDuplicatedShortcut(item) != -1;
        if (idCnt) {
            rowId = createShortcutInDB(item);
        } else {
            modifyShortcut(item);
        }
        KnoxLog.d(TAG, item.personaId + " createShortcut / packageName= " + item.packageName + " rowId: " + rowId);
        return rowId;
    }

    /**
     * Inserts without the duplicate check, so restoring the same item twice gives two rows.
     */
    public long restoreShortcut(ShortCutModel item) {
        if (item == null) {
            return 0L;
        }
        long rowId = createShortcutInDB(item);
        KnoxLog.d(TAG, item.personaId + " restoreShortcut / packageName= " + item.packageName + " rowId: " + rowId);
        return rowId;
    }

    /**
     * Rewrites the rows matched by persona, package and shortcutName, leaving listOrder,
     * badgeCount and _id as stored. The WHERE clause has no commandType filter, so rows of any
     * type with those keys change. A null key bound in the WHERE clause matches nothing, because
     * "= NULL" is never true in SQL. An SQLException is logged and not rethrown.
     */
    public void modifyShortcut(ShortCutModel item) {
        SQLiteStatement statement = null;
        try {
            try {
                statement = this.mDb.compileStatement("UPDATE shortcuts SET personaId=?, packageName=?, shortcutName=?, intent=?, contentIntent=?, commandType=?, uri=?, icon=?, appName=?, removeableFlag=? WHERE personaId=? and packageName=? and shortcutName=?");
                statement.bindLong(1, item.personaId);
                if (item.packageName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, item.packageName);
                }
                if (item.shortcutName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, item.shortcutName);
                }
                if (item.intent == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, item.intent);
                }
                if (item.contentIntent == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, item.contentIntent);
                }
                if (item.commandType == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, item.commandType);
                }
                if (item.uri == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, item.uri);
                }
                if (item.icon == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindBlob(8, flattenBitmap(item.icon));
                }
                if (item.appName == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, item.appName);
                }
                statement.bindLong(10, item.removeableFlag);
                // Parameters 11 to 13 bind the keys again for the WHERE clause. They come from the
                // same item, so rows are found by the values being written.
                statement.bindLong(11, item.personaId);
                if (item.packageName == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, item.packageName);
                }
                if (item.shortcutName == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, item.shortcutName);
                }
                statement.execute();
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (SQLException e) {
                Log.w(TAG, "Problem while modifyShortcut", e);
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            }
            KnoxLog.d(TAG, item.personaId + " modifyShortcut / appName= " + item.appName);
        } catch (Throwable th) {
            if (statement != null) {
                statement.close();
            }
            throw th;
        }
    }

    /**
     * Changes only appName in rows matching the three keys, whatever their commandType. Failures
     * are logged, not thrown.
     */
    public void updateAppName(ShortCutModel item) {
        SQLiteStatement statement = null;
        try {
            try {
                statement = this.mDb.compileStatement("UPDATE shortcuts SET appName=? WHERE personaId=? and packageName=? and shortcutName=?");
                if (item.appName == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, item.appName);
                }
                statement.bindLong(2, item.personaId);
                if (item.packageName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, item.packageName);
                }
                if (item.shortcutName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, item.shortcutName);
                }
                statement.execute();
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (SQLException e) {
                Log.w(TAG, "Problem while updateAppName", e);
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            }
            KnoxLog.d(TAG, item.personaId + " updateAppName= " + item.appName + " packageName= " + item.packageName + " shortcutName= " + item.shortcutName);
        } catch (Throwable th) {
            if (statement != null) {
                statement.close();
            }
            throw th;
        }
    }

    /**
     * Reads columns by fixed index, which relies on the cursor coming from a full-column query on
     * shortcuts. A null or undecodable icon blob gives a null Bitmap.
     */
    public ShortCutModel getShortcutInfo(Cursor c) {
        ShortCutModel itemInfo = new ShortCutModel();
        itemInfo._id = c.getInt(0);
        itemInfo.personaId = c.getInt(1);
        itemInfo.packageName = c.getString(2);
        itemInfo.shortcutName = c.getString(3);
        itemInfo.intent = c.getString(4);
        itemInfo.contentIntent = c.getString(5);
        itemInfo.commandType = c.getString(6);
        itemInfo.uri = c.getString(7);
        itemInfo.order = c.getInt(8);
        itemInfo.icon = getBitmap(c.getBlob(9));
        itemInfo.badgeCount = c.getInt(10);
        itemInfo.appName = c.getString(11);
        itemInfo.removeableFlag = c.getInt(12);
        return itemInfo;
    }

    /**
     * Reads only _id, personaId and listOrder and skips the blob decode; the reorder code needs
     * nothing more.
     */
    public ShortCutModel getShortcutInfoforReorder(Cursor c) {
        ShortCutModel itemInfo = new ShortCutModel();
        itemInfo._id = c.getInt(0);
        itemInfo.personaId = c.getInt(1);
        itemInfo.order = c.getInt(8);
        return itemInfo;
    }

    /**
     * Counts the persona's active rows, including those with negative listOrder; a null cursor
     * gives 0. The second close is harmless, since closing a closed cursor does nothing.
     */
    public int getShortcutCount(int personaId) {
        Cursor cursor = null;
        int index = 0;
        try {
            cursor = this.mDb.query("shortcuts", new String[]{"count(0) "}, "personaId=" + personaId + " and ( commandType IS NULL or commandType='EXIST' )", null, null, null, null);
            if (cursor == null) {
                return 0;
            }
            if (cursor.moveToFirst()) {
                index = cursor.getInt(0);
            }
            cursor.close();
            KnoxLog.i(TAG, "getShortcutCount: " + index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return index;
    }

    /**
     * The same count, limited to rows with listOrder of 0 or more.
     */
    public int getShortcutCountWithoutHidden(int personaId) {
        Cursor cursor = null;
        int index = 0;
        try {
            cursor = this.mDb.query("shortcuts", new String[]{"count(0) "}, "listOrder>=0 and personaId=" + personaId + " and ( commandType IS NULL or commandType='EXIST' )", null, null, null, null);
            if (cursor == null) {
                return 0;
            }
            if (cursor.moveToFirst()) {
                index = cursor.getInt(0);
            }
            cursor.close();
            KnoxLog.i(TAG, "getShortcutCount: " + index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return index;
    }

    /**
     * coalesce turns the NULL max of an empty set into -1, so max + 1 gives 0 for a persona with
     * no ordered rows. -1 is also returned when the cursor is null. For example, orders 0, 1 and 4
     * give 4.
     */
    public int getMaxOrder(int personaId) {
        Cursor cursor = null;
        int index = -1;
        try {
            cursor = this.mDb.query("shortcuts", new String[]{"coalesce(max(listOrder), -1) "}, "personaId=" + personaId + " and listOrder>=0 and ( commandType IS NULL or commandType='EXIST' )", null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    index = cursor.getInt(0);
                }
                cursor.close();
                KnoxLog.i(TAG, "getShortcutCount: " + index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return index;
    }

    /**
     * Runs CREATE TABLE on the open connection and throws SQLException if the table already
     * exists.
     */
    public void createTable() {
        createTable(this.mDb);
    }

    // Returns -1 when a matching shortcut already exists, otherwise 0.
    public long checkDuplicatedShortcut(ShortCutModel tempItem) {
        // c stays 0 when the query throws SQLException, so a failed check reports no duplicate and
        // createShortcut goes on to insert.
        SQLiteStatement statement = null;
        long c = 0;
        try {
            try {
                statement = this.mDb.compileStatement("SELECT count(*) FROM shortcuts WHERE personaId=? and packageName=? and shortcutName=? and ( commandType IS NULL or commandType='EXIST' )");
                statement.bindLong(1, tempItem.personaId);
                if (tempItem.packageName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, tempItem.packageName);
                }
                if (tempItem.shortcutName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, tempItem.shortcutName);
                }
                // simpleQueryForLong reads the single count(*) value. The result is then collapsed
                // to 0 or -1, so callers never see the actual count.
                c = statement.simpleQueryForLong();
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                Log.w(TAG, "Problem while checkDuplicatedShortcut", e);
                if (statement != null) {
                    statement.close();
                }
            }
            KnoxLog.d(TAG, tempItem.personaId + " checkDuplicatedShortcut / packageName= " + tempItem.packageName + " idCnt: " + c);
            return c == 0 ? c : -1L;
        } catch (Throwable th) {
            if (statement != null) {
                statement.close();
            }
            throw th;
        }
    }

    private byte[] flattenBitmap(Bitmap bitmap) {
        // Sizes the buffer at four bytes per pixel, the uncompressed ARGB size, and the stream
        // grows if needed. For example, a 48x48 icon reserves 9216 bytes.
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            // PNG is lossless, so the quality argument 100 has no effect. flush and close do
            // nothing on a ByteArrayOutputStream, and toByteArray still works after close. Returns
            // null only on IOException.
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
     * Adds the icon only when one is present, so a null bitmap leaves the column out of the values
     * instead of clearing it.
     */
    private void writeBitmap(ContentValues values, Bitmap bitmap) {
        if (bitmap != null) {
            byte[] data = flattenBitmap(bitmap);
            values.put("icon", data);
        }
    }

    /**
     * BitmapFactory.decodeByteArray returns null for bytes it cannot decode, so a damaged blob
     * yields an item without an icon.
     */
    private Bitmap getBitmap(byte[] blobToBitmap) {
        Bitmap bitmap = null;
        if (blobToBitmap != null) {
            bitmap = BitmapFactory.decodeByteArray(blobToBitmap, 0, blobToBitmap.length);
        }
        return bitmap;
    }

    /**
     * Rewrites listOrder for one persona's active rows that have a non-negative order, using each
     * row's position in a list built in listOrder order, all in one transaction. Rows with
     * negative order keep their value. An SQLException is logged and the transaction is rolled
     * back.
     */
    public void reOrderAfterRemove(int personaId) {
        ArrayList<ShortCutModel> allApptray = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.mDb.query("shortcuts", null, "listOrder>=0 and personaId=" + personaId + " and ( commandType IS NULL or commandType='EXIST' )", null, null, null, "listOrder");
            if (cursor != null && cursor.getCount() > 0) {
                this.mDb.beginTransaction();
                while (cursor.moveToNext()) {
                    ShortCutModel item = getShortcutInfoforReorder(cursor);
                    allApptray.add(item);
                    // The position is the item's index in allApptray, looked up just after the
                    // item is appended. Each row gets its own update inside the open transaction.
                    updateShortCutOrder(item, allApptray.indexOf(item));
                }
                this.mDb.setTransactionSuccessful();
            }
        } catch (SQLException ex) {
            KnoxLog.d(TAG, "error in reOrderAfterRemove() " + ex);
            Log.e(TAG, "Exception : " + ex.getMessage());
        } finally {
            if (this.mDb.inTransaction()) {
                this.mDb.endTransaction();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * First checks that the row exists for that persona, then writes position as listOrder; no
     * matching row means no update. The value is put as text, and SQLite stores it as an integer
     * because of the column's INTEGER affinity.
     */
    public void updateShortCutOrder(ShortCutModel itemInfo, int position) {
        Cursor cursor = null;
        // _id is compared with a quoted value. SQLite applies the column's numeric affinity before
        // comparing, so '12' matches row 12.
        String whereClause = "_id='" + itemInfo._id + "' and personaId=" + itemInfo.personaId;
        try {
            cursor = this.mDb.query("shortcuts", null, whereClause, null, null, null, "_id");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    values.put("listOrder", "" + position);
                    this.mDb.update("shortcuts", values, whereClause, null);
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
     * Moves row rowIdSource to the position of rowIdDest among the persona's ordered active rows.
     * Example with positions 0 to 4, source at 1 and dest at 3: reOrderList gives the source order
     * 3 and the rows at 2 and 3 orders 1 and 2. updateShortCutDb(1,3) then writes 3, 1 and 2 to
     * those three rows and leaves positions 0 and 4 as stored. The three steps share
     * allShortcutList and the two index fields, so they must run in this order.
     */
    public void reOrderAfterDrop(long rowIdSource, long rowIdDest, int personaId) {
        KnoxLog.i(TAG, "Time:" + System.currentTimeMillis());
        getAllShortcutFromDb(rowIdSource, rowIdDest, personaId);
        KnoxLog.i(TAG, "Time:" + System.currentTimeMillis());
        reOrderList();
        KnoxLog.i(TAG, "Time:" + System.currentTimeMillis());
        // The smaller and larger of the two indices bound the only positions whose order changes.
        int minOrder = this.sourceListIndex >= this.destListIndex ? this.destListIndex : this.sourceListIndex;
        int maxOrder = this.sourceListIndex <= this.destListIndex ? this.destListIndex : this.sourceListIndex;
        updateShortCutDb(minOrder, maxOrder);
        KnoxLog.i(TAG, "Time:" + System.currentTimeMillis());
    }

    /**
     * Loads the ordered active rows and sets each item's in-memory order to its position; nothing
     * is written back here. Stored orders with gaps, such as 0, 3 and 7, are treated as 0, 1 and
     * 2. Each index field is set only when a matching _id is found, so an id not in the list
     * leaves the value from an earlier call.
     */
    private void getAllShortcutFromDb(long rowIdSource, long rowIdDest, int personaId) {
        if (this.allShortcutList != null) {
            this.allShortcutList.clear();
        }
        this.allShortcutList = new ArrayList<>();
        int order = 0;
        Cursor cursor = null;
        try {
            try {
                cursor = this.mDb.query("shortcuts", null, "listOrder>=0 and personaId=" + personaId + " and ( commandType IS NULL or commandType='EXIST' )", null, null, null, "listOrder");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        ShortCutModel itemInfo = getShortcutInfoforReorder(cursor);
                        this.allShortcutList.add(itemInfo);
                        setShortCutOrder(itemInfo, order);
                        if (itemInfo._id == rowIdSource) {
                            this.sourceListIndex = order;
                        }
                        if (itemInfo._id == rowIdDest) {
                            this.destListIndex = order;
                        }
                        order++;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                KnoxLog.d(TAG, "error in getAllShortcutFromDb() " + e);
                Log.e(TAG, "Exception : " + e.getMessage());
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Changes only the object; the database is untouched.
     */
    private void setShortCutOrder(ShortCutModel itemInfo, int order) {
        itemInfo.order = order;
    }

    // Moves the source item to the destination position and shifts the items in between by one.
    private void reOrderList() {
        // A forward move decrements the order of the rows after the source, up to and including
        // the destination. A backward move (the second branch) increments the rows from the
        // destination up to just before the source. For example, source 3 and dest 1 give the
        // source order 1 and the rows at 1 and 2 orders 2 and 3. With equal indices, only the
        // source's own order is reassigned, to itself.
        if (this.sourceListIndex < this.destListIndex) {
            // The destination's order is read before the loop changes it, so the source takes the
            // destination's old order.
            this.allShortcutList.get(this.sourceListIndex).order = this.allShortcutList.get(this.destListIndex).order;
            for (int index = this.sourceListIndex + 1; index <= this.destListIndex; index++) {
                ShortCutModel item = this.allShortcutList.get(index);
                item.order--;
            }
            return;
        }
        this.allShortcutList.get(this.sourceListIndex).order = this.allShortcutList.get(this.destListIndex).order;
        for (int index = this.destListIndex; index < this.sourceListIndex; index++) {
            ShortCutModel item = this.allShortcutList.get(index);
            item.order++;
        }
    }

    /**
     * Writes the orders for positions startIndex to endIndex only, capped at the list size,
     * matching rows by _id inside one transaction. An SQLException rolls back every write of this
     * call. One ContentValues is reused, because each pass overwrites the same key.
     */
    private void updateShortCutDb(int startIndex, int endIndex) {
        ContentValues values = new ContentValues();
        try {
            this.mDb.beginTransaction();
            int size = this.allShortcutList.size();
            for (int index = startIndex; index <= endIndex && index < size; index++) {
                ShortCutModel item = this.allShortcutList.get(index);
                values.put("listOrder", String.valueOf(item.order));
                this.mDb.update("shortcuts", values, "_id=?", new String[]{String.valueOf(item._id)});
            }
            this.mDb.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.e(TAG, "updateShortCutDb() " + ex.getMessage());
        } finally {
            if (this.mDb.inTransaction()) {
                this.mDb.endTransaction();
            }
        }
    }

    /**
     * Replaces only the icon in rows with the three keys, whatever their commandType; a null icon
     * clears it. Returns -1 whether or not a row matched or the update failed.
     */
    public int updateApptrayIcon(ShortCutModel item) {
        SQLiteStatement statement = null;
        try {
            try {
                statement = this.mDb.compileStatement("UPDATE shortcuts SET icon=? WHERE personaId=? and packageName=? and shortcutName=?");
                if (item.icon == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindBlob(1, flattenBitmap(item.icon));
                }
                statement.bindLong(2, item.personaId);
                if (item.packageName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, item.packageName);
                }
                if (item.shortcutName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, item.shortcutName);
                }
                statement.execute();
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (SQLException e) {
                Log.w(TAG, "Problem while updateApptrayIcon", e);
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            }
            KnoxLog.d(TAG, item.personaId + " updateApptrayIcon :  packageName= " + item.packageName + " shortcutName= " + item.shortcutName);
            return -1;
        } catch (Throwable th) {
            if (statement != null) {
                statement.close();
            }
            throw th;
        }
    }

    /**
     * A null byte[] stores SQL NULL. The update has no WHERE clause, so every row of every persona
     * loses its icon.
     */
    public void clearAllIcons() {
        ContentValues values = new ContentValues();
        values.put("icon", (byte[]) null);
        int count = this.mDb.update("shortcuts", values, null, null);
        KnoxLog.d(TAG, " clearAllIcons. count=" + count);
    }

    /**
     * Copies only the main database file, without its -wal or -shm files, to the root of external
     * storage, deleting any earlier copy first. Errors are printed and the streams closed; an
     * IOException from those closes propagates.
     */
    public void TEST_backupDataBase() throws IOException {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // getDataDir plus /databases/ is where SQLiteOpenHelper places the file by default for
            // this context.
            String mPath = this.mContext.getDataDir().getAbsolutePath() + "/databases/" + DATABASE_NAME;
            String mPath2 = Environment.getExternalStorageDirectory() + "/" + DATABASE_NAME;
            inputStream = new FileInputStream(mPath);
            new File(mPath2).delete();
            outputStream = new FileOutputStream(mPath2);
            byte[] buf = new byte[1024];
            while (true) {
                // read returns -1 at end of file, which ends the loop. Each chunk is at most 1024
                // bytes.
                int len = inputStream.read(buf);
                if (len <= 0) {
                    break;
                }
                outputStream.write(buf, 0, len);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    // Copies the database back from external storage, randomly corrupting some chunks.
    public void TEST_restoreDataBase() throws IOException {
        // Copies in the opposite direction to TEST_backupDataBase and deletes the live file before
        // writing. For about one chunk in twenty (probability 0.05 per 1024-byte read), bytes 0, 3
        // and 5 are set to 1 before the chunk is written.
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            String mPath = this.mContext.getDataDir().getAbsolutePath() + "/databases/" + DATABASE_NAME;
            String mPath2 = Environment.getExternalStorageDirectory() + "/" + DATABASE_NAME;
            inputStream = new FileInputStream(mPath2);
            new File(mPath).delete();
            outputStream = new FileOutputStream(mPath);
            byte[] buf = new byte[1024];
            while (true) {
                int len = inputStream.read(buf);
                if (len <= 0) {
                    break;
                }
                // For example, a 100 KiB file is read in 100 chunks, so about 5 of them are
                // altered on average.
                if (Math.random() < 0.05d) {
                    buf[0] = 1;
                    buf[3] = 1;
                    buf[5] = 1;
                    Log.d(TAG, "wrong bytes.");
                }
                outputStream.write(buf, 0, len);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    /**
     * Copies the database and its -shm and -wal files from external storage into the app's
     * databases directory. File.delete succeeds on a directory only when it is empty, and
     * TEST_copy deletes each target file itself before writing it.
     */
    public static void TEST_copyFromSd(Context context) throws IOException {
        try {
            Log.d(TAG, "TEST_copyFromSd");
            String mDbPath = context.getDataDir().getAbsolutePath() + "/databases/";
            String mSdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            new File(mDbPath).delete();
            TEST_copy(mSdPath + DATABASE_NAME, mDbPath + DATABASE_NAME);
            TEST_copy(mSdPath + "KnoxFolderContainer.db-shm", mDbPath + "KnoxFolderContainer.db-shm");
            TEST_copy(mSdPath + "KnoxFolderContainer.db-wal", mDbPath + "KnoxFolderContainer.db-wal");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the target, then copies in chunks of up to 1024 bytes. A missing source or a write
     * error is printed and both streams are closed; any failure while closing is printed too, so
     * nothing is thrown.
     */
    private static void TEST_copy(String from, String to) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            new File(to).delete();
            Log.d(TAG, "copy from=" + from + " to=" + to);
            inputStream = new FileInputStream(from);
            outputStream = new FileOutputStream(to);
            byte[] buf = new byte[1024];
            while (true) {
                int len = inputStream.read(buf);
                if (len <= 0) {
                    break;
                }
                outputStream.write(buf, 0, len);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }
}
