/*
 * Answers calendar, task and color queries for one user by routing a provider and resource name
 * pair either to a content provider query or to the local RCP database. Each result is copied into
 * an in-memory CursorWindow and returned as a standalone windowed cursor, or as null.
 * queryProvider stores its arguments in fields that getCalendars and the RCP readers then read, so
 * each call overwrites the previous call's arguments. Non-empty event descriptions and task bodies
 * are replaced with "-" in the copied rows. Event queries are also limited to the calendar ids
 * collected by get_exCalendarId.
 */
package com.samsung.knox.securefolder.rcpcomponents.sync.calendar;

import android.content.Context;
import android.database.AbstractWindowedCursor;
import android.database.CrossProcessCursorWrapper;
import android.database.Cursor;
import android.database.CursorWindow;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import com.samsung.knox.securefolder.rcpcomponents.sync.Util;
import com.samsung.knox.securefolder.rcpcomponents.sync.calendar.db.CalendarRCPDBInterface;
import com.samsung.knox.securefolder.rcpcomponents.sync.calendar.util.DataSyncConstants;

public class RCPCalendarProviderWorker {

	/**
	 * The constructor appends "_" and the user id, so log lines from workers for different users
	 * can be told apart.
	 */
	private String TAG = RCPCalendarProviderWorker.class.getSimpleName() + "_SF";

	/**
	 * These fields hold the arguments of the latest queryProvider call; getRCPEvents and
	 * getRCPTasks read projection from here rather than from a parameter.
	 */
	private String[] projection;
	private String selection;
	private String[] selectionArgs;
	private String sortOrder;
	private String providerName;
	private String resourceName;
	private Context mContext;
	private int mUserId;

	Uri EVENT_URI ;
	Uri CALENDAR_URI;
	Uri TASK_URI ;
	/**
	 * Every non-empty description or task body in a returned row is overwritten with this value.
	 */
	private final String SANITIZED_DESCRIPTION = "-";

	public RCPCalendarProviderWorker( Context context , int userId ) {
		mContext = context;
		mUserId = userId;
		// The URIs stay null until this runs, so it must come before any query.
		initUris(mUserId);
		TAG = TAG + "_" + mUserId;
	}

	/**
	 * User 0 gets each URI passed through Util.insertUserInfoToUri; any other id uses the plain
	 * constants.
	 */
	private void initUris(int userId){
		if(userId == 0){
			EVENT_URI = Util.insertUserInfoToUri(CalendarContract.Events.CONTENT_URI) ;
			CALENDAR_URI = Util.insertUserInfoToUri(CalendarContract.Calendars.CONTENT_URI) ;
			TASK_URI = Util.insertUserInfoToUri(DataSyncConstants.TASK_URI) ;
		} else{
			EVENT_URI = CalendarContract.Events.CONTENT_URI ;
			CALENDAR_URI = CalendarContract.Calendars.CONTENT_URI ;
			TASK_URI = DataSyncConstants.TASK_URI ;
		}
	}

	/**
	 * Returns a Cursor typed as Object, or null when the provider is not "Calendar", the resource
	 * is unknown, either name is null, or the query yields nothing.
	 */
	public Object queryProvider ( String provName , String resourceId , String[] proj, String selec,
			String[] selecArgs , String sort ) {

		providerName = provName ;
		resourceName = resourceId ;
		projection = proj;
		selection = selec;
		selectionArgs = selecArgs;
		sortOrder = sort; 

		return ( getCalendars() );

	}

	private Object getCalendars(){
		if ( providerName != null && resourceName != null){
			if ( providerName.equals("Calendar") ) {
				if (resourceName.equals( "CALENDAR_EVENTS") ) {
					return getEvents( projection, selection, selectionArgs, sortOrder );
				} else if ( resourceName.equals("CALENDAR_TASKS") ) {
					return getTasks( projection, selection, selectionArgs, sortOrder );
				} else if ( resourceName.equals("CALENDAR_COLOR") ) {
					return getColor( projection, selection, selectionArgs, sortOrder );
				}else if (resourceName.equals( "RCP_CALENDAR_EVENTS") ) {
					// For the RCP resources, selectionArgs[0] must be a decimal person id; a null
					// or empty array or a non-numeric value throws here, outside any try, to the
					// caller.
					int personId = Integer.valueOf( selectionArgs[0]);
					return getRCPEvents( personId, sortOrder );
				} else if ( resourceName.equals("RCP_CALENDAR_TASKS") ) {
					int personId = Integer.valueOf( selectionArgs[0]);
					return getRCPTasks( personId, sortOrder );
				} 
			}
		} else  
			Log.d(TAG, "getContacts. providerName or resourceNmae is null. Do nothing");
		return null;
	}

	private Object getEvents( String[] projection, String selection, String[] selectionArgs, String sortOrder ) {
		// get_exCalendarId yields "" or "AND calendar_id IN (...)". With selection "dtstart > ?"
		// and ids 1 and 3 the result is "(dtstart > ?) AND calendar_id IN (1,3)"; with a null
		// selection the leading "AND " is cut, giving "calendar_id IN (1,3)". With no ids, the
		// caller's selection is used unchanged.
		String selections = get_exCalendarId();
		if( selections != null && !selections.trim().isEmpty() ) {
			if( selection != null )
				selections = "(" + selection + ") " + selections;
			else
				selections = selections.substring("AND ".length());
		} else
			selections = selection;

		  Cursor csr = mContext.getContentResolver().query(EVENT_URI, projection,selections,
				selectionArgs, sortOrder);

		if(csr != null) {
			csr.moveToFirst();

			// Rows are copied into this window so the returned cursor keeps its data after the
			// source cursor is closed.
			final CursorWindow mCursorWindow = new CursorWindow("MyCursorWindow" );
			csr.moveToFirst();

			CrossProcessCursorWrapper wrapper = new CrossProcessCursorWrapper(csr);
			// Copies rows starting at position 0. The returned cursor's count is the number of
			// rows in the window, not the source cursor's count.
			wrapper.fillWindow(0, mCursorWindow);

			//Description sanitizing
			for(int i = 0 ; i < mCursorWindow.getNumRows() ; i++){
				// Without a DESCRIPTION column in the projection the index is -1, so the loop
				// stops at the first row; the column set is the same for every row, so checking
				// once is enough.
				if(i == 0 && csr.getColumnIndex(CalendarContract.Events.DESCRIPTION) == -1) {
					break;
				}
				String desc = mCursorWindow.getString(i, csr.getColumnIndex(CalendarContract.Events.DESCRIPTION));
				// Null and empty descriptions are left as they are, so a reader can still tell
				// whether an event had a description.
				if(desc != null && !desc.isEmpty())
					mCursorWindow.putString(SANITIZED_DESCRIPTION, i, csr.getColumnIndex(CalendarContract.Events.DESCRIPTION));
			}

			final String[] columnNames = csr.getColumnNames(); 
			// This cursor only supplies the row count and column names; every value read comes
			// from the window attached by setWindow.
			AbstractWindowedCursor cur = new AbstractWindowedCursor() {
				public int getCount() {
					return mCursorWindow.getNumRows();
				}
				public String[] getColumnNames() {
					return columnNames;
				}
			};

			wrapper.close();
			cur.setWindow(mCursorWindow);
			cur.moveToFirst();
			csr.close();

			return cur;
		} else {
			Log.d(TAG, "getEvents , query returns null");
		}
		return null;
	}

	private String get_exCalendarId() {
		String result = "";
		Cursor cursor = null;
		try {
			// Fetches the ids of calendars whose name is null or is not among the names of the
			// calendars of the local holiday account.
			cursor = mContext.getContentResolver().query(CALENDAR_URI, new String[]{CalendarContract.Calendars._ID},
					"name IS NULL OR name NOT IN(select name from Calendars where account_type is 'LOCAL' AND account_name is 'local.samsungholiday')",
					null ,null);
			if (cursor != null && cursor.moveToFirst() ){
				String selection = "AND calendar_id IN (";
				Log.d(TAG," id count fetched "+ cursor.getCount());
				do {
					// The last row gets no trailing comma; for ids 2, 5 and 7 the result is "AND
					// calendar_id IN (2,5,7)". No rows leaves the result as "".
					if(!cursor.isLast()){
						selection = selection.concat(String.valueOf(cursor.getInt(0)) + ",");
					}else {
						selection = selection.concat(String.valueOf(cursor.getInt(0)));
					}
				}while ( cursor.moveToNext() );
				result = selection.concat(")");
			}
			Log.d(TAG," final calendar "+ result);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Same copy-and-sanitize steps as getEvents, but with no calendar filter and with the "body"
	 * column sanitized.
	 */
	private Object getTasks( String[] projection, String selection, String[] selectionArgs, String sortOrder ){
		Cursor csr = mContext.getContentResolver().query(TASK_URI, projection, selection,
				selectionArgs, sortOrder);

		if( csr != null){
			csr.moveToFirst();

			final CursorWindow mCursorWindow = new CursorWindow("MyCursorWindow" );
			csr.moveToFirst();

			CrossProcessCursorWrapper wrapper = new CrossProcessCursorWrapper(csr);
			wrapper.fillWindow(0, mCursorWindow);

			//Body sanitizing
			for(int i = 0 ; i < mCursorWindow.getNumRows() ; i++){
				if(i == 0 && csr.getColumnIndex("body") == -1) {
					break;
				}
				String desc = mCursorWindow.getString(i, csr.getColumnIndex("body"));
				if(desc != null && !desc.isEmpty())
					mCursorWindow.putString(SANITIZED_DESCRIPTION, i, csr.getColumnIndex("body"));
			}

			final String[] columnNames = csr.getColumnNames(); 
			AbstractWindowedCursor cur = new AbstractWindowedCursor() {
				public int getCount() {
					return mCursorWindow.getNumRows();
				}
				public String[] getColumnNames() {
					return columnNames;
				}
			};

			wrapper.close();
			cur.setWindow(mCursorWindow);
			cur.moveToFirst();
			csr.close();

			return cur;
		} else {
			Log.d( TAG , "getTasks , query returns null");
		}
		return null; 
	}

	/**
	 * Runs the caller's query against the Calendars URI and copies the rows unchanged, with no
	 * sanitizing.
	 */
	private Object getColor( String[] projection, String selection, String[] selectionArgs, String sortOrder ) {
		Cursor csr = mContext.getContentResolver().
				query(CALENDAR_URI, projection, 
						selection, selectionArgs, sortOrder);

		if( csr != null){
			csr.moveToFirst();

			final CursorWindow mCursorWindow = new CursorWindow("MyCursorWindow" );
			csr.moveToFirst();

			CrossProcessCursorWrapper wrapper = new CrossProcessCursorWrapper(csr);
			wrapper.fillWindow(0, mCursorWindow);

			final String[] columnNames = csr.getColumnNames(); 
			AbstractWindowedCursor cur = new AbstractWindowedCursor() {
				public int getCount() {
					return mCursorWindow.getNumRows();
				}
				public String[] getColumnNames() {
					return columnNames;
				}
			};

			wrapper.close();
			cur.setWindow(mCursorWindow);
			cur.moveToFirst();
			csr.close();

			return cur;
		} else {
			Log.d( TAG , "getColor , query returns null");
		}
		return null; 
	}

	/**
	 * Reads the person's events from the RCP database using the stored projection. Any exception
	 * is printed and swallowed, and the method then returns null.
	 */
	private Object getRCPEvents(int personID, String sortOrder) {
		CalendarRCPDBInterface dbConnector = null;
		try {
			dbConnector = new CalendarRCPDBInterface( mContext, "");
			dbConnector.open();
			Cursor csr = dbConnector.getAllEventsForPersona(projection, personID, sortOrder);
			if(csr != null)  {
				csr.moveToFirst();

				final CursorWindow mCursorWindow = new CursorWindow( "MyCursorWindow");
				csr.moveToFirst();
				CrossProcessCursorWrapper wrapper = new CrossProcessCursorWrapper(csr);

				wrapper.fillWindow(0, mCursorWindow);

				final String[] columnNames = csr.getColumnNames(); 
				AbstractWindowedCursor cur = new AbstractWindowedCursor() {
					public int getCount() {
						return mCursorWindow.getNumRows();
					}
					public String[] getColumnNames() {
						return columnNames;
					}
				};

				wrapper.close();
				cur.setWindow(mCursorWindow);
				cur.moveToFirst();
				// The finally block closes the connector before the caller receives the cursor;
				// this works because the rows are already in the window.
				return cur;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(dbConnector != null)
				dbConnector.close();
		}	
		// Reached when the database cursor is null or an exception was caught.
		Log.d(TAG, "getRCPEvents , query returns null");
		return null;
	}

	/**
	 * Same as getRCPEvents, but reads the person's tasks through getAllTasksForPersona.
	 */
	private Object getRCPTasks(int personID, String sortOrder) {
		CalendarRCPDBInterface dbConnector = null;
		try {
			dbConnector = new CalendarRCPDBInterface( mContext, "");
			dbConnector.open();
			Cursor csr = dbConnector.getAllTasksForPersona(projection, personID, sortOrder);
			if(csr != null)  {
				csr.moveToFirst();

				final CursorWindow mCursorWindow = new CursorWindow( "MyCursorWindow");
				csr.moveToFirst();
				CrossProcessCursorWrapper wrapper = new CrossProcessCursorWrapper(csr);

				wrapper.fillWindow(0, mCursorWindow);

				final String[] columnNames = csr.getColumnNames(); 
				AbstractWindowedCursor cur = new AbstractWindowedCursor() {
					public int getCount() {
						return mCursorWindow.getNumRows();
					}
					public String[] getColumnNames() {
						return columnNames;
					}
				};

				wrapper.close();
				cur.setWindow(mCursorWindow);
				cur.moveToFirst();
				return cur;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(dbConnector != null)
				dbConnector.close();
		}	
		Log.d(TAG, "getRCPTasks , query returns null");
		return null;
	}
}
