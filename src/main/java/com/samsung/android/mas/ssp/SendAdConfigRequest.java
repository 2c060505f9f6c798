/*
 * Fetches the SDK's AdConfiguration with a GET request whose query holds the app's package name,
 * the device model and the advertising id. A 200 response is parsed from JSON and accepted only if
 * it has placement ids and a policy URL, and only then is the raw JSON cached in the "adConfig"
 * preferences. A 403 clears the cached config and sets the in-ad-bucket flag to false, while other
 * outcomes set it to null. onPostExecute hands a non-null result to AdServiceInternal and signals
 * completion in every case.
 */
package com.samsung.android.mas.ssp;

import android.content.Context;

import com.samsung.android.mas.internal.AdServiceInternal;
import com.samsung.android.mas.internal.configuration.AdConfiguration;
import com.samsung.android.mas.internal.ifa.AdIdInfo;
import com.samsung.android.mas.internal.ifa.AdIdInfoService;
import com.samsung.android.mas.internal.utils.JSONConverter;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.LogS;
import com.samsung.android.mas.internal.utils.cachemanager.SharedPreferenceManager;

import java.net.HttpURLConnection;

/**
 * {@link SendAdConfigRequest} used to retrieve configuration data for the SDK
 */

public class SendAdConfigRequest extends SendGETRequest<AdConfiguration> {
    @Override
    void initParams(Object... params) {
        TAG = "SendAdConfigRequest";
        // Sets the try count to 3 for the base request.
        setTryCount(3);
    }

    @Override
    String getServerUrl(Context context) {
        AdServiceInternal adServiceInternal = AdServiceInternal.getInstance();
        String appid = adServiceInternal.getPackageName(context);
        String deviceModel = adServiceInternal.getDeviceModel(context);

        String urlString = null;
        AdIdInfo adIdInfo = AdIdInfoService.getInstance().getAdIdInfo(context);

        // Without ad id info there is no gaid to send, so the method returns null instead of a
        // URL.
        if (adIdInfo != null) {
            String gaid = adIdInfo.getIfa();
            urlString = ConnConst.getServerUrl(context) + "/AdConfiguration";
            // Example: base URL +
            // "/AdConfiguration?appid=<package>&deviceModel=<model>&gaid=<ifa>", with each value
            // appended exactly as returned.
            urlString += "?appid=" + appid + "&deviceModel=" + deviceModel + "&gaid=" + gaid;
            LogS.d(TAG, "urlString - " + urlString);
        }
        return urlString;
    }

    @Override
    protected AdConfiguration readResponse(Context context, int responseCode) {
        AdConfiguration adConfiguration = null;

        switch (responseCode) {
            case HttpURLConnection.HTTP_OK: {
                Log.d(TAG, "HTTP_OK");
                String json = readInputStream();
                adConfiguration = new JSONConverter().fromJsonString(json, AdConfiguration.class);
                // A configuration that is incomplete is handled like a parse failure: the bucket
                // flag is set to null and the result is null, so no new configuration is applied.
                if (adConfiguration == null || adConfiguration.getPlacementIds() == null
                        || adConfiguration.getPolicyurl() == null) {
                    AdServiceInternal.getInstance().setInAdBucket(null);
                    adConfiguration = null;
                } else {
                    SharedPreferenceManager sharedPreferenceManager =
                            new SharedPreferenceManager("adConfig", context);
                    sharedPreferenceManager.writeAdConfig(json, true);
                }
                break;
            }
            case HttpURLConnection.HTTP_FORBIDDEN: {
                Log.d(TAG, "FORBIDDEN");
                SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager("adConfig", context);
                // On 403 the cache is written with null and false, and the bucket flag is set to
                // false rather than null.
                sharedPreferenceManager.writeAdConfig(null, false);
                AdServiceInternal.getInstance().setInAdBucket(false);
                break;
            }
            default: {
                Log.d(TAG, "DEFAULT OTHER");
                AdServiceInternal.getInstance().setInAdBucket(null);
                // Any other code goes to the base error handling, and the result stays null.
                handleErrorResponse(responseCode);
                break;
            }
        }
        return adConfiguration;
    }

    @Override
    protected void onPostExecute(AdConfiguration result) {
        AdServiceInternal adServiceInternal = AdServiceInternal.getInstance();
        // When the result is null the current configuration is kept, but completion is still
        // signalled.
        if (result != null) {
            adServiceInternal.setAdConfiguration(result);
        }
        adServiceInternal.onConfigRetrievalCompleted();
    }
}
