/*
 * Keeps per-user shortcut rows (package, component name, intents, list order, PNG icon, badge
 * count, app name, removable flag) in one SQLite table and offers insert, update, delete, query,
 * count and reordering operations on it. getInstance opens the database once per process through
 * the nested SQLiteOpenHelper, whose onCreate and onUpgrade build or step-migrate the table; the
 * other instance methods then share the mDb handle. Most reads and writes treat rows whose
 * commandType is NULL or 'EXIST' as the live set and split them by listOrder: values of 0 and up
 * form the visible sequence, and negative values are kept apart. Removing a row compacts the
 * visible orders. A drag-and-drop move runs three private steps in a fixed order that share
 * allShortcutList and the two index fields.
 */
package com.samsung.knox.securefolder.foldercontainer.db;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.UserHandle;
import android.util.Log;
import android.widget.Toast;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.PrefsUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Instance methods other than the static schema helpers assume open() has succeeded, because they
 * use mDb directly.
 */
public class KnoxSetupWizardDbHelper {

	private static final String TAG = "KnoxSetupWizardDbHelper";
	private static final String DATABASE_NAME = "KnoxFolderContainer.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion;
	 * the stepped migrations there reach only 6.
	 */
	static final int DATABASE_VERSION = 6;

	private final Context mContext;
	/**
	 * Set by open() and used by nearly every instance method; it is null until open() runs.
	 */
	private SQLiteDatabase mDb;
	private DatabaseHelper mDbHelper;

	/**
	 * Guarded by the class lock in getInstance. It stays null if the first open fails, so the next
	 * getInstance call tries again.
	 */
	private static KnoxSetupWizardDbHelper instance = null;

	// On corruption, deletes the corrupted DB if its integrity check fails and kills the process.
	private DatabaseErrorHandler mDbErrorHander = new DatabaseErrorHandler() {
		@Override
		public void onCorruption(SQLiteDatabase db) {
			// flag1 holds the integrity result and stays false when the first check throws
			// IllegalStateException, which sends the database to deletion below; flag2 is only
			// logged.
			boolean flag1 = false, flag2 = false;
			try {
				flag1 = db.isDatabaseIntegrityOk();
			} catch (IllegalStateException ignoreEx) {
				Log.e(TAG, "onCorruption. " + Log.getStackTraceString(ignoreEx));
			}

			try {
				flag2 = !db.isDatabaseIntegrityOk();
				Log.e(TAG, "flag1=" + flag1 + " flag2=" + flag2);
				db.close();
			} catch (SQLException | IllegalStateException ignoreEx) {
				Log.e(TAG, "onCorruption. " + Log.getStackTraceString(ignoreEx));
			}

			if (!flag1) {
				Log.e(TAG, "DB is corrupt.");
				// SQLiteDatabase.deleteDatabase removes the main file together with its journal,
				// -shm and -wal files, and reports whether anything was deleted.
				boolean deleteResult = SQLiteDatabase.deleteDatabase(new File(db.getPath()));
				// Records the current user id in preferences under the key APP_INFO_FROM_PKG
				// before the process ends.
				PrefsUtils.savePreference(mContext, "APP_INFO_FROM_PKG", Integer.toString(UserHandleWrapper.semGetMyUserId()), true);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Log.e(TAG, "DB deleted. " + deleteResult);
			}
			Log.e(TAG, "Database killing process");
			// Reached whether or not the integrity check passed, so a corruption report ends the
			// process. When the file was deleted, the next open creates a fresh table through
			// onCreate.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	};

	/**
	 * Opens KnoxFolderContainer.db at DATABASE_VERSION and passes corruption reports to
	 * mDbErrorHander; the schema work is done by the static outer methods.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context, DatabaseErrorHandler dbErrorHander) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION, dbErrorHander);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			// Migrations are chained, and each step adds one column. For example, going from 3 to
			// 6 runs To4, To5 and To6 in that order, adding badgeCount, appName and
			// removeableFlag. A target version outside the listed cases leaves the table as it is.
			if (oldVersion == 3) {
				if (newVersion == 4) {
					alterTableTo4(db);
				} else if (newVersion == 5) {
					alterTableTo4(db);
					alterTableTo5(db);
				} else if (newVersion == 6) {
					alterTableTo4(db);
					alterTableTo5(db);
					alterTableTo6(db);
				}
			} else if (oldVersion == 4) {
				if (newVersion == 5) {
					alterTableTo5(db);
				} else if (newVersion == 6) {
					alterTableTo5(db);
					alterTableTo6(db);
				}
			} else if (oldVersion == 5) {
				if (newVersion == 6) {
					alterTableTo6(db);
				}
			} else {
				// Any stored version other than 3, 4 or 5 loses every row, and the table is
				// rebuilt with the full current schema.
				dropTable(db);
				onCreate(db);
			}
		}
	}

	/**
	 * Private, so instances come only from getInstance.
	 */
	private KnoxSetupWizardDbHelper(Context context) {
		mContext = context;
	}

	/**
	 * Each alterTableToN appends one column and leaves existing rows with NULL in it. Applied in
	 * version order, the three new columns land at positions 10, 11 and 12, which match
	 * FIELD_BADGECOUNT, FIELD_APPNAME and FIELD_REMOVEABLEFLAG.
	 */
	public static void alterTableTo6(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE shortcuts ADD COLUMN removeableFlag INTEGER");
	}

	public static void alterTableTo4(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE shortcuts ADD COLUMN badgeCount INTEGER");
	}

	public static void alterTableTo5(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE shortcuts ADD COLUMN appName TEXT");
	}

	/**
	 * Drops the table with all its rows; IF EXISTS keeps the statement from failing when the table
	 * is absent.
	 */
	public static void dropTable(SQLiteDatabase db){
		String droptable = "DROP TABLE IF EXISTS " + Tables.SHORTCUTS;
		db.execSQL(droptable);
	}

	/**
	 * The column order here is what the FIELD_ indexes in ShortCutField assume when cursors are
	 * read by position. AUTOINCREMENT keeps SQLite from reusing the _id of a deleted row.
	 */
	public static void createTable(SQLiteDatabase db) {
		String createConferenceTableSQL = "CREATE TABLE " + Tables.SHORTCUTS + " (" +
				ShortCutField._id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
				ShortCutField.personaId + " INTEGER," +
				ShortCutField.packageName + " TEXT," +
				ShortCutField.shortcutName + " TEXT," +
				ShortCutField.intent + " TEXT," +
				ShortCutField.contentIntent + " TEXT," +
				ShortCutField.commandType + " TEXT," +
				ShortCutField.uri + " TEXT," +
				ShortCutField.order + " INTEGER," +
				ShortCutField.icon + " BLOB," +
				ShortCutField.badgeCount + " INTEGER," +
				ShortCutField.appName + " TEXT," +
				ShortCutField.removeableFlag + " INTEGER)";
		db.execSQL(createConferenceTableSQL);
	}

	//---opens the database---
	public void open() throws SQLException{
		// Creating the helper does not touch the file. getWritableDatabase creates or upgrades it
		// and can throw, for example SQLiteFullException when storage is full.
		mDbHelper = new DatabaseHelper(mContext, mDbErrorHander);
		mDb = mDbHelper.getWritableDatabase();
	}

	//---closes the database---
	public void close(){
		// Closes the database opened by open(). instance is not cleared, so getInstance keeps
		// returning this object.
		mDbHelper.close();
	}

	// Get instance of Database
	public static KnoxSetupWizardDbHelper getInstance(Context context) {

		// The class lock makes the null check and the assignment one step, so concurrent first
		// calls open at most one helper.
		synchronized (KnoxSetupWizardDbHelper.class) {

			if (instance == null) {
				// The application context is kept, not the caller's own context.
				KnoxSetupWizardDbHelper dbHelper = new KnoxSetupWizardDbHelper(context.getApplicationContext());
				try {
					dbHelper.open();
					instance = dbHelper;
				} catch(SQLiteFullException ex) {
					Log.e(TAG, "getInstance failed. " + Log.getStackTraceString(ex));
					String error = context.getString(R.string.error_msg_not_enough_memory_title);
					error += "\n" + context.getString(R.string.error_msg_not_enough_memory_space_text, context.getString(R.string.app_real_name));
					Toast.makeText(context, error, Toast.LENGTH_LONG).show();
				}
			}
		}
		return instance;
	}

	//---insert a shortcut2 into the table---
	public long createShortcutInDB(ShortCutModel mModel){
		// Returns the new _id, or 0 when compiling or executing throws an SQLException; the
		// statement is closed either way.
		long rowInsert = 0;
	    SQLiteStatement createSc = null;
	    try{
	    	createSc = mDb.compileStatement(
	    			"INSERT INTO " +
	    			Tables.SHORTCUTS +
	    			" ( "		+
	    				ShortCutField.personaId + "," +
						ShortCutField.packageName + "," +
						ShortCutField.shortcutName + "," +
						ShortCutField.intent + "," +
						ShortCutField.contentIntent + "," +
						ShortCutField.commandType + "," +
						ShortCutField.uri + "," +
						ShortCutField.order + "," +
						ShortCutField.icon + "," +
						ShortCutField.badgeCount + "," +
						ShortCutField.appName + "," +
						ShortCutField.removeableFlag	+
	    			" ) VALUES ( " +
	    			" ?," +
	    			" ?," +
	    			" ?," +
	    			" ?," +
	    			" ?," +
	    			" ?," +
	    			" ?," +
	    			" ?," +
	    			" ?," +
	    			" ?," +
	    			" ?," +
	    			" ? ) ");
	    	// Bind positions are 1-based and _id is left out of the column list, so
	    	// FIELD_PERSONAID (1) through FIELD_REMOVEABLEFLAG (12) line up with the twelve
	    	// placeholders in order.
	    	createSc.bindLong(ShortCutField.FIELD_PERSONAID, mModel.personaId);
			// Null text fields are bound as SQL NULL because bindString does not accept null.
			if(mModel.packageName == null) {
				createSc.bindNull(ShortCutField.FIELD_PACKAGENAME);
			} else {
				createSc.bindString(ShortCutField.FIELD_PACKAGENAME, mModel.packageName);
			}
			if(mModel.shortcutName == null) {
				createSc.bindNull(ShortCutField.FIELD_SHORTCUTNAME);
			} else {
				createSc.bindString(ShortCutField.FIELD_SHORTCUTNAME, mModel.shortcutName);
			}
			if(mModel.intent == null) {
				createSc.bindNull(ShortCutField.FIELD_INTENT);
			} else {
				createSc.bindString(ShortCutField.FIELD_INTENT, mModel.intent);
			}
			if(mModel.contentIntent == null) {
				createSc.bindNull(ShortCutField.FIELD_CONTENTINTENT);
			} else {
				createSc.bindString(ShortCutField.FIELD_CONTENTINTENT, mModel.contentIntent);
			}
			if(mModel.commandType == null) {
				createSc.bindNull(ShortCutField.FIELD_COMMANDTYPE);
			} else {
				createSc.bindString(ShortCutField.FIELD_COMMANDTYPE, mModel.commandType);
			}
			if(mModel.uri == null) {
				createSc.bindNull(ShortCutField.FIELD_URI);
			} else {
				createSc.bindString(ShortCutField.FIELD_URI, mModel.uri);
			}
			createSc.bindLong(ShortCutField.FIELD_ORDER, mModel.order);
			if(mModel.icon != null) {
				// Icons are stored as the PNG bytes produced by flattenBitmap.
				byte[] iconBytes = flattenBitmap(mModel.icon);
				createSc.bindBlob(ShortCutField.FIELD_ICON, iconBytes);
			} else {
				createSc.bindNull(ShortCutField.FIELD_ICON);
			}
			createSc.bindLong(ShortCutField.FIELD_BADGECOUNT, mModel.badgeCount);
			if(mModel.appName == null) {
				createSc.bindNull(ShortCutField.FIELD_APPNAME);
			} else {
				createSc.bindString(ShortCutField.FIELD_APPNAME, mModel.appName);
			}
			createSc.bindLong(ShortCutField.FIELD_REMOVEABLEFLAG, mModel.removeableFlag);
			rowInsert = createSc.executeInsert();
	    } catch (SQLException e) {
	        Log.w(TAG, "Problem while createShortcut2", e);
	    } finally {
	        if (createSc != null) {
	        	createSc.close();
	        }
	    }
	    KnoxLog.d(TAG, " createShortcutInDB result =  " + rowInsert);
		return rowInsert;
	}

	//---deletes all shortcuts with the given command type---
	public int deleteShortcuts(String cmmdType){
		// A null command type has to become IS NULL because commandType=? never matches NULL. For
		// example, null deletes the rows that have no command type, and 'EXIST' deletes only the
		// rows marked EXIST. Returns the number of rows removed.
		String ext = "";
		String[] args = null;
		if (cmmdType == null) {
			ext = ShortCutField.commandType + " IS NULL";
		} else {
			ext = ShortCutField.commandType + "=?";
			args = new String[] { cmmdType };
		}
		return mDb.delete(Tables.SHORTCUTS, ext, args);
	}

	// Sets the command type of every shortcut in the table.
	public int setCommandType( final String cmmdType ){
		// Stays -1 when the table is empty or the query throws; otherwise it ends as the row count
		// of the last update.
		int result = -1;
		Cursor shortcutCursor = null;

		try {
			shortcutCursor = mDb.query( Tables.SHORTCUTS, null, null, null, null, null, ShortCutField._id );
			if ( shortcutCursor != null ) {
				// Each cursor row triggers an update with no WHERE clause, so every row in the
				// table gets cmmdType. The transaction commits all the passes together.
				mDb.beginTransaction();
				while ( shortcutCursor.moveToNext() ) {
					ContentValues modifyValues = new ContentValues();
					modifyValues.put( ShortCutField.commandType, cmmdType );
					result = mDb.update( Tables.SHORTCUTS, modifyValues, null, null );
				}
				mDb.setTransactionSuccessful();
			}

		} catch ( SQLException e ) {
			Log.e( TAG, "setCommandType() "+e.getMessage() );
		} finally {
			// endTransaction would throw if no transaction had begun. Without
			// setTransactionSuccessful, the updates made so far roll back.
			if ( mDb.inTransaction() )
				mDb.endTransaction();
			if ( shortcutCursor != null )
				shortcutCursor.close();
		}
		return result;
	}

	//---retrieves specific shortcut2(s)---
	public Cursor fetchAllShortcuts( int personaId, String cmmdType ){
		// Uses the same NULL handling as deleteShortcuts but also filters by persona and ignores
		// listOrder. Rows come sorted by listOrder, negative values first, and the caller must
		// close the cursor.
		String ext = "";
		String[] args = null;
		if (cmmdType == null) {
			ext = ShortCutField.personaId + "=" + personaId + " and " +
					ShortCutField.commandType + " IS NULL" ;
		} else {
			ext = ShortCutField.personaId + "=" + personaId + " and " +
					ShortCutField.commandType + "=?";
			args = new String[] { cmmdType };
		}


 		return mDb.query(Tables.SHORTCUTS, null, ext, args, null, null,
				ShortCutField.order);
	}
	
	//---retrieves all the shortcut2(s)---
	public Cursor fetchAllShortcuts( int personaId ){
 		// Returns every live row of the persona, visible and negative-order alike, in ascending
 		// listOrder; the caller owns the cursor.
 		return mDb.query(Tables.SHORTCUTS, null, 
 				ShortCutField.personaId+ "=" + personaId + " and ( " + 
 				ShortCutField.commandType + " IS NULL or "+ ShortCutField.commandType + "=" + "'EXIST'" + " )", 
					null, null, null,
	 				ShortCutField.order);
	}

	//---retrieves all the shortcut2(s) that are not hidden---
	public Cursor fetchAllShortcutsWithoutHideApps( int personaId ){
 		// listOrder >= 0 limits the result to the visible sequence, so orders 0, 1 and 2 are
 		// included and -1 is not.
 		return mDb.query(Tables.SHORTCUTS, null,
				ShortCutField.order + ">=0" + " and " + ShortCutField.personaId+ "=" + personaId + " and ( " +
						ShortCutField.commandType + " IS NULL or "+ ShortCutField.commandType + "=" + "'EXIST'" + " )",
					null, null, null,
	 				ShortCutField.order);
	}

	//---retrieves the hidden shortcut2(s)---
	public Cursor fetchAllShortcutsHideApps( int personaId ){
		// Among live rows, the complement of fetchAllShortcutsWithoutHideApps: only negative
		// listOrder values.
		return mDb.query(Tables.SHORTCUTS, null,
				ShortCutField.order + "<0" + " and " + ShortCutField.personaId + "=" + personaId + " and ( " +
						ShortCutField.commandType + " IS NULL or " + ShortCutField.commandType + "=" + "'EXIST'" + " )",
				null, null, null,
				ShortCutField.order);
	}
	//---retrieves specific shortcut2(s) by package name---
	public Cursor fetchAllShortcutsByPkg( String pkgName, int personaId ){
		String ext = ShortCutField.packageName + "=?" + " and " + 
				 	 ShortCutField.personaId + "=" + personaId + " and ( " +
					 ShortCutField.commandType + " IS NULL or "+
				 	 ShortCutField.commandType + "=" + "'EXIST'" + " )";
		// String.valueOf turns a null pkgName into the text "null", so a null name matches only
		// rows whose packageName is that literal text.
		return mDb.query(Tables.SHORTCUTS, null, ext, new String[] { String.valueOf(pkgName) }, null, null,
				ShortCutField.order);
	}

	//---deletes a particular shortcut2---
	public int deleteShortcut(int personaId, long rowId){
		// Matches both persona and row id, so an id that belongs to another persona deletes
		// nothing.
		String ext = ShortCutField.personaId + "=" + personaId + " and " +
				 	 ShortCutField._id + "=" + rowId;		
		 int res = mDb.delete(Tables.SHORTCUTS, ext, null);
		 KnoxLog.d(TAG, "deleteShortcut / rowId= " + rowId);

		 // Runs even when res is 0. It renumbers the persona's visible rows so no gap is left; for
		 // example, orders 0, 1, 2, 3 with 2 removed become 0, 1, 2.
		 reOrderAfterRemove(personaId);
		 return res;
	}
	
	//---removes a particular application---
	public int removeShortcut(ShortCutModel mModel)
	{
		// For a null model, the table is not touched and 0 is returned. Otherwise every live row
		// of the package for that persona is deleted, across all its component names.
		long res = 0;
		if(mModel != null) {
			String ext = ShortCutField.personaId + "=" + mModel.personaId + " and " +
				 	 ShortCutField.packageName + "=?" + " and ( " +
					 ShortCutField.commandType + " IS NULL or "+
				 	 ShortCutField.commandType + "=" + "'EXIST'" + " )";
		
			res = mDb.delete(Tables.SHORTCUTS, ext, new String[] { String.valueOf(mModel.packageName) });
			KnoxLog.d(TAG,""+mModel.personaId+" removeShortcut / packageName= "+mModel.packageName+" result: "+res);
		}

		return (int)res;
	}

	public int removeComponent(ShortCutModel mModel){
		long res = 0;
		if(mModel != null) {
			// Narrower than removeShortcut because shortcutName must match too, so only one
			// component of the package goes. Unlike deleteShortcut, neither method renumbers
			// listOrder.
			String ext = ShortCutField.personaId + "=" + mModel.personaId + " and " +
							ShortCutField.packageName + "=?" + " and " +
							ShortCutField.shortcutName + "=?" + " and ( " +
							ShortCutField.commandType + " IS NULL or " +
							ShortCutField.commandType + "=" + "'EXIST'" + " )";

			res = mDb.delete(Tables.SHORTCUTS, ext,
					new String[] { String.valueOf(mModel.packageName), String.valueOf(mModel.shortcutName) });
			KnoxLog.d(TAG, "" + mModel.personaId + " removeComponent / packageName= " + mModel.packageName + " className= " + mModel.shortcutName + " result: " + res);
		}

		return (int)res;

	}
	//---deletes all shortcut2(s) of a persona---
	public int removeShortcuts(int personaId)
	{
		// Persona 0 is refused and reported as zero rows deleted. For any other id, every row of
		// that persona is removed, whatever its command type or order.
		if(personaId == 0) {
			return 0;
		}
		String ext = ShortCutField.personaId + "=" + personaId;
		return mDb.delete(Tables.SHORTCUTS, ext, null);
	}

	// ---get a readable version of the database---
	public SQLiteDatabase getReadableDatabase() {
		// Both accessors go through the helper, which hands back its already open connection once
		// open() has run.
		return this.mDbHelper.getReadableDatabase();
	}

	// ---get a writable version of the database---
	public SQLiteDatabase getWritableDatabase() {
		return this.mDbHelper.getWritableDatabase();
	}

	//---add or update a shortcut2---
	/* 
		Returns the inserted row ID, or 0 if the shortcut already existed and was updated
	*/ 
	public long createShortcut(ShortCutModel mModel)
	{
		// checkDuplicatedShortcut gives -1 when a live row with the same persona, package and
		// component exists, and 0 otherwise. So 0 leads to an insert and -1 to modifyShortcut, and
		// in the update case 0 is returned.
		long rowid = 0;
		if(mModel == null) {
			return 0;
		}

		// If it was already added before, update it instead of inserting.
		if ( checkDuplicatedShortcut( mModel ) != -1 ){
			// New row: the model's order and badgeCount are written as given.
			rowid = createShortcutInDB(mModel);
		} else {
			// Existing row: modifyShortcut rewrites most columns but leaves listOrder and
			// badgeCount alone, so a re-added shortcut keeps its position and badge.
			modifyShortcut(mModel);
		}
							

		KnoxLog.d(TAG, ""+mModel.personaId+" createShortcut / packageName= "+mModel.packageName+" rowId: "+rowid);

		return rowid;
	}

	public long createShortcut(ContentValues newvalues){
		// Inserts raw ContentValues with no duplicate check; SQLiteDatabase.insert returns -1 on
		// failure instead of throwing.
		long rowid = mDb.insert(Tables.SHORTCUTS, null, newvalues);
		return rowid;
	}

	public long restoreShortcut(ShortCutModel mModel){
		long rowid = 0;
		if(mModel == null) {
			return 0;
		}
		// Always inserts and skips the duplicate check that createShortcut makes, so restoring the
		// same model twice gives two rows.
		rowid = createShortcutInDB(mModel);
		KnoxLog.d(TAG, mModel.personaId + " restoreShortcut / packageName= " + mModel.packageName + " rowId: " + rowid);
		return rowid;
	}

	// update a shortcut2
	public void modifyShortcut(ShortCutModel mModel) {
		SQLiteStatement updateSc = null;
		try {
			// Rows are matched by persona, package and component name, the same key that
			// checkDuplicatedShortcut counts. There is no commandType filter, though, so matching
			// rows of every command type are rewritten.
			updateSc = mDb.compileStatement("UPDATE "  + Tables.SHORTCUTS +
					" SET " +
					ShortCutField.personaId	 + "=?, " +
					// Values to update
					ShortCutField.packageName	 + "=?, " +
					ShortCutField.shortcutName + "=?, " +
					ShortCutField.intent 	    + "=?, " +
					ShortCutField.contentIntent + "=?, " +
					ShortCutField.commandType  + "=?, " +
					ShortCutField.uri          + "=?, " +
					ShortCutField.icon          + "=?, " +
					ShortCutField.appName          + "=?, " +
					ShortCutField.removeableFlag          + "=? " +
					// updateWhereClause
					" WHERE " +
					ShortCutField.personaId + "=? and " +
					ShortCutField.packageName	+ "=? and " +
					ShortCutField.shortcutName	+ "=?" );
			// The key fields are bound twice: at positions 1 to 3 as the new values, and at 11 to
			// 13 in the WHERE clause. The key therefore stays the same.
			updateSc.bindLong(1, mModel.personaId);
			// Values to update
			if(mModel.packageName == null) {
				updateSc.bindNull(2);
			} else {
				updateSc.bindString(2, mModel.packageName);
			}
			if(mModel.shortcutName == null) {
				updateSc.bindNull(3);
			} else {
				updateSc.bindString(3, mModel.shortcutName);
			}
			if(mModel.intent == null) {
				updateSc.bindNull(4);
			} else {
				updateSc.bindString(4, mModel.intent);
			}
			if(mModel.contentIntent == null) {
				updateSc.bindNull(5);
			} else {
				updateSc.bindString(5, mModel.contentIntent);
			}
			if(mModel.commandType == null) {
				updateSc.bindNull(6);
			} else {
				updateSc.bindString(6, mModel.commandType);
			}
			if(mModel.uri == null) {
				updateSc.bindNull(7);
			} else {
				updateSc.bindString(7, mModel.uri);
			}
			if(mModel.icon == null) {
				updateSc.bindNull(8);
			} else {
				byte[] iconBytes = flattenBitmap(mModel.icon);
				updateSc.bindBlob(8, iconBytes);
			}
			if(mModel.appName == null) {
				updateSc.bindNull(9);
			} else {
				updateSc.bindString(9, mModel.appName);
			}
			updateSc.bindLong(10, mModel.removeableFlag);

			updateSc.bindLong(11, mModel.personaId);
			if(mModel.packageName == null) {
				updateSc.bindNull(12);
			} else {
				updateSc.bindString(12, mModel.packageName);
			}
			if(mModel.shortcutName == null) {
				updateSc.bindNull(13);
			} else {
				updateSc.bindString(13, mModel.shortcutName);
			}
			updateSc.execute();
		} catch(SQLException e) {
			Log.w(TAG, "Problem while modifyShortcut", e);
		} finally {
			if (updateSc != null) {
				updateSc.close();
			}
		}
		KnoxLog.d(TAG, ""+mModel.personaId+" modifyShortcut / appName= "+mModel.appName);
	}

	public void updateBadgeCount(ShortCutModel mModel) {
		SQLiteStatement updateSc = null;
		try {
			// Changes only badgeCount on rows that match the model's persona, package and
			// component name. A missing row changes nothing and raises no error.
			updateSc = mDb.compileStatement("UPDATE "  + Tables.SHORTCUTS +
											" SET " +
											ShortCutField.badgeCount	 + "=? " +
											// updateWhereClause
											" WHERE " +
											ShortCutField.personaId + "=? and " +
											ShortCutField.packageName	+ "=? and " +
											ShortCutField.shortcutName	+ "=?" );
			updateSc.bindLong(1, mModel.badgeCount);
			updateSc.bindLong(2, mModel.personaId);
			if(mModel.packageName == null) {
				updateSc.bindNull(3);
			} else {
				updateSc.bindString(3, mModel.packageName);
			}
			if(mModel.shortcutName == null) {
				updateSc.bindNull(4);
			} else {
				updateSc.bindString(4, mModel.shortcutName);
			}
			updateSc.execute();
		} catch(SQLException e) {
			Log.w(TAG, "Problem while updateBadgeCount", e);
		} finally {
			if (updateSc != null) {
				updateSc.close();
			}
		}
		KnoxLog.d(TAG, ""+mModel.personaId+" updateBadgeCount= "+mModel.badgeCount+" packageName= "+mModel.packageName+" shortcutName= "+mModel.shortcutName);
	}

	public void updateAppName(ShortCutModel mModel) {
		SQLiteStatement updateSc = null;
		try {
			updateSc = mDb.compileStatement("UPDATE "  + Tables.SHORTCUTS +
											" SET " +
											ShortCutField.appName	 + "=? " +
											// updateWhereClause
											" WHERE " +
											ShortCutField.personaId + "=? and " +
											ShortCutField.packageName	+ "=? and " +
											ShortCutField.shortcutName	+ "=?" );
			// Uses the same key as updateBadgeCount; a null appName clears the stored name.
			if(mModel.appName == null) { 
				updateSc.bindNull(1);
			} else {
				updateSc.bindString(1, mModel.appName);
			}
			updateSc.bindLong(2, mModel.personaId);
			if(mModel.packageName == null) {
				updateSc.bindNull(3);
			} else {
				updateSc.bindString(3, mModel.packageName);
			}
			if(mModel.shortcutName == null) {
				updateSc.bindNull(4);
			} else {
				updateSc.bindString(4, mModel.shortcutName);
			}
			updateSc.execute();
		} catch(SQLException e) {
			Log.w(TAG, "Problem while updateAppName", e);
		} finally {
			if (updateSc != null) {
				updateSc.close();
			}
		}
		KnoxLog.d(TAG, ""+mModel.personaId+" updateAppName= "+mModel.appName+" packageName= "+mModel.packageName+" shortcutName= "+mModel.shortcutName);
	}

	 
	//---gets a particular shortcut2---
 	public ShortCutModel getShortcutInfo(Cursor c) {
 		// Reads columns by fixed position, so the cursor must come from a full-row query (null
 		// projection) on the table as createTable lays it out. The fetch methods above return such
 		// cursors.
 		ShortCutModel mModel = new ShortCutModel();
		mModel._id				= c.getInt(ShortCutField.FIELD_ROWID);
		mModel.personaId		= c.getInt(ShortCutField.FIELD_PERSONAID);
		mModel.packageName		= c.getString(ShortCutField.FIELD_PACKAGENAME);
		mModel.shortcutName		= c.getString(ShortCutField.FIELD_SHORTCUTNAME);
		mModel.intent 			= c.getString(ShortCutField.FIELD_INTENT);
		mModel.contentIntent 	= c.getString(ShortCutField.FIELD_CONTENTINTENT);
		mModel.commandType	 	= c.getString(ShortCutField.FIELD_COMMANDTYPE);
		mModel.uri		 		= c.getString(ShortCutField.FIELD_URI);
       	mModel.order	 		= c.getInt(ShortCutField.FIELD_ORDER);
    	// A NULL icon blob gives a null bitmap through getBitmap.
    	mModel.icon				= getBitmap(c.getBlob(ShortCutField.FIELD_ICON));
    	mModel.badgeCount          = c.getInt(ShortCutField.FIELD_BADGECOUNT);
    	mModel.appName          = c.getString(ShortCutField.FIELD_APPNAME);
		mModel.removeableFlag = c.getInt(ShortCutField.FIELD_REMOVEABLEFLAG);

       	return mModel;
	}

 	/**
 	 * Fills only _id, personaId and order, which is all the reordering code reads; the other
 	 * fields keep ShortCutModel's defaults.
 	 */
 	public ShortCutModel getShortcutInfoforReorder(Cursor c) {
 		ShortCutModel mModel = new ShortCutModel();
		mModel._id				= c.getInt(ShortCutField.FIELD_ROWID);
		mModel.personaId		= c.getInt(ShortCutField.FIELD_PERSONAID);
       	mModel.order	 		= c.getInt(ShortCutField.FIELD_ORDER);
       	return mModel;
	}
		
	public int getShortcutCount( int personaId ) {
		int result = 0;
		Cursor mCount = null;
		try {
			// count(0) counts every row that matches the live filter, whether its order is visible
			// or negative. 0 is returned when no cursor comes back.
			mCount = mDb.query(Tables.SHORTCUTS, new String[] { "count(0) " },
					ShortCutField.personaId + "=" + personaId + " and ( " +
					ShortCutField.commandType + " IS NULL or " +  ShortCutField.commandType + "=" + "'EXIST'" + " )",
					null, null, null, null);
			if (mCount == null) {
				return 0;
			}
			if (mCount.moveToFirst()) {
				result = mCount.getInt(0);
			}
			mCount.close();
			KnoxLog.i(TAG, "getShortcutCount: " + result);
		} finally {
			if (mCount != null) {
				mCount.close();
			}
		}
		return result;
	}

	public int getShortcutCountWithoutHidden( int personaId ){
		int result = 0;
		Cursor mCount = null;
		try {
			// The same count, restricted to listOrder >= 0.
			mCount = mDb.query(Tables.SHORTCUTS, new String[] { "count(0) " },
					ShortCutField.order + ">=0" + " and " + ShortCutField.personaId +
							"=" + personaId + " and ( " +
							ShortCutField.commandType + " IS NULL or " +  ShortCutField.commandType + "=" + "'EXIST'" + " )",
					null, null, null, null);
			if (mCount == null) {
				return 0;
			}
			if (mCount.moveToFirst()) {
				result = mCount.getInt(0);
			}
			mCount.close();
			KnoxLog.i(TAG, "getShortcutCount: " + result);
		} finally {
			if (mCount != null) {
				mCount.close();
			}
		}
		return result;
	}

	public int getMaxOrder( int personaId ){
		int result = -1;
		Cursor mCount = null;
		try {
			// coalesce turns the empty-set max into -1. With visible live orders 0, 1 and 4 the
			// result is 4; with none it is -1.
			mCount = mDb.query(Tables.SHORTCUTS, new String[] { "coalesce(max(listOrder), -1) " },
					ShortCutField.personaId + "=" + personaId +
					" and " + ShortCutField.order + ">=0" +
					" and ( " +
					ShortCutField.commandType + " IS NULL or " +  ShortCutField.commandType + "=" + "'EXIST'" + " )",
					null, null, null, null);
			// A null cursor also yields -1.
			if (mCount == null) {
				return result;
			}
			if (mCount.moveToFirst()) {
				result = mCount.getInt(0);
			}
			mCount.close();
			KnoxLog.i(TAG, "getShortcutCount: " + result);
		} finally {
			if (mCount != null) {
				mCount.close();
			}
		}
		return result;
	}

	/**
	 * Unlike the one-argument overload, counts rows whose commandType equals cmmdType exactly,
	 * with null meaning IS NULL, regardless of listOrder.
	 */
	public int getShortcutCount( int userId, String cmmdType ){
 		int result = 0;
		String ext = "";
		String[] args = null;
		if (cmmdType == null) {
			ext = ShortCutField.personaId + "=" + userId + " and " +
					 ShortCutField.commandType + " IS NULL" ;
		} else {
			ext = ShortCutField.personaId + "=" + userId + " and " +
					 ShortCutField.commandType + "=?";
			args = new String[] { cmmdType };
		}
		
		Cursor mCount = null;

		try {
			mCount = mDb.query(Tables.SHORTCUTS, new String[] { "count(0) " }, ext, args, null, null, null);
			if (mCount == null) {
				return 0;
			}
			if (mCount.moveToFirst()) {
				result = mCount.getInt(0);
			}
			mCount.close();
			KnoxLog.i(TAG, "getShortcutCount : " + result + " / " + cmmdType);
		} finally {
			if (mCount != null) {
				mCount.close();
			}
		}

		return result;
	} 	

	//drop table
	public void dropTable(){
		// Instance forms of the static schema helpers that act on mDb. dropTable followed by
		// createTable empties the table and gives it the current schema.
		dropTable(mDb);
	}
		
	public void createTable(){
		createTable(mDb);
	}

    // Returns -1 if the shortcut already exists, otherwise 0.
    public long checkDuplicatedShortcut(ShortCutModel model) {
    	SQLiteStatement existCheck = null;
    	long idCnt = 0;
    	try{
    		// simpleQueryForLong reads the single count value. Any nonzero count, for example 2,
    		// collapses to -1. A count of 0, which is also the result after an SQLException, means
    		// there is no live duplicate.
    		existCheck = mDb.compileStatement( 
    			"SELECT count(*) " +
				"FROM " +Tables.SHORTCUTS + " " +
				"WHERE " + 
					ShortCutField.personaId + "=? and "+
	 				ShortCutField.packageName + "=? and " +
	 				ShortCutField.shortcutName + "=? and ( " +
	 				ShortCutField.commandType + " IS NULL or " +
	 				ShortCutField.commandType + "=" + "'EXIST'" + " )");
    		existCheck.bindLong(1, model.personaId);
    		if(model.packageName == null) {
    			existCheck.bindNull(2);
    		} else {
    			existCheck.bindString(2, model.packageName);
    		}
    		if(model.shortcutName == null) {
    			existCheck.bindNull(3);
    		} else {
    			existCheck.bindString(3, model.shortcutName);
    		}
			idCnt = existCheck.simpleQueryForLong();
    	} catch (SQLException e){
    		Log.w(TAG, "Problem while checkDuplicatedShortcut", e);
    	} finally {
    		if (existCheck != null) {
    			existCheck.close();
    		}
	    }
    	KnoxLog.d(TAG,""+model.personaId+" checkDuplicatedShortcut / packageName= "+model.packageName+" idCnt: "+idCnt);

    	if ( idCnt != 0 )
    		idCnt = -1;

    	return idCnt;
    }

	byte[] flattenBitmap(Bitmap bitmap) {
		// PNG is lossless, so Bitmap.compress ignores this quality value.
		final int ICON_COMPRESSION_QUALITY = 100;
		// Presizes the buffer to the uncompressed ARGB size. For example, a 96 by 96 icon reserves
		// 96 * 96 * 4 = 36864 bytes, and the stream still grows if it needs to.
		int size = bitmap.getWidth() * bitmap.getHeight() * 4;
		ByteArrayOutputStream out = new ByteArrayOutputStream(size);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG,
			ICON_COMPRESSION_QUALITY, out);
			out.flush();
			out.close();
			return out.toByteArray();
		} catch (IOException e) {
			KnoxLog.w("Favorite", "Could not write icon");
			return null;
		}
	}

	/**
	 * Puts the icon under the icon column as PNG bytes. A null bitmap leaves values unchanged, so
	 * it does not clear an existing icon.
	 */
	public void writeBitmap(ContentValues values, Bitmap bitmap) {
		if (bitmap != null) {
			byte[] data = flattenBitmap(bitmap);
			values.put(ShortCutField.icon, data);
		}
	}

	Bitmap getBitmap(byte[] data) {
		Bitmap bitmap = null;
		if (data != null) {
			// BitmapFactory.decodeByteArray returns null for bytes it cannot decode, so the
			// resulting icon can be null even when data is not.
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		return bitmap;
	}


	
	/**
	 * Reads the persona's visible live rows in ascending listOrder and rewrites each order to its
	 * list position inside one transaction. For example, 0, 2, 5 become 0, 1, 2, and the relative
	 * order is kept.
	 */
	public void reOrderAfterRemove(int personaId){
		ArrayList<ShortCutModel> shortcutOrderList = new ArrayList<ShortCutModel>();
		Cursor c = null;
		ShortCutModel scModel = null;

		try {
			c = mDb.query( Tables.SHORTCUTS, null,
					ShortCutField.order + ">=0" + " and " + ShortCutField.personaId + "=" + personaId +
							" and ( " +
							ShortCutField.commandType + " IS NULL or " + ShortCutField.commandType + "=" + "'EXIST'" + " )",
					null, null, null, ShortCutField.order);

			// An empty result skips the transaction entirely.
			if (c != null && c.getCount() > 0) {
				mDb.beginTransaction();
				while (c.moveToNext()) {
					scModel = getShortcutInfoforReorder(c);
					shortcutOrderList.add(scModel);
					// indexOf relies on ShortCutModel.equals; with distinct entries it returns the
					// index just appended.
					int i = shortcutOrderList.indexOf(scModel);
					updateShortCutOrder(scModel, i);
				}
				mDb.setTransactionSuccessful();
			}
		} catch (SQLException  e){
			KnoxLog.d(TAG, "error in reOrderAfterRemove() "+ e);
			Log.e(TAG, "Exception : " + e.getMessage());
		} finally {
			// If an SQLException occurred, the transaction is still unmarked, so endTransaction
			// rolls back every order already rewritten.
			if ( mDb.inTransaction() )
				mDb.endTransaction();
			if (c != null)
				c.close();
		}

	}

	// Sets the list order of the given shortcut
	public void updateShortCutOrder(ShortCutModel mModel, int i)
	{
		// The quoted _id still matches because SQLite applies the column's INTEGER affinity to the
		// text before comparing.
		String ext = ShortCutField._id + "=" + "'" + mModel._id + "'" + " and " +
			 	 ShortCutField.personaId + "=" + mModel.personaId;

		Cursor c = null;
		try {
			// The lookup only confirms that the row exists; if it does not, nothing is written.
			c = mDb.query(Tables.SHORTCUTS, null, ext, null, null, null, ShortCutField._id);
			if(c != null) {
				if(c.moveToFirst()) {
					ContentValues modifyValues = new ContentValues();
					// i is passed as text and stored as an integer through the listOrder column's
					// INTEGER affinity.
					modifyValues.put(ShortCutField.order, ""+i);
					mDb.update( Tables.SHORTCUTS, modifyValues, ext, null );
				}
				c.close();
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Each FIELD_ value serves two purposes. It is the 0-based index in a full-row cursor and also
	 * the 1-based placeholder in createShortcutInDB's insert. That works because _id sits at 0 and
	 * is left out of the insert.
	 */
	public static class ShortCutField {
		public static final String _id              		= "_id";
		public static final String personaId               = "personaId";
		public static final String packageName              = "packageName";
		public static final String shortcutName      		= "shortcutName";
		public static final String intent                   = "intent";
		public static final String contentIntent            = "contentIntent";
		public static final String commandType      		= "commandType";
  		public static final String uri 						= "uri";
  		/**
  		 * The column is named listOrder because ORDER is an SQL keyword. getMaxOrder spells
  		 * listOrder out literally.
  		 */
  		public static final String order 					= "listOrder";
  		public static final String icon 					= "icon";  		
  		public static final String badgeCount 					= "badgeCount";
  		public static final String appName 					= "appName";
  		public static final String removeableFlag = "removeableFlag";

  		/**
  		 * These values must follow the column order in createTable, so a new column has to be
  		 * appended in both places.
  		 */
  		public static final int FIELD_ROWID 			= 0;
  		public static final int FIELD_PERSONAID 		= 1;
  		public static final int FIELD_PACKAGENAME		= 2;
  		public static final int FIELD_SHORTCUTNAME		= 3;
  		public static final int FIELD_INTENT 			= 4;
  		public static final int FIELD_CONTENTINTENT 	= 5;  		
  		public static final int FIELD_COMMANDTYPE 		= 6;
  		public static final int FIELD_URI 				= 7;
  		public static final int FIELD_ORDER 			= 8;
  		public static final int FIELD_ICON 				= 9;
  		public static final int FIELD_BADGECOUNT 		= 10;
  		public static final int FIELD_APPNAME 		= 11;
  		public static final int FIELD_REMOVEABLEFLAG = 12;
	}

	// Shortcut Table
	public interface Tables {
		public static final String SHORTCUTS = "shortcuts";
	}
	
	// below code for rearranging favourite apps
	int sourceListIndex;
    int destListIndex;
    /**
     * State shared by reOrderAfterDrop's steps. getAllShortcutFromDb fills this list and sets both
     * indexes, reOrderList changes orders inside the list, and updateShortCutDb writes a slice
     * back.
     */
    public ArrayList<ShortCutModel> allShortcutList;

	 /**
	  * sourceID and destID are row _id values, not positions. Only the entries between the two
	  * indexes, inclusive, change order, so only that slice is written; for example, dropping
	  * index 4 onto 1 rewrites indexes 1 to 4.
	  */
	 public void reOrderAfterDrop(long sourceID, long destID, int personaId) {
		 KnoxLog.i(TAG, "Time:" + System.currentTimeMillis());
		 getAllShortcutFromDb( sourceID, destID, personaId );
		 KnoxLog.i(TAG, "Time:" + System.currentTimeMillis());
		 reOrderList();
		 KnoxLog.i(TAG, "Time:" + System.currentTimeMillis());
		 int from = (sourceListIndex < destListIndex) ? sourceListIndex : destListIndex;
		 int to = (sourceListIndex > destListIndex) ? sourceListIndex : destListIndex;
		 updateShortCutDb(from, to);
		 KnoxLog.i(TAG, "Time:" + System.currentTimeMillis());
	}

	// Get all ShortcutModel from DB and fill the List and set the the list index of source/destination ShortcutModel.
    private void getAllShortcutFromDb( long sourceID, long destID, int personaId ) {
        // Clearing before replacing also empties any list that other code still holds from the
        // previous call.
        if (allShortcutList != null) allShortcutList.clear();

        allShortcutList =  new ArrayList<ShortCutModel>();

        Cursor c = null;
        int order = 0;
        ShortCutModel currentShortCutModel;

        try {
            // Same visible live filter as reOrderAfterRemove, read in ascending listOrder.
            c = mDb.query(Tables.SHORTCUTS, null, ShortCutField.order + ">=0" + " and " + ShortCutField.personaId + "=" + personaId +
							" and ( " +
							ShortCutField.commandType + " IS NULL or " + ShortCutField.commandType + "=" + "'EXIST'" + " )",
            		null, null, null, ShortCutField.order);

            if (c != null) {
            	while (c.moveToNext()) {
            		currentShortCutModel = getShortcutInfoforReorder(c);
        			allShortcutList.add(currentShortCutModel);
        			// Orders in memory are renumbered to positions 0, 1, 2 and so on, but stored
        			// gaps close only for the slice that is written back later.
        			setShortCutOrder(currentShortCutModel, order);
        			
        			// If an id is not among the rows, its index keeps the value from the previous
        			// call, or 0 at first.
        			if ( currentShortCutModel._id == sourceID )
        				sourceListIndex = order;

        			if ( currentShortCutModel._id == destID )
        				destListIndex = order;

        			order++;
				}
        	}
		} catch (Exception e) {
			// Catches every Exception, so a read that stops partway leaves a partial list, and the
			// later steps still run on it.
			KnoxLog.d(TAG, "error in getAllShortcutFromDb() "+ e);
			Log.e(TAG, "Exception : " + e.getMessage());
		} finally {
			if (c != null) c.close();
        } 
    }
	
	// Setting order of ShortcutModel
	private void setShortCutOrder(ShortCutModel shortCutModel, int order) {
		shortCutModel.order = order;
	}
    
	// From source position to destination position, set new order.
	private void reOrderList() {
		// Only order fields change; list positions stay as read, so from..to still addresses the
		// affected rows. Moving down: the source takes the destination's order, and each entry
		// after it up to the destination shifts up by one. For example, with orders 0 to 4, source
		// 1 and dest 3, the source becomes 3, and indexes 2 and 3 become 1 and 2.
		if (sourceListIndex < destListIndex) {
			ShortCutModel swapModel = allShortcutList.get(sourceListIndex);
			int to = destListIndex;
			swapModel.order = allShortcutList.get(to).order;
			for (int i = sourceListIndex + 1; i <= destListIndex; i++) {
				ShortCutModel model = allShortcutList.get(i);
				model.order--;
			}
		} else {
			// Moving up: the source takes the destination's order, and entries from the
			// destination up to just before the source shift down by one. For example, with source
			// 3 and dest 1, the source becomes 1, and indexes 1 and 2 become 2 and 3. With equal
			// indexes nothing changes.
			ShortCutModel swapModel = allShortcutList.get(sourceListIndex);
			swapModel.order = allShortcutList.get(destListIndex).order;
			for (int i = destListIndex; i < sourceListIndex ; i++) {
				ShortCutModel model = allShortcutList.get(i);
				model.order++;
			}
		}
	}
    
	private void updateShortCutDb( int from, int to ) {
        // values is reused for every row, and each put replaces the previous order.
        ContentValues values = new ContentValues();
        ShortCutModel shortModel;
        try {
            mDb.beginTransaction();
            int size = allShortcutList.size();
            // Also bounded by size, so indexes left from an earlier call cannot run past a shorter
            // list.
            for (int i = from ; i <= to && i < size; i++) {
                shortModel = allShortcutList.get(i);
                values.put(ShortCutField.order, String.valueOf(shortModel.order));
                // Matched by _id alone, without persona.
                mDb.update(Tables.SHORTCUTS, values, ShortCutField._id + "=?",
                        new String[]{ String.valueOf(shortModel._id) });
            }
            // All the updates commit together; on SQLException, endTransaction rolls them all
            // back.
            mDb.setTransactionSuccessful();
        } catch ( SQLException e ) {
			Log.e( TAG, "updateShortCutDb() "+e.getMessage() );
        } finally {
           if ( mDb.inTransaction() )
            	mDb.endTransaction();
        }

    }
	//---update appTray icon---
	public int updateApptrayIcon(ShortCutModel mModel)
	{
		int res = -1;
		SQLiteStatement updateSc = null;
		try {
			// Replaces only the icon of rows that match persona, package and component name; a
			// null icon clears it.
			updateSc = mDb.compileStatement("UPDATE "  + Tables.SHORTCUTS +
					" SET " +
					ShortCutField.icon	 + "=? " +
					// updateWhereClause
					" WHERE " +
					ShortCutField.personaId + "=? and " +
					ShortCutField.packageName	+ "=? and " +
					ShortCutField.shortcutName	+ "=?" );
			if(mModel.icon == null) { 
				updateSc.bindNull(1);
			} else {
				byte[] iconBytes = flattenBitmap(mModel.icon);
				updateSc.bindBlob(1, iconBytes);	
			}
			updateSc.bindLong(2, mModel.personaId);
			if(mModel.packageName == null) {
				updateSc.bindNull(3);
			} else {
				updateSc.bindString(3, mModel.packageName);
			}
			if(mModel.shortcutName == null) {
				updateSc.bindNull(4);
			} else {
				updateSc.bindString(4, mModel.shortcutName);
			}
			updateSc.execute();
		} catch(SQLException e) {
			Log.w(TAG, "Problem while updateApptrayIcon", e);
		} finally {
			if (updateSc != null) {
				updateSc.close();
			}
		}
		KnoxLog.d(TAG, ""+mModel.personaId+" updateApptrayIcon :  packageName= "+mModel.packageName+" shortcutName= " + mModel.shortcutName);
		
		return res;
	}

	public void clearAllIcons() {
        ContentValues values = new ContentValues();
        // The cast selects put(String, byte[]) because a bare null would match several overloads.
        // Every row's icon becomes NULL.
        values.put(ShortCutField.icon, (byte[])null);
        int count = mDb.update(Tables.SHORTCUTS, values, null, null);
        KnoxLog.d(TAG, " clearAllIcons. count=" + count);
    }
	
	public void TEST_backupDataBase() throws IOException {
		// Copies the app's database file to the root of external storage in 1024-byte chunks,
		// deleting any file already there first. Exceptions are printed, not thrown.
		String inFileName = mContext.getDataDir().getAbsolutePath() + "/databases/" + DATABASE_NAME;
		String outFileName = Environment.getExternalStorageDirectory() + "/" + DATABASE_NAME;
		try (InputStream mInputStream = new FileInputStream(inFileName)) {
			(new File(outFileName)).delete();
			try (OutputStream mOutputStream = new FileOutputStream(outFileName)) {
	
				byte[] buffer = new byte[1024];
				int length;
				while ((length = mInputStream.read(buffer)) > 0) {
					mOutputStream.write(buffer, 0, length);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void TEST_restoreDataBase() throws IOException {
		// The reverse of TEST_backupDataBase: overwrites the app's database file from the copy on
		// external storage.
		String outFileName = mContext.getDataDir().getAbsolutePath() + "/databases/" + DATABASE_NAME;
		String inFileName = Environment.getExternalStorageDirectory() + "/" + DATABASE_NAME;
		try (InputStream mInputStream = new FileInputStream(inFileName)) {
			(new File(outFileName)).delete();
			try (OutputStream mOutputStream = new FileOutputStream(outFileName)) {
	
				byte[] buffer = new byte[1024];
				int length;
				while ((length = mInputStream.read(buffer)) > 0) {
					// For each chunk, with probability 0.05, sets bytes 0, 3 and 5 of the buffer
					// to 1 before writing, so the copy can differ from its source.
					if(Math.random() < 0.05) {
						buffer[0] = 1;
						buffer[3] = 1;
						buffer[5] = 1;
						Log.d(TAG, "wrong bytes.");
					}
					mOutputStream.write(buffer, 0, length);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void TEST_copyFromSd(Context context) throws IOException {
		try {
			Log.d(TAG, "TEST_copyFromSd");
			// Copies the main file and its -shm and -wal companions from external storage into the
			// databases directory, each one through TEST_copy.
			String outFilePath = context.getDataDir().getAbsolutePath() + "/databases/";
			String inFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
			(new File(outFilePath)).delete();
			TEST_copy(inFilePath + DATABASE_NAME, outFilePath + DATABASE_NAME);
			TEST_copy(inFilePath + DATABASE_NAME + "-shm", outFilePath + DATABASE_NAME + "-shm");
			TEST_copy(inFilePath + DATABASE_NAME + "-wal", outFilePath + DATABASE_NAME + "-wal");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the target, then streams it in 1024-byte chunks. A failure is printed, and
	 * TEST_copyFromSd still goes on to the remaining copies.
	 */
	private static void TEST_copy(String fromFilePath, String toFilePath) {
		try {
			(new File(toFilePath)).delete();
			Log.d(TAG, "copy from=" + fromFilePath + " to=" + toFilePath);
			InputStream mInputStream = new FileInputStream(fromFilePath);
			OutputStream mOutputStream = new FileOutputStream(toFilePath);
	
			byte[] buffer = new byte[1024];
			int length;
			while ((length = mInputStream.read(buffer)) > 0) {
				mOutputStream.write(buffer, 0, length);
			}
			//Close the streams
			mOutputStream.flush();
			mOutputStream.close();
			mInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
