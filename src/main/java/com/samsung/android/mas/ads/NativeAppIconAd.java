package com.samsung.android.mas.ads;

import java.util.List;

/**
 * The Class NativeAppIconAd holds AppIcon array.
 * This object is stored as a part of the native app-icon ad(s) response per placement/request.
 * Includes method to track impression event.
 */
public abstract class NativeAppIconAd extends NativeAd {

    /**
     * Get array of app icons.
     * 
     * @return array of app icon ads.
     */
    public abstract AppIcon[] getAppIcons();
 
    /**
     * Sets the impression event.
     * 
     * @param appIconList the app icons the impression is set for
     */
    public abstract void setImpressionEvent(List<AppIcon> appIconList);

    /**
     * Listener to use for native app icon ad.
     */
    public interface NativeAppIconAdListener extends ErrorListener {
        /**
         * Listen for 'Ad Loaded' callback.
         * 
         * @param nativeAppIconAd the app icon ad(s) obj
         */
        void onAdLoaded(NativeAppIconAd nativeAppIconAd);

    }


}
