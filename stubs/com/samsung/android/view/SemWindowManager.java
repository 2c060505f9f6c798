// Stand-in for the device vendor framework: the vendor window manager. Called members only.
package com.samsung.android.view;

/** The stand-in device has no full-screen apps setting (a display without a cut-out): mode 0. */
public class SemWindowManager {

    private static final SemWindowManager instance = new SemWindowManager();

    public static SemWindowManager getInstance() {
        return instance;
    }

    public int getFullScreenAppsSupportMode() {
        return 0;
    }
}
