package com.samsung.android.mas.ads;

import android.app.Activity;

/**
 * Object that is stored as a part of the native ad(s) response per placement/request.
 */
public abstract class NativeAd {

    /**
     * Get the placement id.
     * This returns the placement id used for the particular ad request.
     *
     * @return the placement id
     * @Deprecated Use {@link #getPlacementId()}
     */
    @Deprecated
    public abstract String getPlacementid();

    /**
     * Get placement id.
     *
     * @return the placement id.
     */
    public abstract String getPlacementId();

    /**
     * Sets the impression event.
     *
     * @Deprecated Use {@link NativeAppIconAd#setImpressionEvent(java.util.List)}
     */
    @Deprecated
    public abstract void setImpressionEvent();

    /**
     * Get native icon ad(s).
     *
     * @return the array of native icon ad(s)
     * @Deprecated Use {@link NativeAppIconAd#getAppIcons()}.
     */
    @Deprecated
    public abstract NativeIconAd[] getIconAds();

    /**
     * Open the policy page.
     *
     * @param context the activity context
     */
    @Deprecated
    public abstract void openPolicyPage(Activity context);

    /**
     * Open the policy page.
     *
     * @Deprecated Use {@link AppIcon#openPolicyPage(Activity)}
     */
    @Deprecated
    public abstract void openPolicyPage();

    /**
     * Destroys the native ad(s) and clears up any resources held by it.
     */
    public abstract void destroy();

}
