// Stand-in for the device vendor framework: the engineering (factory) mode manager. Called members only.
package com.samsung.android.service.EngineeringMode;

import android.content.Context;

/** The stand-in device has no engineering-mode service to connect to. */
public class EngineeringModeManager {

    public EngineeringModeManager(Context context) {
    }

    public boolean isConnected() {
        return false;
    }

    /** 0 for every mode: none is granted. */
    public int getStatus(int mode) {
        return 0;
    }
}
