/*
 * Registers a connectivity broadcast receiver on the given context. On each broadcast that finds
 * no connected active network, it calls the stop callback. The registered flag makes register and
 * unregister idempotent, so either one may run twice in a row without effect.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.samsung.knox.securefolder.containeragent.ui.settings.update.callbacks.StopSFUpdateCallBack;

/**
 * Watches connectivity while an update downloads: when the device goes offline the update is
 * stopped through the callback.
 */
public class SecureFolderUpdateNetworkStateHandler {

    private static final String TAG = SecureFolderUpdateNetworkStateHandler.class.getSimpleName();

    private final StopSFUpdateCallBack mStopCallBack;
    private final Context mContext;
    private boolean mRegistered = false;

    /**
     * Each connectivity broadcast is checked afresh, so repeated loss broadcasts call
     * onStopUpdateCalled more than once.
     */
    private final BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isConnected(context)) {
                Log.i(TAG, "network lost, stopping the update");
                mStopCallBack.onStopUpdateCalled();
            }
        }
    };

    public SecureFolderUpdateNetworkStateHandler(StopSFUpdateCallBack stopCallBack, Context context) {
        mStopCallBack = stopCallBack;
        mContext = context;
    }

    /**
     * Counts as online only when an active network exists and is connected; a missing
     * ConnectivityManager and no active network both give false.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public void registerNetworkConnectivityReceiver() {
        // A second register call without an unregister in between is skipped, so the receiver is
        // never registered twice.
        if (!mRegistered) {
            mContext.registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mRegistered = true;
        }
    }

    /**
     * Without the flag, unregistering a receiver that is not registered would throw
     * IllegalArgumentException.
     */
    public void unregisterNetworkConnectivityReceiver() {
        if (mRegistered) {
            mContext.unregisterReceiver(mConnectivityReceiver);
            mRegistered = false;
        }
    }
}
