/*
 * Backs up or restores the wallpaper by calling WallpaperManager methods through reflection, then
 * blocks until a matching broadcast reports the outcome. Each operation registers mStatusReceiver,
 * starts the reflected call, waits up to 120 seconds on a one-count latch, then unregisters. The
 * receiver copies the result into broadcast_result and releases the latch only for responses whose
 * SOURCE extra equals this app's package. The calling method turns that value into its return,
 * either a list of backed-up file paths or a success flag.
 */
package com.samsung.knox.securefolder.backuprestore.backup;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.auth.common.LOG;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WallpaperBNR {

    private static String TAG = WallpaperBNR.class.getSimpleName();
    /**
     * Action names passed to the reflected calls as their reply action; they are also the two
     * actions mStatusReceiver listens for.
     */
    public static final String INTENT_RESPONSE_RESTORE_WALLPAPER = "com.samsung.knox.securefolder.RESPONSE_RESTORE_WALLPAPER";

    public static final String INTENT_RESPONSE_BACKUP_WALLPAPER = "com.samsung.knox.securefolder.RESPONSE_BACKUP_WALLPAPER";
    /**
     * Extra keys read from each reply.
     */
    private static final String RESULT = "RESULT";
    private static final String ERR_CODE = "ERR_CODE";
    private static final String REQ_SIZE = "REQ_SIZE";
    private static final String SOURCE_EXTRAS = "SOURCE";
    /**
     * Starts at 100 and only 0 counts as success, so a reply that never arrives leaves the
     * operation reported as failed.
     */
    private int broadcast_result = 100;
    /**
     * Has a count of one and is never reset. Once it is released, any later await on this instance
     * returns at once with the old result, so each operation needs its own instance.
     */
    CountDownLatch latch = new CountDownLatch(1);
    private Context mContext;

    public WallpaperBNR(final Context context) {
        mContext = context;
    }

    /**
     * Registers on the application context with the SmartSwitch permission, so only broadcasts
     * from senders holding it are delivered. It runs before the reflected call so that an early
     * reply is not missed.
     */
    private void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_RESPONSE_BACKUP_WALLPAPER);
        filter.addAction(INTENT_RESPONSE_RESTORE_WALLPAPER);
        SFApplication.getAppContext().registerReceiver(mStatusReceiver, filter,
                BackupAndRestoreConstant.BNR_SMARTSWITCH_PERMISSION, null);
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * caught and printed.
     */
    private void unregisterReceiver() {
        try {
            if (mStatusReceiver != null) {
                SFApplication.getAppContext().unregisterReceiver(mStatusReceiver);
                LOG.f(TAG, "unregister the receiver");
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private final BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LOG.f(TAG, "received response from" + action);
            if (INTENT_RESPONSE_BACKUP_WALLPAPER.equals(action)
                    || INTENT_RESPONSE_RESTORE_WALLPAPER.equals(action)) {
                // Only a response tagged with this app's package stores the result and releases
                // the latch.
                int result = intent.getIntExtra(RESULT, 100);
                // Missing extras default to 100, which is not 0, so a reply without RESULT counts
                // as a failure.
                int err_code = intent.getIntExtra(ERR_CODE, 100);
                int req_size = intent.getIntExtra(REQ_SIZE, 100);
                String source = intent.getStringExtra(SOURCE_EXTRAS);
                String finResult = "RESULT:" + result + " ERR_CODE:"
                        + err_code + " REQ_SIZE:" + req_size + " SOURCE:"
                        + source;
                LOG.f(TAG, finResult);
                if (source != null
                        && source.equals(mContext.getPackageName())) {
                    broadcast_result = result;
                    latch.countDown();
                    LOG.f(TAG, "latch count down happened ");
                } else {
                    LOG.f(TAG, "latch count down didnt happen ");
                }
            }
        }
    };

    public ArrayList<String> wallpaperBackup() {
        LOG.f(TAG, "wallpaperBackup");
        init();
        Class[] paramTypes = new Class[] {
                Context.class, String.class, int.class, String.class, String.class, int.class,
                String.class, String.class
        };

        // Arguments follow the order of paramTypes: the reply action, then BackupOtherDir as the
        // destination, then this package name, which is the value the receiver later compares with
        // SOURCE.
        Object[] parameters = new Object[] {
                mContext, INTENT_RESPONSE_BACKUP_WALLPAPER, 1,
                BackupAndRestoreConstant.BackupOtherDir, mContext.getPackageName().toString(),
                new Integer(0), null, "1234"
        };
        try {
            WallpaperManager wm = WallpaperManager.getInstance(mContext);
            // getMethod needs the exact parameter types. If the method is absent,
            // NoSuchMethodException is logged, no wait happens, and broadcast_result keeps its
            // current value.
            Method m = WallpaperManager.class.getMethod("startBackupWallpaper", paramTypes);
            m.invoke(wm, parameters);
            try {
                LOG.f(TAG, "starting to wait");
                // Returns false after 120 seconds without a matching reply; either way the code
                // goes on and reads broadcast_result.
                boolean latchReturn = latch.await(120, TimeUnit.SECONDS);
                LOG.f(TAG, "lock released " + latchReturn);
            } catch (InterruptedException e) {
                LOG.e(TAG, "Exception: " + e.getMessage());
            }
        } catch (NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            LOG.e(TAG, "Exception: " + e.getMessage());
        }
        unregisterReceiver();
        LOG.f(TAG, "broadcast_result  " + broadcast_result);

        ArrayList<String> ret = new ArrayList<String>();

        // On success returns four fixed paths under BackupOtherDir, otherwise an empty list, never
        // null.
        if (broadcast_result == 0) {
            ret.add(BackupAndRestoreConstant.BackupOtherDir + "wallpaper/wallpaper.png");
            ret.add(BackupAndRestoreConstant.BackupOtherDir + "wallpaper.xml");
            ret.add(BackupAndRestoreConstant.BackupOtherDir + "wallpaper_original/wallpaper.png");
            ret.add(BackupAndRestoreConstant.BackupOtherDir + "wallpaper_original.xml");
        }

        return ret;
    }

    public boolean wallpaperRestore() {
        LOG.f(TAG, "wallpaperRestore");
        init();
        Class[] paramTypes = new Class[] {
                Context.class, String.class, int.class, String.class, String.class, int.class,
                String.class
        };

        // Same shape as the backup call minus the null argument, with BNRUtils.CLOUD_CACHE_PATH in
        // the directory position.
        Object[] parameters = new Object[] {
                mContext, INTENT_RESPONSE_RESTORE_WALLPAPER, 1,
                BNRUtils.CLOUD_CACHE_PATH,
                mContext.getPackageName().toString(),
                new Integer(0), "1234"
        };
        try {
            WallpaperManager wm = WallpaperManager.getInstance(mContext);
            Method m = WallpaperManager.class.getMethod("startRestoreWallpaper", paramTypes);
            m.invoke(wm, parameters);
            try {
                LOG.f(TAG, "starting to wait");
                boolean latchReturn = latch.await(120, TimeUnit.SECONDS);
                LOG.f(TAG, "lock released " + latchReturn);
            } catch (InterruptedException e) {
                LOG.e(TAG, "Exception: " + e.getMessage());
            }
        } catch (NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            LOG.e(TAG, "Exception: " + e.getMessage());
            // A reflection failure forces the failure code, so a result left over from an earlier
            // reply is not reported.
            broadcast_result = 100;
        }
        unregisterReceiver();
        LOG.f(TAG, "broadcast_result  " + broadcast_result);
        // True only when the recorded result is 0.
        return (broadcast_result == 0 ? true : false);
    }
}
