package com.samsung.android.mas.ads;

import com.samsung.android.mas.internal.request.AdPlacement;
import com.samsung.android.mas.internal.utils.Log;

import java.util.ArrayList;

/**
 * Ad placement list class to hold ad placement list information required for the ad request.
 * It must be passed to {@link AdRequestInfo.Builder} when building AdRequestInfo.
 * A list is specific to one ad type (see {@link AdTypes}); placements of other
 * ad types are rejected.
 */
public class AdPlacementList {
    private static final String TAG = "AdPlacementList";

    /**
     * The list is created lazily and stays null until the first placement is accepted.
     * AdRequestInfo.Builder.build treats null as "no placements".
     */
    private ArrayList<AdPlacement> mAdPlacements;
    private final int mAdType;

    /**
     * Instantiates a new ad placement list.
     *
     * @param adType For eg AdTypes.APP_ICON_AD
     */
    public AdPlacementList(int adType) {
        this.mAdType = adType;
    }

    /**
     * Nothing is validated here. The public add methods do the null, count and ad-type checks
     * first.
     */
    void addPlacement(AdPlacement adPlacement) {
        if (this.mAdPlacements == null) {
            this.mAdPlacements = new ArrayList();
        }

        this.mAdPlacements.add(adPlacement);
    }

    /**
     * This sets the placement info for an app icon ad (native icons).
     *
     * @param placementId the placement id
     * @param adCount     The number of ad(s) required per placement id/ request
     * @param keyword     The keyword that can be set for a placement
     * @return ad placement info
     */
    public AdPlacementList addPlacementForAppIconAd(String placementId, int adCount, String keyword) {
        // Invalid input is logged and dropped, but the method still returns this, so a chained
        // call gets no error signal.
        if (placementId == null || adCount <= 0) {
            Log.e(TAG, "Invalid parameters");
        } else if (mAdType != AdTypes.APP_ICON_AD) {
            Log.e(TAG, "Unsupported placement for AdType " + mAdType);
        } else {
            AdPlacement adPlacement = new AdPlacement(placementId, adCount);
            adPlacement.setKeyWord(keyword);
            addPlacement(adPlacement);
        }

        return this;
    }

    /**
     * Add ad placement for an App icon ad.
     *
     * @param placementId the placement id
     * @param adCount     number of ad(s) required per placement/request, greater than zero.
     * @return the ad placement list
     */
    public AdPlacementList addPlacementForAppIconAd(String placementId, int adCount) {
        return addPlacementForAppIconAd(placementId, adCount, null);
    }

    /**
     * Add ad placement for a video ad.
     *
     * @param placementId the placement id
     * @return the ad placement list
     */
    public AdPlacementList addPlacementForVideoAd(String placementId) {
        if (placementId == null) {
            Log.e(TAG, "Invalid parameters");
        } else if (mAdType != AdTypes.NATIVE_VIDEO_AD) {
            Log.e(TAG, "Unsupported placement for AdType " + mAdType);
        } else {
            // A video placement always requests exactly one ad.
            AdPlacement adPlacement = new AdPlacement(placementId, 1);
            addPlacement(adPlacement);
        }
        return this;
    }

    @Deprecated
    public AdPlacementList addNativeIconAdPlacement(String placementId, int adCount) {
        return addPlacementForAppIconAd(placementId, adCount, null);
    }

    ArrayList<AdPlacement> getAdPlacements() {
        // Returns the internal list itself, or null if nothing was added yet.
        return this.mAdPlacements;
    }

    int getAdType() {
        return this.mAdType;
    }
}
