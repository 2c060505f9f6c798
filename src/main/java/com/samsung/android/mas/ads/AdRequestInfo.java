package com.samsung.android.mas.ads;

import com.samsung.android.mas.internal.request.AdPlacement;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad request info is used to hold necessary information required for the ad
 * request.
 */
public final class AdRequestInfo {
    private Builder mBuilder = null;

    /**
     * The built request reads every value through the builder, so Builder calls made after build()
     * change what this request reports.
     */
    private AdRequestInfo(Builder builder) {
        this.mBuilder = builder;
    }

    /**
     * Gets the ad type.
     *
     * @return the ad type
     */
    public int getAdType() {
        return mBuilder.mAdType;
    }

    /**
     * Gets the ad placements.
     *
     * @return the ad placements
     */
    public ArrayList<AdPlacement> getAdPlacements() {
        return (mBuilder.mAdPlacementList == null) ? null
                : mBuilder.mAdPlacementList.getAdPlacements();
    }

    /**
     * Gets the coppa.
     *
     * @return the coppa
     */
    public int getCoppa() {
        return mBuilder.mCoppa;
    }

    /**
     * Gets the user filtered packages.
     *
     * @return the user user filtered packages
     */
    public List<String> getFilterPackages() {
        return mBuilder.mFilterPackages;
    }

    /**
     * AdRequestInfo's Builder.
     */
    public static class Builder {
        private static final int USER_AGE_MIN = 13;
        private static final int COPPA_ENABLED = 1;
        private AdPlacementList mAdPlacementList = null;
        private List<String> mFilterPackages;
        /**
         * 0 means COPPA is off. No shown method sets it back to 0 once it is enabled.
         */
        private int mCoppa = 0;
        private int mAdType = 0;

        /**
         * Builder's constructor
         *
         * @param adPlacementList {@link AdPlacementList}
         */
        public Builder(AdPlacementList adPlacementList) {
            mAdPlacementList = adPlacementList;
            // The list is dereferenced here, so a null adPlacementList throws
            // NullPointerException. The ad type is fixed from the list at this point.
            mAdType = adPlacementList.getAdType();
        }

        /**
         * Set the user age. COPPA is enabled for ages up to USER_AGE_MIN.
         *
         * @param userAge the user age
         * @return the builder
         */
        public Builder setUserAge(int userAge) {
            // The bound is inclusive: age 13 enables COPPA and age 14 does not.
            if (userAge <= USER_AGE_MIN) {
                setCoppa();
            }
            return this;
        }

        /**
         * Set user filter packages.
         *
         * @param filterPackages list of packages that shouldn't be included in
         *                       returned ads
         * @return the builder
         */
        public Builder setFilterPackages(List<String> filterPackages) {
            this.mFilterPackages = filterPackages;
            return this;
        }

        /**
         * Set COPPA
         * Use this where the user is under age.
         *
         * @return the builder
         */
        public Builder setCoppa() {
            this.mCoppa = COPPA_ENABLED;
            return this;
        }

        /**
         * Build.
         *
         * @return the ad request info, or null if no placements were added
         */
        public AdRequestInfo build() {
            // This returns null when no placement was ever accepted, for example when every add
            // call was rejected for a wrong type or a count of zero.
            return (mAdPlacementList == null || mAdPlacementList.getAdPlacements() == null) ? null
                    : new AdRequestInfo(this);
        }
    }

}
