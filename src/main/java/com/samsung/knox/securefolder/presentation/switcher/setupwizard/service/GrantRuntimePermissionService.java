/*
 * Runs the permission-granting task for the current user only when the start intent carries the
 * GRANT_RUNTIME_PERMISSION action, and stops itself after every start, whatever the action.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.UserHandle;

import com.samsung.knox.securefolder.setupwizard.task.GrantRuntimePermissionTask;

/**
 * Started by ShortcutReceiver when setup completes: grants this user's runtime permissions through
 * GrantRuntimePermissionTask, then stops.
 */
public class GrantRuntimePermissionService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "GRANT_RUNTIME_PERMISSION".equals(intent.getAction())) {
            new GrantRuntimePermissionTask(this, UserHandle.myUserId()).run();
        }
        // The task above runs synchronously on this thread, so it is done by now. Stopping with
        // this start id keeps the service alive if a newer start has arrived in the meantime.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
