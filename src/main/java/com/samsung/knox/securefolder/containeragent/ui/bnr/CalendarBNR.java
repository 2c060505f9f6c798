/*
 * Backs up and restores calendar events and tasks by broadcasting requests to the calendar app
 * instead of reading its data directly. Backup checks the calendar provider for data, broadcasts a
 * backup request and blocks on the shared semaphore until CalendarBackupReciever releases it.
 * Restore gathers any vcs, vts and Calendar_*.ics files into one insert broadcast and records
 * which of the vcs and vts files existed. WaitRestoreComplete relies on those flags, so it must
 * run after Restore; it polls the provider until the matching tables hold rows.
 */
package com.samsung.knox.securefolder.containeragent.ui.bnr;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public class CalendarBNR extends BNRObject {
      static final String TAG   = "CalendarBNR :";
      static int RequestedNumofVTS  = 0;
     
      static int RequestedNumofVCS  = 0;
      /**
       * Fair, with one permit: Backup takes a permit after its broadcast, and the receiver returns
       * one when the calendar answers.
       */
      public static Semaphore semaphore = new Semaphore(1, true);
      
      /**
       * Set by Restore when event.vcs or task.vts existed; WaitRestoreComplete waits only for the
       * kinds whose file existed.
       */
      private boolean backupedVCSExist = false;
      private boolean backupedVTSExist = false;
      
    public CalendarBNR(Context _context) {
        super(_context);
    }

    @Override
    public boolean Backup() {
    	boolean result = false;
    	if( m_Context == null ) {
    		Log.d(TAG, "BackupVcard() _context == null");
    	} else {
    		// Without data, no request is sent and the wait flag is cleared, so Backup returns
    		// false.
    		if( existCalendarData() ) {
    			CalendarBackupReciever.setWaitCalendarBackup(true);
    	        Intent sendingIntent = new Intent("com.samsung.android.calendar.ACTION_BACKUP_CALENDAR_DATA");
    	        m_Context.sendBroadcast(sendingIntent);  // Calendar will respond to us.
    	        try {
    				// Blocks until a permit is available; an interrupt is only logged, and the
    				// method still reports success.
    				semaphore.acquire();
    			} catch (InterruptedException e) {
    				Log.e(TAG , e.toString());
    			}
    			result = true;
    		} else {
    			CalendarBackupReciever.setWaitCalendarBackup(false);
    		}
    	}
    	return result;
    }
    	
    @Override
    public boolean Restore() {
    	Log.d(TAG, "RestoreVcalendar start()");
    	// Reset on each call so flags from an earlier restore do not make WaitRestoreComplete wait
    	// for a file that is no longer there.
    	backupedVCSExist = false;
    	backupedVTSExist = false;
    	boolean result;
        if (m_Context == null) {
            Log.e(TAG, "RestoreVcalendar() _context == null");
            result = false;
        } else {
            try {
                File testVCS = new File(BackupAndRestoreConstant.BackupOtherDir + "event.vcs");
                File testVTS = new File(BackupAndRestoreConstant.BackupOtherDir + "task.vts");

                ArrayList<String> targets = new ArrayList<String>();
                if(testVCS.exists()) {
                	backupedVCSExist = true;
                	targets.add(Uri.fromFile(testVCS).toString()  );
                } else 
                	Log.e(TAG, "no testVCS" );
                if(testVTS.exists()) {
                	backupedVTSExist = true;
                	targets.add(Uri.fromFile(testVTS).toString()  );
                } else
                	Log.e(TAG, "no testVTS" );
                // Takes only regular files named Calendar_*.ics; for example, Calendar_1.ics is
                // added, while Calendar_1.txt or a subfolder is skipped.
                File calendarBackupDir= new File(BackupAndRestoreConstant.BackupCalendarPath);
                if(calendarBackupDir.exists()&&calendarBackupDir.isDirectory() )
                {
	                File []files = calendarBackupDir.listFiles();
	                if(files != null)
		                for (File file : files){
	                        if(file.isFile()){
	                            String fileName = file.getName();
	                            if (!TextUtils.isEmpty(fileName) && fileName.startsWith("Calendar_") && fileName.endsWith(".ics")) {
	                        		targets.add(Uri.fromFile(file).toString() );
	                            }
	                        }
		                }
                }else 
                	Log.e(TAG, "no ICS file" );
                
                // One broadcast carries every file URI; nothing is sent when no file was found,
                // yet the method still returns true.
                if (targets.isEmpty() == false) {
                    for (String uri : targets) {
                        Log.d(TAG, "uri : " + uri);
                    }
                    Intent intent = new Intent();
                    intent.setAction("com.samsung.android.calendar.ACTION_INSERT_FILE_SCHEME_TO_DB");
                    intent.putStringArrayListExtra("uri", targets);
                    intent.setType("text/x-vCalendar");
                    m_Context.sendBroadcast(intent);
                }
                Log.d(TAG, "RestoreVcalendar() end");
                result = true;
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                result = false;
            }
        }
        return result;
    }

    /**
     * Returns true when either query has rows: non-deleted events with calendar_id 1, or
     * non-deleted tasks with accountKey 0. Any exception closes the open cursor and gives false.
     */
    private boolean existCalendarData() {
    	boolean ret = false;
    	Log.d(TAG, "existCalendarData() start");
    	Cursor cursor = null;
    	try {
    		cursor = m_Context.getContentResolver().query(Uri.parse("content://com.android.calendar/events/"), new String[]{"_id"}, "calendar_id=1 AND deleted=0" , null, null);
    		if (cursor != null) {
    			if(cursor.getCount() > 0 )
    				ret = true;
    			cursor.close();
    			cursor = null;
    		}
    		cursor = m_Context.getContentResolver().query(Uri.parse("content://com.android.calendar/syncTasks/"),    null, "accountKey=0 AND deleted=0",   null, null);
    		if (cursor != null) {
    			if(cursor.getCount() > 0 )
    				ret = true;
    			cursor.close();
    		}
    	}catch (Exception e) {
    		if (cursor != null) 
    			cursor.close();
			Log.e(TAG , e.toString());
    		ret = false;
        } 
    	Log.d(TAG, "existCalendarData() : " + ret);
    	return ret;
    }

    // Polls the calendar provider until restored tasks/events show up, up to 600 tries of 500 ms each
    public void WaitRestoreComplete() {
        int CurrentVTSDBCount = 0;
        int CurrentVCSDBCount = 0;
        int i;
    	// At most 600 tries of 500 ms, about five minutes of sleeping; running out of tries gives
    	// the caller no error signal.
    	for(i=0; i < 600; i++) {
    		try {
    			Cursor cursor = m_Context.getContentResolver().query(Uri.parse("content://com.android.calendar/syncTasks/"),  null, "accountKey=0 AND deleted=0",   null, null);
    	        if (cursor != null) {
    	        	CurrentVTSDBCount = cursor.getCount();
    	        	cursor.close();
    	        }        
            
    	        cursor = m_Context.getContentResolver().query(Uri.parse("content://com.android.calendar/events/"), new String[]{"_id"}, "calendar_id=1 AND deleted=0" , null, null);
    	        if (cursor != null) {
    	    		CurrentVCSDBCount = cursor.getCount();
    	    		cursor.close();
    	    	}
    			// Keeps waiting while a kind whose file existed still has zero rows. For example,
    			// if only task.vts existed and tasks now count 3 while events count 0, the loop
    			// ends, because events are not waited for. With neither flag set, it ends on the
    			// first pass.
    			if( (backupedVTSExist == true && CurrentVTSDBCount == 0) || (backupedVCSExist == true && CurrentVCSDBCount == 0 )) {
    	            UpdatePecent(null, 600, i);
    	            Thread.sleep(500);
    			} else {
    			    Log.d(TAG, "WaitRestoreComplete() => CurrentVTSDBCount =" + CurrentVTSDBCount + "CurrentVCSDBCount =" + CurrentVCSDBCount);
    			    UpdatePecent(null, 100, 100);
    			    break;
    			}	
    		} catch(Exception e) {
    			Log.e(TAG, "WaitRestoreComplete()" + e.toString());
    			// Any query or sleep error ends the wait without the final progress report.
    			break;
    		}

    	}   	
    	   	
    }
}
