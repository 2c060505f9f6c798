/*
 * Receives the calendar app's reply to a backup request and wakes the thread blocked in
 * CalendarBNR.Backup. A static flag, also set by CalendarBNR, tells other code whether to wait for
 * the calendar backup.
 */
package com.samsung.knox.securefolder.containeragent.ui.bnr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.util.SemLog;

import java.util.ArrayList;

public class CalendarBackupReciever extends BroadcastReceiver {

	private final static String TAG = "CalendarBackupReciever : ";
	private static boolean receiving =false;
	
	public static boolean needToWaitCalendarBackup() {
		return receiving;
	}
	
	public static void setWaitCalendarBackup(boolean _receiving) {
		receiving = _receiving;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Every received broadcast sets the wait flag, whatever its action.
		setWaitCalendarBackup(true);			
		String InstentAction = intent.getAction();
		SemLog.d(TAG, "onReceive : " + InstentAction);
		if (InstentAction.equals("com.samsung.android.calendar.ACTION_RESPONSE_FOR_BACKUP_CALENDAR_ITEMS")) {
        	// A missing result_code defaults to 2, which counts as failure; either outcome is only
        	// logged.
        	int resultCode = intent.getIntExtra("result_code", 2);
        	if (resultCode == 2) {
				SemLog.e(TAG, "backup of calendar items has been failed.");
        	} else {
	        	ArrayList<Uri> result = intent.getParcelableArrayListExtra("response");
	        	if (result != null) {
					SemLog.i(TAG, "backup of calendar items has been success.");
	        		for(Uri uri : result) {
	        			SemLog.i(TAG, uri.toString());
	        		}
	        	} else {
		            SemLog.d(TAG, "result is null");
	        	}
        	}
        	// Released on success and failure alike, so Backup is unblocked after any reply with
        	// this action.
        	CalendarBNR.semaphore.release();
		}
	}
}
