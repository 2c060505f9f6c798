/*
 * Runs as a long-lived service that watches screen-off, unlock and battery broadcasts, and uses
 * them to arm or cancel the auto-backup alarm through AutoBackupUtil. It also records the charger
 * state in MetaManager, where AutoBackupUtil.checkAutoBackupCondition reads it. onCreate registers
 * the receiver and arms the alarm once, and onDestroy unregisters the receiver. onStartCommand
 * stops the service when the auto-backup setting is off.
 */
package com.samsung.knox.securefolder.backuprestore.autobackup;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.common.util.KnoxLog;

public class AutoBackupScheduler extends Service{

    private static final java.lang.String TAG = "AutoBackupManager";
    private  Context mContext = null;
    private MetaManager metaManager = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        int result;
        // Android calls onCreate before the first onStartCommand, so mContext is normally set
        // here; with the setting off, stopSelf plus START_NOT_STICKY keeps the system from
        // recreating the service.
        if((mContext != null) && !BNRUtils.getAutoBackupStatus(mContext) ) {
            KnoxLog.f(TAG, "AutoBackupManager is called. But AutoBackup is not checked. Destory this Service. ");
            DBHelper.getInstance(SFApplication.getAppContext()).insertToBnrLogTable(System.currentTimeMillis(), TAG + " AutoBackupManager is called. But AutoBackup is not checked. Destory this Service.");
            this.stopSelf();
            result = Service.START_NOT_STICKY;
        } else {
            // START_STICKY asks the system to recreate the service after it is killed, which runs
            // onCreate again and re-registers the receiver.
            result = Service.START_STICKY;
        }
        return result;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        metaManager = MetaManager.getInstance(mContext);
        // BATTERY_CHANGED is sticky, so registering delivers the current battery state at once and
        // the charger flag is set without waiting for a change.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mStatusReceiver, filter);
        KnoxLog.f(TAG,"[onCreate] Create AutoBackupManager.... ");
        DBHelper.getInstance(SFApplication.getAppContext()).insertToBnrLogTable(System.currentTimeMillis(), TAG + " [onCreate] Create AutoBackupManager....");
        // Only schedules if checkAutoBackupCondition passes at creation time; otherwise the next
        // screen-off broadcast tries again.
        setAutoBackupAlarm(mContext);
    }
    @Override
    public void onDestroy(){
        unregisterReceiver(mStatusReceiver);
        KnoxLog.f(TAG,"[onDestroy] Remove AutoBackupManager.... ");
        DBHelper.getInstance(SFApplication.getAppContext()).insertToBnrLogTable(System.currentTimeMillis(), TAG + " [onDestroy] Remove AutoBackupManager....");
        super.onDestroy();
    }
    public static void setAutoBackupAlarm(Context context) {
        KnoxLog.f(TAG,"[setAutoBackupAlarm] ");
        DBHelper.getInstance(SFApplication.getAppContext()).insertToBnrLogTable(System.currentTimeMillis(), TAG + " [setAutoBackupAlarm]");
        AutoBackupUtil.setAutoBackupAlarm(context);
    }
    /**
     * Runs when the user unlocks the device: ends any running auto-backup and removes the pending
     * start alarm.
     */
    private void disableAutoBackupAlarm(Context context) {
        AutoBackupUtil.stopAutoBackupService(context);
        AutoBackupUtil.cancelAutoBackupAlarm(context);
    }
    private final BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            KnoxLog.f(TAG, "[onReceive] action Name : "+action);
            switch (action) {
                case Intent.ACTION_SCREEN_OFF:
                    setAutoBackupAlarm(context);
                   break;
                case Intent.ACTION_USER_PRESENT:
                    disableAutoBackupAlarm(context);
                   break;
                case Intent.ACTION_BATTERY_CHANGED:
                    int plugged = intent.getIntExtra("plugged",-1);
                    boolean chargerStatus;
                    // Only AC and USB count as charging. For example, plugged 2 (USB) gives true,
                    // while 4 (wireless), 0 (unplugged) or the -1 default for a missing extra
                    // gives false.
                    chargerStatus = (plugged == BatteryManager.BATTERY_PLUGGED_AC) || (plugged == BatteryManager.BATTERY_PLUGGED_USB);
                    metaManager.setChargerConnected(chargerStatus);
                    KnoxLog.f(TAG, "[onReceive] action Name : "+action);
                    KnoxLog.f(TAG, "[onReceive] chargerStatus : "+chargerStatus);
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }
}
