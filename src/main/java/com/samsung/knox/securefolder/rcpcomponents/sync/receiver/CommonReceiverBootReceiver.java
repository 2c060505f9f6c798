/*
 * Runnable version of the boot branch of CommonReceiver: when run as the Secure Folder user, it
 * logs the current sync unit and resets it to "db_change". The context comes from the weak
 * reference held by the base contract and is read afresh on each use.
 */
package com.samsung.knox.securefolder.rcpcomponents.sync.receiver;

import android.content.Context;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.common.contract.ReceiverRunnableContract;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.rcpcomponents.sync.Util;

import java.lang.ref.WeakReference;
import java.util.Map;

public class CommonReceiverBootReceiver extends ReceiverRunnableContract {

    private final static String TAG = CommonReceiverBootReceiver.class.getSimpleName();

    public CommonReceiverBootReceiver(WeakReference<Context> mContext, Map<String, Object> data) {
        super(mContext, data);
    }

    @Override
    public void run() {
        Log.d(TAG, "run: " + Thread.currentThread().getId());
        if (SemPersonaManager.isSecureFolderId(UserHandleWrapper.semGetMyUserId())) {
            // get() returns null once the context has been collected, and no check is made before
            // passing it on.
            Log.d(TAG, "Sync Unit before boot complete broadcast :" + Util.getSyncUnit(mContext.get()));

            Util.setSyncUnit(mContext.get(), "db_change");
        }

    }
}
