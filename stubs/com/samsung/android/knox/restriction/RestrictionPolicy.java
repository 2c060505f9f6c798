// Stand-in for the device vendor framework: a container's restriction policy. Called members only.
package com.samsung.android.knox.restriction;

/** No administrator restricts the container's settings on the stand-in device. */
public class RestrictionPolicy {

    public boolean isSettingsChangesAllowed(boolean showMsg) {
        return true;
    }
}
