/*
 * Runs as a task started with a weak context, and starts the auto backup manager when BNRUtils
 * reports auto backup enabled and no AutoBackupScheduler service is running. run reads the enabled
 * status twice, once for the log line and once for the decision.
 */
package com.samsung.knox.securefolder.backuprestore;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.autobackup.AutoBackupScheduler;
import com.samsung.knox.securefolder.backuprestore.autobackup.AutoBackupUtil;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.common.contract.ReceiverRunnableContract;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.lang.ref.WeakReference;
import java.util.Map;

public class EventBootReceiver extends ReceiverRunnableContract {

    private static final String TAG = EventBootReceiver.class.getSimpleName();

    public EventBootReceiver(WeakReference<Context> wrContext, Map<String, Object> extra) {
        super(wrContext, extra);
    }

    @Override
    public void run() {
        Log.d(TAG, "run: " + Thread.currentThread().getId());
        boolean isServiceRunning = isMyServiceRunning(AutoBackupScheduler.class);
        KnoxLog.f(TAG, "Start auto backup service status"
                + BNRUtils.getAutoBackupStatus(SFApplication.getAppContext()) + "and " + isServiceRunning);
        // Both conditions must hold: with auto backup off nothing starts, and a running scheduler
        // is not started a second time.
        if (BNRUtils.getAutoBackupStatus(SFApplication.getAppContext()) && !isServiceRunning) {
            AutoBackupUtil.startAutoBackupManager(SFApplication.getAppContext());
        }
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        // Depends on the weak reference still holding a Context, because get() is dereferenced
        // directly.
        ActivityManager manager = (ActivityManager) mContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE lifts the cap on how many running services are listed; services are
        // matched by fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
