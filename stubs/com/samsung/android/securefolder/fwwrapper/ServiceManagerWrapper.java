// Stand-in for the device vendor framework: the framework wrapper's service manager call. Called members only.
package com.samsung.android.securefolder.fwwrapper;

import android.os.IBinder;
import android.os.ServiceManager;

/** Hands on to the platform's service manager (null where the host registers no such service). */
public class ServiceManagerWrapper {

    public static IBinder getService(String name) {
        return ServiceManager.getService(name);
    }

}
