// Stand-in for the device vendor framework: the dual (cloned) messenger app manager. Called members only.
package com.samsung.android.app;

import android.content.Context;

/** The stand-in device offers no dual apps. */
public class SemDualAppManager {

    private static final SemDualAppManager instance = new SemDualAppManager();

    public static SemDualAppManager getInstance(Context context) {
        return instance;
    }

    public boolean isSupported() {
        return false;
    }
}
