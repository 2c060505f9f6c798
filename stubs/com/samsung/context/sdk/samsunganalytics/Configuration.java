// Stand-in for the vendor analytics SDK: the tracker configuration. Called members only.
package com.samsung.context.sdk.samsunganalytics;

public class Configuration {

    private String trackingId;
    private String version;
    private boolean enabled;
    // Minified SDK fields that the app's Koin module sets (a flag and a number).
    public boolean b;
    public int e;

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The stand-in tracker keeps its logs on the device, with no device id to make. */
    public void enableAutoDeviceId() {
    }
}
