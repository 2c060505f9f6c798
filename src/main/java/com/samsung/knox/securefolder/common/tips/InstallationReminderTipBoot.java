package com.samsung.knox.securefolder.common.tips;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.common.contract.ReceiverRunnableContract;
import com.samsung.knox.securefolder.domain.abstractions.ISharedPreference;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * On the first run with no secure folder, schedules a single tip broadcast 48 hours later.
 */
public class InstallationReminderTipBoot extends ReceiverRunnableContract {
    private static final String TAG = InstallationReminderTipBoot.class.getSimpleName();

    private static final String PREF_FILE = "folderPref";
    private static final String KEY_FIRST_BOOT = "firstBoot";

    private static final String NOTIFICATION_REQUEST = "com.samsung.knox.securefolder.TIP_REQUEST";
    private static final long ALARM_DURATION = TimeUnit.HOURS.toMillis(48);

    @Inject
    ISharedPreference sharedPreference;

    public InstallationReminderTipBoot(
            WeakReference<Context> weakContext, Map<String, Object> paramMap) {

        super(weakContext, paramMap);
        Log.d(TAG, "InstallationReminderTipBoot: InstallationReminderTipBoot: ");
        this.mContext = weakContext;
        // Injection happens in the constructor, so sharedPreference is set before run is called.
        SFApplication.getAppComponent().getReceiverComponent().inject(this);
    }

    @Override
    public void run() {
        boolean isSecureFolderExist = false;
        try {
            // Reflection failures count as "no secure folder".
            isSecureFolderExist = PersonaAdapter.getInstance(mContext.get()).isSecureFolderExist();
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            e.printStackTrace();
        }

        boolean isFirstBoot = sharedPreference
                .getBoolean(PREF_FILE, KEY_FIRST_BOOT, true);

        // firstBoot is cleared only when the tip request fires, so a reboot before then, which
        // clears the alarm, sets it again. While a folder exists, the check repeats on later runs.
        if (!isSecureFolderExist && isFirstBoot) {
            setAlarm(mContext.get());
        }
    }

    private  void setAlarm(Context context) {
        Intent intent = new Intent();
        intent.setAction(NOTIFICATION_REQUEST);
        intent.setPackage("com.samsung.knox.securefolder");

        int requestCode = 0;
        // Same action, package and request code 0, so a repeat call yields the same PendingIntent
        // and replaces the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, requestCode, intent, requestCode);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            // With ELAPSED_REALTIME_WAKEUP, the trigger time counts from boot, so 172,800,000 ms
            // are added to the current uptime.
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + ALARM_DURATION, pendingIntent);
        }
    }
}
