/*
 * Describes the native assets asked for: a placement count plus two assets, with the title at
 * index 0 and an image (app icon) or a video at index 1. Only app-icon requests with a non-null
 * keyword attach an ext object carrying that keyword; video requests leave ext unset.
 */
package com.samsung.android.mas.internal.request;

import com.samsung.android.mas.internal.utils.Log;

class NativeAdRequest {

    private static final String TAG = "NativeAdRequest";

    private int plcmtcnt;
    private AssetRequest[] assets;
    private NativeExtObject ext;

    void setRequestForAppIconAd(int items, String keyWord) {
        plcmtcnt = items;

        assets = new AssetRequest[2];
        assets[0] = new AssetRequest();
        assets[0].setTitleRequest();

        assets[1] = new AssetRequest();
        assets[1].setImageRequest();

        // A null keyword leaves ext null, so no extension is built and nothing is logged.
        if (keyWord != null) {
            ext = new NativeExtObject();
            ext.setKeyword(keyWord);
            Log.d(TAG, "Search Keyword : " + keyWord);
        }
    }

    void setRequestForVideoAd(int items) {
        plcmtcnt = items;

        assets = new AssetRequest[2];
        assets[0] = new AssetRequest();
        assets[0].setTitleRequest();

        assets[1] = new AssetRequest();
        assets[1].setVideoRequest();
    }
}
