// Stand-in for the device vendor's fingerprint (Pass) SDK entry. The stand-in device has no fingerprint sensor that
// this SDK drives: initialize succeeds and no feature is enabled. Called members only.
package com.samsung.android.sdk.pass;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass {
    public void initialize(Context context) throws SsdkUnsupportedException {
    }

    public boolean isFeatureEnabled(int type) {
        return false;
    }
}
