/*
 * Top-level wrapper for a bid's markup; its JSON "native" key maps to nativeo.
 */
package com.samsung.android.mas.internal.response;

import com.google.gson.annotations.SerializedName;

class NativeAdResponse {
    @SerializedName("native")
    private Native nativeo = null;

    Native getNative() {
        return nativeo;
    }
}
