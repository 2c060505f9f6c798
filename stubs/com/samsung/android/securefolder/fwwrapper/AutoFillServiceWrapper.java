// Stand-in for the device vendor framework: the framework wrapper's autofill service info. Called members only.
package com.samsung.android.securefolder.fwwrapper;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.service.autofill.AutofillServiceInfo;

/** Hands on to the platform's AutofillServiceInfo. */
public class AutoFillServiceWrapper {

    /** The settings activity the autofill service declares; null when it declares none. */
    public static String getSettingsActivity(Context context, ServiceInfo info) {
        return new AutofillServiceInfo(context, info).getSettingsActivity();
    }
}
