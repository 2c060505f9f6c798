/*
 * Wraps a native ad request. Each setter builds a NativeAdRequest for an app-icon or video ad and
 * stores it already converted by JSONConverter, so the request field holds a string rather than a
 * nested object.
 */
package com.samsung.android.mas.internal.request;

import com.samsung.android.mas.internal.utils.JSONConverter;

class Native {

    private String request;

    void setRequestForAppIconAd(int items, String keyWord) {
        NativeAdRequest nativeAdRequest = new NativeAdRequest();
        nativeAdRequest.setRequestForAppIconAd(items, keyWord);

        JSONConverter jc = new JSONConverter();
        // Calling either setter again replaces any earlier request string.
        request = jc.toJsonObject(nativeAdRequest);
    }

    void setRequestForVideoAd(int items) {
        NativeAdRequest nativeAdRequest = new NativeAdRequest();
        nativeAdRequest.setRequestForVideoAd(items);

        JSONConverter jc = new JSONConverter();
        request = jc.toJsonObject(nativeAdRequest);
    }
}
