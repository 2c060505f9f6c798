// Stand-in for the device vendor framework: a container's restriction policy. Called members only.
package com.samsung.android.knox.restriction;

/** No administrator restricts the stand-in device: settings changes are allowed. */
public class RestrictionPolicy {

    private final boolean settingsChangesAllowed = true;

    public boolean isSettingsChangesAllowed(boolean showMsg) {
        return settingsChangesAllowed;
    }

}
