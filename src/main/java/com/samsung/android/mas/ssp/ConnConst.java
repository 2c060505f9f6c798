/*
 * Holds the HTTP header names and values used by the ssp requests and chooses the base server URL.
 * getServerUrl returns the staging URL when DevSettingsManager reports test mode, and the
 * production URL otherwise; callers add their own endpoint path, such as "/AdEvent", to it.
 */
package com.samsung.android.mas.ssp;

import android.content.Context;

import com.samsung.android.mas.internal.utils.DevSettingsManager;
import com.samsung.android.mas.internal.utils.Log;

/**
 * This class contain service urls and connection-specific parameters.
 */
final class ConnConst {
    private static final String TAG = "ConnConst";

    /**
     * Prevents instantiation.
     */
    private ConnConst() {

    }

    /**
     * Header names and values that requests set on their connections; this class only declares
     * them.
     */
    static final class ReqProperties {
        static final String CONTENT_TYPE = "Content-Type";
        static final String TYPE_APPPLICATION_JSON = "application/json";
        static final String X_MAS_ACCESSKEYID = "x-mas-accesskeyid";
        static final String X_MAS_SDKVERSION = "x-mas-sdkversion";
        static final String X_MAS_SIGNATURE = "x-mas-signature";
        static final String X_MAS_MCC_MNC = "x-mas-mcc-mnc";
        static final String X_MAS_NETWORK_MCC_MNC = "x-mas-network-mcc-mnc";
        static final String X_MAS_ISROAMING = "x-mas-isroaming";
        static final String CONTENT_ENCODING = "Content-Encoding";
        static final String ENCODING_GZIP = "gzip";
        static final String X_MAS_CSC = "x-mas-csc";

        private ReqProperties() {
        }
    }

    private static final String PRD_URL = "https://api-prd.ads.example";
    private static final String STG_URL = "https://api-stg.ads.example";

    /**
     * A new DevSettingsManager is built on each call, so the choice between staging and production
     * is made again on every request that asks for the URL.
     */
    static String getServerUrl(Context context) {
        DevSettingsManager devSettingsManager = new DevSettingsManager(context);
        String url;
        if (devSettingsManager.getTestModeFlag()) {
            Log.d(TAG, "getServerUrl, Getting STG URL");
            url = STG_URL;
        } else {
            url = PRD_URL;
        }
        return url;
    }

}
