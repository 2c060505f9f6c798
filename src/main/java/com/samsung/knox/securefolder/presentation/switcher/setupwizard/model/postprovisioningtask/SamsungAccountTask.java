/*
 * Stores the SHA-256 hash of the account guid in the "samsungAccount" preferences under "user_id",
 * then calls Util.setSamsungAccount for the container user. Shop demo devices and LDU models skip
 * all of this and succeed at once. Otherwise the result arrives later through SemsManager
 * callbacks. Success is reported only after the hash is saved. A null hash or a failed guid
 * request reports error(-1).
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.postprovisioningtask;

import android.content.Context;
import android.util.Log;

import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.domain.entities.bnr.HashUtility;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.Util;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.SemsManager;

/**
 * Gets and saves the hashed samsung account's guid in the secure folder preferences.
 */
public class SamsungAccountTask extends AbstractTask {
    private static final String TAG = SamsungAccountTask.class.getSimpleName();
    private final int mUserId;

    public SamsungAccountTask(Context context, int userId, Callback callback) {
        super(context, callback);
        mUserId = userId;
    }

    @Override
    public void run() {
        // Shop demo is checked first, so such a device succeeds whatever isLDUModel() returns.
        if (CommonUtils.isShopDemo(mContext)) {
            success();
        } else {
            if(!CommonUtils.isLDUModel()) {
                SemsManager semsManager = new SemsManager(mContext);
                semsManager.requestCachedGuid(new SemsManager.SemsCallBack() {
                    @Override
                    public void onResponseGuid(String guid) {
                        // When hashing gives null, nothing is written to preferences and
                        // Util.setSamsungAccount is not called.
                        String hashedGuid = HashUtility.getSHA256(guid);
                        if (hashedGuid != null) {
                            // The preference is saved before the account is set and before
                            // success() is called, so callbacks can read it.
                            PrefsUtils.savePreference(mContext, "samsungAccount", "user_id", hashedGuid);
                            Util.setSamsungAccount(mContext, mUserId);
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
                });
            } else{
                success();
            }
        }
    }
}
