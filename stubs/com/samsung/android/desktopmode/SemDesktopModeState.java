package com.samsung.android.desktopmode;

/**
 * Stand-in for the device vendor framework's desktop mode state (not available off the device).
 * Called members only.
 */
public class SemDesktopModeState {

    /** 4 is the enabled state; the stand-in starts disabled. */
    public int enabled;

    /** 101 is the stand-alone display type; the stand-in starts at 0. */
    public int displayType;

    public static final int DISPLAY_TYPE_STANDALONE = 101;
    public static final int DISPLAY_TYPE_DUAL = 102;

    public int getDisplayType() {
        return displayType;
    }
}
