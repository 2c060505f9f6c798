/*
 * Pushes a stored account id into the persona, then obtains the cached account GUID and stores its
 * SHA-256 hash in the "samsungAccount" preferences before reporting success. run always calls
 * setSetSamsungAccount first. It then either reports success at once on tablet, shop-demo or LDU
 * devices or asks SemsManager for the cached GUID. mCallBack ends the task with success or with
 * error(-1), depending on the reply.
 */
package com.samsung.knox.securefolder.setupwizard.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.setupwizard.SemsManager;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.domain.entities.bnr.HashUtility;
import com.samsung.knox.securefolder.util.PrefsUtils;

public class SamsungAccountTask extends AbstractTask {
    private static final String TAG = SamsungAccountTask.class.getSimpleName();

    private Object mSyncObj = new Object();

    private SemsManager.SemsCallBack mCallBack = new SemsManager.SemsCallBack() {
        @Override
        public void onResponseGuid(String guid) {
            // Only the hash is written, under user_id; the raw GUID is never stored. A null hash
            // saves nothing and reports error(-1).
            String hashedGuid = HashUtility.getSHA256(guid);
            if (hashedGuid != null) {
                PrefsUtils.savePreference(mContext, "samsungAccount",
                        "user_id", hashedGuid);
                success();
            } else {
                Log.e(TAG, "hashedGuid is null.");
                error(-1);
            }
        }

        @Override
        public void onFailedGuidRequest() {
            error(-1);
        }
    };

    private final int mUserId;

    public SamsungAccountTask(Context context, int userId, Callback callback) {
        super(context, callback);
        mUserId = userId;
    }

    @Override
    public void run() {
        setSetSamsungAccount(mUserId);
        if (CommonUtils.isTablet() || CommonUtils.isShopDemo(mContext)
                || CommonUtils.isLDUModel()) {
            success();
        } else {
            // Only the cached Samsung account GUID is requested.
            SemsManager semsManager = new SemsManager(mContext);
            semsManager.requestCachedGuid(mCallBack);
        }
    }

    private void setSetSamsungAccount(int personaId) {
        try {
            // Mode 0 is private mode. A missing accountId key passes an empty string, the same
            // value the else branch sends.
            SharedPreferences prefs = mContext.getSharedPreferences("samsungAccount", 0);
            if (prefs != null) {
                PersonaAdapter.getInstance(mContext)
                        .setSamsungAccount(personaId, prefs.getString("accountId", ""));
            } else {
                PersonaAdapter.getInstance(mContext).setSamsungAccount(personaId, "");
            }
        } catch (SecurityException se) {
            Log.e(TAG, "Exception : " + se.getMessage());
        } catch (IllegalArgumentException iae) {
            Log.e(TAG, "Exception : " + iae.getMessage());
        }
    }
}
