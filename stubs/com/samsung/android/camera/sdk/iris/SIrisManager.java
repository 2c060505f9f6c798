// Stand-in for the device vendor's iris SDK: the iris manager. The stand-in device has no iris scanner, so no irises
// are enrolled. Called members only.
package com.samsung.android.camera.sdk.iris;

import android.content.Context;

public class SIrisManager {

    private static final SIrisManager instance = new SIrisManager();

    public static SIrisManager getSIrisManager(Context context) {
        return instance;
    }

    public boolean hasEnrolledIrises() {
        return false;
    }
}
