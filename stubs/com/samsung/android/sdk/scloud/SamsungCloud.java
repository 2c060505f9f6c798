// Stand-in for the cloud platform SDK (com.samsung.android.sdk.scloud), which can't be had: called members only.
package com.samsung.android.sdk.scloud;

import android.content.Context;

import com.samsung.android.sdk.scloud.decorator.activate.SamsungCloudActivate;

public class SamsungCloud {

    /** Forgets the activation and the device id it registered (the account is gone). */
    public static void clear(Context context) {
        SamsungCloudActivate.prefs(context).edit().clear().apply();
    }
}
