/*
 * Provides static helpers that schedule, cancel and gate auto-backup. Alarms are one-shot
 * RTC_WAKEUP alarms that start AutoBackupService with the start action. registerAlarm and
 * cancelAutoBackupAlarm build the same action, component, package and request code 0, so a cancel
 * matches the registered alarm. The next trigger is the last backup time plus one day, no sooner
 * than one hour from now, plus a stored time-difference preference. checkAutoBackupCondition
 * requires the setting to be on, a charger, Wi-Fi and the screen off.
 */
package com.samsung.knox.securefolder.backuprestore.autobackup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.util.Date;

public class AutoBackupUtil {
    private static final java.lang.String TAG = "AutoBackupUtil";
    /**
     * One hour, 3,600,000 ms; the shortest delay before an auto-backup alarm fires.
     */
    private static final long TIME_TO_START_AUTOBACKUP = (3600 * 1000);
    /**
     * One day, 86,400,000 ms.
     */
    private static final long AUTOBACKUP_INTERVAL = 24 * 3600 * 1000;

    private static final String TIME_DIFFERENCE = "time_difference";

	/**
	 * interval is a delay from now in ms. FLAG_CANCEL_CURRENT plus AlarmManager.set with a
	 * matching operation replaces any earlier alarm, so at most one start alarm is pending.
	 */
	public static void registerAlarm(Context context, long interval,
			Intent alarmIntent) {

		if (alarmIntent == null) {
			KnoxLog.i(TAG, "AlarmIntent Cannot be null.");
			return;
		}

		Date now = new Date();

		KnoxLog.d(TAG, "====ALARM REGISTER @===: " + interval / (1000));
		long then = now.getTime() + interval;
		alarmIntent.setPackage(context.getPackageName());
		PendingIntent operation = PendingIntent.getService(context, 0,
				alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, then, operation);
	}

	public static void stopAutoBackupService(Context context) {
		KnoxLog.i(TAG, "Auto-backup STOP received...");

		// If the controller's action is -1 and its auto-backup flag is set, a stop intent lets the
		// running service cancel its backup; otherwise the service is simply stopped.
		if ((FrontController.getInstance(context).getAction() == -1)
				&& FrontController.getInstance(context).getAutoBackupState()) {
			Intent intent = new Intent(
					"com.samsung.knox.bnr.AutoBackup_Stop");
			intent.setClass(context, AutoBackupService.class);
			context.startService(intent);
		} else {
			Intent intent = new Intent(context, AutoBackupService.class);
			context.stopService(intent);
		}
	}

	/**
	 * Starts auto backup manager.
	 */
	public static void startAutoBackupManager(Context context) {
		KnoxLog.f(TAG, "Start AutoBackupManager.");
		context.startService(new Intent(context,
                AutoBackupScheduler.class));
	}

	/**
	 * Stop auto backup manager.
	 */
	public static void stopAutoBackupManager(Context context) {
		KnoxLog.f(TAG, "Stop AutoBackupManager.");
		context.stopService(new Intent(context,
				AutoBackupScheduler.class));
	}

	public static void setAutoBackupAlarm(Context context) {
		KnoxLog.f(TAG, "[setAutoBackupAlarm]");
		// When conditions fail, no alarm is set and any existing alarm is left as it was.
		if (checkAutoBackupCondition(context)) {
			long interval = getNextAutoBackupTriggerTime(context,
					BNRUtils.getLastBackupTime(context));
            Intent intent = new Intent(
					"com.samsung.knox.bnr.AutoBackup_Start");
			intent.setClass(context, AutoBackupService.class);
			// For Next Alarm
			registerAlarm(context, interval, intent);
		}

	}

	/**
	 * The intent must match the registered one in action, component, package and request code;
	 * extras are not compared, so none are needed.
	 */
	public static void cancelAutoBackupAlarm(Context context) {
		KnoxLog.f(TAG,"cancelAutoBackupAlarm is called. Clear autobackup_alarm. ");
        AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(
				"com.samsung.knox.bnr.AutoBackup_Start");
		alarmIntent.setClass(context, AutoBackupService.class);
		alarmIntent.setPackage(context.getPackageName());
		PendingIntent pendingIntent = PendingIntent.getService(
				context, 0, alarmIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
	      alarmManager.cancel(pendingIntent);
	}

	/**
	 * Example: a backup 20 hours ago gives 24h − 20h = 4h, 14,400,000 ms. A backup 30 hours ago
	 * gives −6h, clamped to one hour. The preference is added after the clamp, so the one-hour
	 * floor does not apply to it.
	 */
	public static long getNextAutoBackupTriggerTime(Context context, long lastBackupTime) {
		Date now;
		long nextTrigger;
		now = new Date();
		nextTrigger = lastBackupTime
				+ AUTOBACKUP_INTERVAL - now.getTime();
		if (nextTrigger < TIME_TO_START_AUTOBACKUP) {
			nextTrigger = TIME_TO_START_AUTOBACKUP;
		}
		KnoxLog.i(TAG, "Next AutoBackupTime, After " + nextTrigger
				+ " ms");
		DBHelper.getInstance(context).insertToBnrLogTable(System.currentTimeMillis(), TAG + " Next AutoBackupTime, After " + nextTrigger);

		nextTrigger += BNRUtils
				.loadPreference(TIME_DIFFERENCE, context);
		return nextTrigger;
	}

	/**
	 * With the setting on, success re-arms after one day. A failure re-arms after one hour only
	 * while the controller's auto-backup flag is set, and otherwise leaves alarms unchanged.
	 */
	public static void resetAutoBackupAlarm(Context context,
			boolean isOnSucess) {
		KnoxLog.f(TAG, "[resetAutoBackupAlarm] ");
		if (BNRUtils.getAutoBackupStatus(context)) {
			long interval;
			if (isOnSucess) {
				interval = AUTOBACKUP_INTERVAL;
			} else if (FrontController.getInstance(context).getAutoBackupState()){
				interval = TIME_TO_START_AUTOBACKUP;
			} else
				return;
			Intent intent = new Intent(
					"com.samsung.knox.bnr.AutoBackup_Start");
			intent.setClass(context, AutoBackupService.class);
			// Reset Alarm
			registerAlarm(context, interval, intent);
		}

	}

	public static boolean checkAutoBackupCondition(Context context) {
        MetaManager metaManager = MetaManager.getInstance(context);
        boolean isAutoBackupEnable = BNRUtils.getAutoBackupStatus(context);
        KnoxLog.i(TAG, "[checkAutoBackupCondition] bAutoBackupEnable : "
                + isAutoBackupEnable);

        if (isAutoBackupEnable) {
            boolean isChargerConnected = metaManager.isChargerConnected();
			boolean isWifiConnected = checkWifiConnection(context);

            PowerManager powerManager = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
            // isInteractive is false when the screen is off, which is one of the conditions
            // required to start.
            boolean isScreenOn = powerManager.isInteractive();
            if (isChargerConnected && isWifiConnected && !isScreenOn) {
                DBHelper.getInstance(context).insertToBnrLogTable(System.currentTimeMillis(), "AutoBackup" + " condition " + " : " + " isChargerConnected : " + isChargerConnected + " isWifiConnected : " + isWifiConnected + " isScreenOn : " + isScreenOn);
                KnoxLog.f("AutoBackup condition ", ": isChargerConnected : " + isChargerConnected + " isWifiConnected : " + isWifiConnected + " isScreenOn : " + isScreenOn);
                return true;
			} else {
                DBHelper.getInstance(context).insertToBnrLogTable(System.currentTimeMillis(), "AutoBackup" + " condition " + " : " + " isChargerConnected : " + isChargerConnected + " isWifiConnected : " + isWifiConnected + " isScreenOn : " + isScreenOn);
                KnoxLog.f("AutoBackup condition ", ": isChargerConnected : " + isChargerConnected + " isWifiConnected : " + isWifiConnected + " isScreenOn : " + isScreenOn);
                return false;
			}
		}
		return false;
	}



	public static boolean checkWifiConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null when there is no Wi-Fi network, which counts as not
        // connected.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (networkInfo != null) && networkInfo.isConnected();
	}
}
