/*
 * Started service that only logs the current user id, once when it is created and again on each
 * start command. It returns START_NOT_STICKY, so the system does not recreate it after killing it.
 * It refuses binding, and its private helpers pass work to the shared priority executor.
 * getServiceIntent builds the explicit intent that starts it.
 */
package com.samsung.knox.securefolder.common.handler;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.common.contract.ReceiverRunnableContract;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.domain.executors.ExecutorSupplier;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class BroadcastHandlerService extends Service {

    private final static String TAG = BroadcastHandlerService.class.getSimpleName();
    ArrayList<ReceiverRunnableContract> runnableList;

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate:  " + UserHandleWrapper.semGetMyUserId());
        super.onCreate();
    }

    private void postPriorityRunnable(Runnable runnable) {
        ExecutorSupplier.getInstance().addPriorityRunnable(runnable);
    }

    private void postPriorityCallable(Callable callable) {
        ExecutorSupplier.getInstance().addPriorityCallable(callable);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: " + intent.getAction() + " " + UserHandleWrapper.semGetMyUserId());
        super.onStartCommand(intent, flags, startId);
        // Not sticky: if the process is killed, the service stays stopped until someone starts it
        // again.
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static Intent getServiceIntent() {
        Intent intent = new Intent();
        // Uses the application context, so the intent can be built from code that has no activity
        // or service context.
        intent.setClass(SFApplication.getAppContext(), BroadcastHandlerService.class);
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null binder makes any bindService call receive no interface.
        return null;
    }

}
