/*
 * Request body filled step by step by AdRequestBuilder through package-private setters: app,
 * device, user, impressions, regulation flag, timestamp and package lists. Device and user are
 * linked: the user id is copied from the device's advertising id, so setUser depends on
 * setAdIdInfo having run.
 */
package com.samsung.android.mas.internal.request;

import android.content.Context;

import com.samsung.android.mas.internal.AdServiceInternal;
import com.samsung.android.mas.internal.ifa.AdIdInfo;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Holds the ad request specific data.
 * All required ad request specific data can be assigned in this class.
 */
public class AdRequest {

    private App app;
    private Device device;
    private User user;
    private int test;
    private long timestamp;
    private String wlang[];
    private String bapp[];
    private String blockedAds[];
    private String id;
    private Impression imp[];
    private Regs regs;

    void setDevice(final Context context) {
        // Created lazily because setDevice and setAdIdInfo must fill the same Device whichever
        // runs first.
        if (device == null) {
            device = new Device();
        }
        device.collectDeviceInfo(context);
    }

    void setAdIdInfo(final AdIdInfo adIdInfo) {
        if (device == null) {
            device = new Device();
        }
        device.setAdIdInfo(adIdInfo);
    }

    void setUser() {
        // No User is created when the id is missing; with limited tracking the device holds the
        // literal "NULL", which then becomes the user id.
        if (device != null && device.getIfa() != null) {
            user = new User();
            user.setUserId(device.getIfa());
        }
    }

    void setApp(final Context context) {
        this.app = new App();
        app.collectAppInfo(context);
    }

    void setId() {
        this.id = getUniqueIdentifier();
    }

    /*
     * Returns a String that can be used as a unique identifier
     */
    private String getUniqueIdentifier() {
        // A random UUID with its hyphens removed gives a 32-character hex string.
        return UUID.randomUUID().toString().replace("-", "");
    }

    void setWlang(final String[] wlang) {
        this.wlang = wlang;
    }

    void setAdImpression(int adType, ArrayList<AdPlacement> adPlacements) {

        if (adPlacements != null) {
            // One Impression per placement, in list order; a null list leaves imp unset.
            imp = new Impression[adPlacements.size()];
            int i = 0;
            for (AdPlacement adPlacement : adPlacements) {
                imp[i] = new Impression();
                // Type 1 builds an app icon native impression with the keyword, type 2 a video
                // one; any other type leaves the Impression without native content.
                if (adType == 1) {
                    imp[i].setNativeForAppIconAd(adPlacement.getPlacementId(),
                            adPlacement.getPlacementCount(),
                            adPlacement.getKeyWord());
                }
                if (adType == 2) {
                    imp[i].setNativeForVideoAd(adPlacement.getPlacementId(),
                            adPlacement.getPlacementCount());
                }
                i++;
            }
        }
    }

    void setBapp(final String[] bapp) {
        this.bapp = bapp;
    }

    void setBlockedAds(final String[] blockedAds) {
        this.blockedAds = blockedAds;
    }

    void setRegs(final int coppa) {
        this.regs = new Regs(coppa);
    }

    void setCarrierInfo(final Context context) {
        // Needs setDevice or setAdIdInfo to have created the Device first.
        device.setCarrierInfo(context);
    }

    void setTimestamp(final Context context) {
        this.timestamp = AdServiceInternal.getInstance().getNetworkTime(context);
    }

    String getRequestId() {
        return id;
    }

    String getIfa() {
        return device.getIfa();
    }

    String getPlacementId() {
        // Only the first impression's placement id is returned; null when there are none.
        return imp == null || imp.length == 0 ? null : imp[0].getPlacementId();
    }

}
