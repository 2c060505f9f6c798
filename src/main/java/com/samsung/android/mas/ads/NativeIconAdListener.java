package com.samsung.android.mas.ads;

/**
 * The earlier listener of app icon ads.
 *
 * @deprecated use {@link NativeAppIconAd.NativeAppIconAdListener}
 */
@Deprecated
public interface NativeIconAdListener extends ErrorListener {
    /**
     * Listen for 'Ad Loaded' callback.
     *
     * @param nativeAd the loaded ad, whose icons {@link NativeAd#getIconAds()} gives
     */
    void onAdLoaded(NativeAd nativeAd);
}
