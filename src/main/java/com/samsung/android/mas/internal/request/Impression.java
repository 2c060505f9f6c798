/*
 * Builds one impression entry of an ad request. Each setter gives the entry a fresh numeric id, a
 * native payload for either an app-icon or a video ad, and the placement id as tagid.
 */
package com.samsung.android.mas.internal.request;

import com.google.gson.annotations.SerializedName;

class Impression {
    private static int count = 1;

    private String id;
    /**
     * The field is serialized under the key "native" because native is a Java keyword and can't be
     * a field name.
     */
    @SerializedName("native")
    private Native nativeObject;
    private String tagid;

    /**
     * Synchronized so that concurrent callers never get the same id. Ids start at 1 and keep
     * growing while the class stays loaded, so the first impression gets "1" and the next gets
     * "2".
     */
    private static synchronized int getId() {
        return count++;
    }

    void setNativeForAppIconAd(String placementId, int items, String keyWord) {
        this.id = getId() + "";
        this.nativeObject = new Native();
        this.nativeObject.setRequestForAppIconAd(items, keyWord);
        this.tagid = placementId;
    }

    void setNativeForVideoAd(String placementId, int items) {
        this.id = getId() + "";
        this.nativeObject = new Native();
        this.nativeObject.setRequestForVideoAd(items);
        this.tagid = placementId;
    }

    String getPlacementId() {
        return this.tagid;
    }
}
