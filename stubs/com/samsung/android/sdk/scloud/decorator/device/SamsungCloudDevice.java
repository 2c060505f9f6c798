// Stand-in for the cloud platform SDK (com.samsung.android.sdk.scloud), which can't be had: called members only.
package com.samsung.android.sdk.scloud.decorator.device;

import android.content.Context;

import com.samsung.android.sdk.scloud.decorator.activate.SamsungCloudActivate;
import com.samsung.android.sdk.scloud.exception.SamsungCloudException;

public class SamsungCloudDevice {

    /** The cloud device id that activation registered. */
    public static String getDvcId(Context context) throws SamsungCloudException {
        String id = SamsungCloudActivate.prefs(context).getString("device_id", null);
        if (id == null) {
            throw new SamsungCloudException("not activated");
        }
        return id;
    }
}
