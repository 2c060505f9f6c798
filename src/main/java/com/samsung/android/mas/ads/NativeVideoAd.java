package com.samsung.android.mas.ads;

/**
 * The class for NativeVideoAd contains VideoAd for this ad placement.
 * This object is stored as a part of the native video ad(s) response per
 * placement/request.
 */
public abstract class NativeVideoAd extends NativeAd {

    /**
     * Get video ad.
     *
     * @return the video ad held in this NativeVideoAd object.
     */
    public abstract VideoAd getVideoAd();


    /**
     * Listener to use for native video ad.
     */
    public interface NativeVideoAdListener extends ErrorListener {

        /**
         * Listen for 'Ad Loaded' callback.
         *
         * @param nativeVideoAd the video ad object returned is a NativeVideoAd.
         */
        void onAdLoaded(NativeVideoAd nativeVideoAd);
    }


}
