package com.samsung.android.mas.internal.response;

import com.samsung.android.mas.internal.utils.Log;

/**
 * Link response class
 */
class LinkResponse {
    private static final String TAG = "LinkResponse";

    private String url;                                             // Landing URL.
    private String[] clicktrackers;                                 // Array of click tracker URLs if using URL-style tracking.
    private String fallback;                                        // URL for fallback, not used now
    private LinkResponseExtension ext;                              // Optional object

    String getUrl() {
        if (this.url != null) {
            return this.url;
        } else {
            Log.d(TAG, "Invalid url");
            return null;
        }
    }

    String[] getClicktrackers() {
        return this.clicktrackers;
    }

    String getPrivacyUrl() {
        if (ext == null) {

            return null;
        }
        return ext.getPrivacyUrl();
    }
}
