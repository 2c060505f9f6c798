/*
 * Read-only pair of an advertising id and a limit-ad-tracking flag, built either from Play
 * services' AdvertisingIdClient.Info or from stored values.
 */
package com.samsung.android.mas.internal.ifa;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdIdInfo {

    public static final int LIMITED_TRACKING_DISABLED = 0;
    public static final int LIMITED_TRACKING_ENABLED = 1;

    private String ifa;
    private int lmt;

    AdIdInfo(final AdvertisingIdClient.Info adIdClientInfo) {
        this.ifa = adIdClientInfo.getId();
        // Maps the boolean onto the LIMITED_TRACKING constants: enabled gives 1, disabled gives 0.
        this.lmt = adIdClientInfo.isLimitAdTrackingEnabled() ? 1 : 0;
    }

    public AdIdInfo(final String ifa, final int lmt) {
        this.ifa = ifa;
        this.lmt = lmt;
    }

    public String getIfa() {
        return ifa;
    }

    public int getLmt() {
        return lmt;
    }
}
