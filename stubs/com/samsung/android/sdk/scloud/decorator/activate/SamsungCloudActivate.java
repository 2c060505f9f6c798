// Stand-in for the cloud platform SDK (com.samsung.android.sdk.scloud), which can't be had: called members only.
package com.samsung.android.sdk.scloud.decorator.activate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.samsung.android.sdk.scloud.client.ApiClient;
import com.samsung.android.sdk.scloud.exception.SamsungCloudException;

import java.util.UUID;

/**
 * Activates the SDK for an app and a signed-in account: the device gets its cloud device id, kept
 * (with the account's uid) until SamsungCloud.clear.
 */
public class SamsungCloudActivate {

    private final Context context;
    private final String appId;
    private final String cid;
    private final ApiClient apiClient;

    public SamsungCloudActivate(Context context, String appId, String cid, String countryCode, ApiClient apiClient) {
        this.context = context;
        this.appId = appId;
        this.cid = cid;
        this.apiClient = apiClient;
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("scloud_sdk_activation", Context.MODE_PRIVATE);
    }

    public void activate() throws SamsungCloudException {
        if (apiClient == null || TextUtils.isEmpty(apiClient.uid) || TextUtils.isEmpty(apiClient.accessToken)) {
            throw new SamsungCloudException("no signed-in account");
        }
        SharedPreferences prefs = prefs(context);
        if (!apiClient.uid.equals(prefs.getString("uid", null))) {
            prefs.edit().putString("uid", apiClient.uid).putString("app_id", appId).putString("cid", cid)
                    .putString("device_id", UUID.randomUUID().toString()).apply();
        }
    }
}
