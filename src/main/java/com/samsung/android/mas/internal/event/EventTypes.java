/*
 * Integer codes for the ad events the SDK reports, used as the event type on AdEvent, as the key
 * for per-type duplicate tracking and to select matching EventTracker URLs.
 */
package com.samsung.android.mas.internal.event;

/**
 * MAS event types
 */
public final class EventTypes {

    /**
     * Codes are not contiguous: 3 is unassigned between click and blocked.
     */
    public static final int EVT_SDK_REPORT = 0;

    // event tracker type
    public static final int EVT_IMPRESSION = 1;
    public static final int EVT_CLICK = 2;
    public static final int EVT_BLOCKED = 4;

    // Video events
    public static final int EVT_CREATIVE = 5;
    public static final int EVT_START = 6;
    public static final int EVT_FIRST_QUARTILE = 7;
    public static final int EVT_MIDPOINT = 8;
    public static final int EVT_THIRD_QUARTILE = 9;
    public static final int EVT_MUTE = 10;
    public static final int EVT_UNMUTE = 11;
    public static final int EVT_PAUSE = 12;
    public static final int EVT_REWIND = 13;
    public static final int EVT_RESUME = 14;
    public static final int EVT_FULLSCREEN = 15;
    public static final int EVT_EXPAND = 16;
    public static final int EVT_COLLAPSE = 17;
    public static final int EVT_SKIP = 18;
    public static final int EVT_PROGRESS = 19;
    public static final int EVT_COMPLETE = 20;
    public static final int EVT_EXIT_FULLSCREEN = 21;

    // for VAST specific events
    public static final int EVT_ACCEPT_INVITATION_LINEAR = 22;
    public static final int EVT_CLOSE_LINEAR = 23;
    /**
     * Private constructor, so the class only serves as a holder of constants.
     */
    private EventTypes() {
    }

}
