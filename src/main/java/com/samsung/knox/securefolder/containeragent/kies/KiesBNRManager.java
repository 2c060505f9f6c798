/*
 * Single shared entry point that turns settings and app backup or restore requests into work:
 * settings backup and restore run as new BackupTask and RestoreTask instances on AsyncTask, while
 * app backup and restore are handed to a new AppBNRTask. Each call builds its own task from the
 * stored context, so requests share no task state.
 */
package com.samsung.knox.securefolder.containeragent.kies;

import android.content.Context;

import com.samsung.knox.securefolder.common.util.KnoxLog;

/**
 * Manages backup and restore requests.
 */
public class KiesBNRManager {

    private static KiesBNRManager mInstance;
    private Context mContext;

    private KiesBNRManager(Context context) {
        mContext = context;
    }

    /**
     * Creates the instance on the first call and keeps that first context; contexts passed later
     * are ignored.
     */
    public static KiesBNRManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new KiesBNRManager(context);
        }
        return mInstance;
    }

    public void doBackup(String targetDir, String sessionKey, String sourceApp) {
        BackupTask backupTask = new BackupTask(mContext);
        backupTask.execute(targetDir, sessionKey, sourceApp);
    }

    public void doBackupApps(String targetDir, String sessionKey, String sourceApp) {
        AppBNRTask appBNRTask = new AppBNRTask(mContext);
        appBNRTask.doBackupApps(targetDir, sessionKey, sourceApp);
    }

    public void doRestore(String srcDir, String sessionKey, String sourceApp, String model) {
        KnoxLog.d("SecureFolder_Kies", "doRestore from " + srcDir + " model:" + model);
        RestoreTask restoreTask = new RestoreTask(mContext);
        restoreTask.execute(srcDir, sessionKey, sourceApp, model);
    }
    public void doRestoreApps(String srcDir, String sessionKey, String sourceApp) {
        AppBNRTask appBNRTask = new AppBNRTask(mContext);
        appBNRTask.doRestoreApps(srcDir, sessionKey, sourceApp);
    }
}
