/*
 * Keeps a connectivity receiver registered on the application context while the service is alive:
 * it is added in onCreate and removed in onDestroy. The service cannot be bound and is not
 * restarted by the system. When connectivity is lost and mobile data is not allowed, the receiver
 * sends BNRManager a failure response whose code depends on FrontController's current action or on
 * a delete in progress. When a usable connection is present, it sends response 216.
 */
package com.samsung.knox.securefolder.backuprestore;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;

public class EventsReceiverService extends Service {

    private static final String TAG = EventsReceiverService.class.getSimpleName();
    /**
     * Null means no receiver is registered; registerReceiver checks it to avoid registering twice,
     * and unregisterReceiver sets it back to null.
     */
    private BroadcastReceiver mConnectionReceiver = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KnoxLog.i(TAG, "onCreate()");
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KnoxLog.i(TAG, "onDestroy()");
        unregisterReceiver();
    }

    public void registerReceiver() {
        if (mConnectionReceiver != null) {
            return;
        }
        KnoxLog.i(TAG, "registerReceiver");
        mConnectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                KnoxLog.d(TAG, "onReceive for mConnectionReceiver: " + action);
                switch (action) {
                    case ConnectivityManager.CONNECTIVITY_ACTION:
                        // Failure case: not connected and the mobile data preference is off.
                        // Example: Wi-Fi drops during a restore (action 1) with the preference
                        // off, so sendResponse(11, null) is sent.
                        if (!BNRUtils.isConnected(context) && !BNRUtils.getMobileDataPreference(context)) {

                            KnoxLog.f(TAG, "No wifi or connected to data network - cancel backup/restore - Action ::" + FrontController.getInstance(context).getAction());
                            // The action is checked in the order -1, 1, 4, 5, and only then the
                            // delete-in-progress flag; only the -1 case sends a bundle, carrying
                            // errorCode 324.
                            if (FrontController.getInstance(context).getAction() == -1) {
                                KnoxLog.f("KnoxBNR", "No wifi or connected to data network - cancel backup - send fail response");
                                Bundle responseBundle = new Bundle();
                                responseBundle.putInt("errorCode", 324);
                                BNRManager.getInstance(context).sendResponse(1, responseBundle);
                            } else if (FrontController.getInstance(context).getAction() == 1) {
                                KnoxLog.f("KnoxBNR", "No wifi or connected to data network - cancel Restore - send fail response");
                                BNRManager.getInstance(context).sendResponse(11, null);
                            } else if (FrontController.getInstance(context).getAction() == 4) {
                                KnoxLog.f("KnoxBNR", "No wifi or connected to data network - cancel get details - send fail response");
                                BNRManager.getInstance(context).sendResponse(101, null);
                            } else if (FrontController.getInstance(context).getAction() == 5) {
                                KnoxLog.f("KnoxBNR", "No wifi or connected to data network - cancel get Size  - send fail response");
                                BNRManager.getInstance(context).sendResponse(103, null);
                            } else if (MetaManager.getInstance(context).isDeleteInProgess()) { // if delete is in progress
                                KnoxLog.f("KnoxBNR", "No wifi or connected to data network - MaangeStorage - send fail response");
                                BNRManager.getInstance(context).sendResponse(309, null);
                            }
                        } else if (BNRUtils.isConnected(context) && (CommonUtil.isWiFiConnected(context) || (BNRUtils.getMobileDataPreference(context) && CommonUtil.isMobileNetWorkConnected(context) && !BNRUtils.isReachToDataLimit(context) && !CommonUtil.isRoaming(context)))) {
                            BNRManager.getInstance(context).sendResponse(216, null);
                        }
                        break;
                    default:
                        KnoxLog.f(TAG, "Not handled Intent");
                        break;
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application context rather than the service, so unregisterReceiver
        // must use that same context.
        SFApplication.getAppContext().registerReceiver(mConnectionReceiver, filter);
    }

    public void unregisterReceiver() {
        KnoxLog.i(TAG, "unregisterReceiver()");
        if (mConnectionReceiver != null) {
            try {
                // If this throws IllegalArgumentException, the trace is printed and
                // mConnectionReceiver stays set.
                SFApplication.getAppContext().unregisterReceiver(mConnectionReceiver);
                mConnectionReceiver = null;
                KnoxLog.i(TAG, "unregister the receiver");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY tells the system not to recreate the service after it is killed; the
        // start intent itself is not read.
        return START_NOT_STICKY;
    }

}
