/*
 * Wraps the Samsung Cloud SDK. It activates the service for a user with an API client built from
 * the uid and access token. It also reads the SDK's device id and clears the SDK's stored
 * preferences. SDK exceptions are logged and turned into false or null, except two activation
 * error types that are rethrown.
 */
package com.samsung.knox.securefolder.infrastructure;

import android.content.Context;

import com.samsung.android.sdk.scloud.SamsungCloud;
import com.samsung.android.sdk.scloud.client.ApiClient;
import com.samsung.android.sdk.scloud.decorator.activate.SamsungCloudActivate;
import com.samsung.android.sdk.scloud.decorator.device.SamsungCloudDevice;
import com.samsung.android.sdk.scloud.exception.SamsungCloudException;
import com.samsung.knox.securefolder.daggerDI.ApplicationContext;
import com.samsung.knox.securefolder.domain.abstractions.ICloudCommonSDK;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class CloudCommonSDK implements ICloudCommonSDK {

    private static final String TAG = "BNR::" + CloudCommonSDK.class.getSimpleName();

    private ILogger mLogger;
    private Context mContext;

    @Inject
    public CloudCommonSDK(@ApplicationContext final Context context, final ILogger logger) {
        mContext = context;
        mLogger = logger;
    }

    @Override
    public boolean activate(String userId, String appId, String uid, String accessToken, String serviceId) throws Exception {
        ApiClient apiClient = new ApiClient();
        apiClient.uid = uid;
        apiClient.accessToken = accessToken;
        try {
            // Activation is registered under the fixed app name "SecureFolder" with the caller's
            // user and service ids.
            SamsungCloudActivate slk = new SamsungCloudActivate(mContext, userId, "SecureFolder", serviceId, apiClient);
            slk.activate();
            return true;
        } catch (SamsungCloudException e) {
            mLogger.f(TAG, "Error in activate" + e);
            // These two error types become an Exception with the message "TOKEN_EXPIRED"; any
            // other SDK error returns false.
            if (e.getType() == 400019008L || e.getType() == 400019018L) {
                throw new Exception("TOKEN_EXPIRED");
            }
            return false;
        }
    }

    @Nullable
    @Override
    public String getDvcId() {
        try {
            return SamsungCloudDevice.getDvcId(mContext);
        } catch (SamsungCloudException e) {
            mLogger.f(TAG, "Error in getDvcID: " + e);
        }
        return null;
    }

    @Override
    public void clear() {
        SamsungCloud.clear(mContext);
        mLogger.d(TAG, "cleared samsung cloud pref");
    }
}
