// Stand-in for the device vendor framework: a container's remote content (data sync) policy. Called members only.
package com.samsung.android.knox.container;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RCPPolicy {

    private final Map<String, Boolean> dataSyncPolicies = new ConcurrentHashMap<>();
    private volatile boolean shareClipboardDataToOwner;

    public boolean setAllowChangeDataSyncPolicy(List<String> appNames, String syncProperty, boolean value) {
        for (String appName : appNames) {
            dataSyncPolicies.put(appName + "/" + syncProperty, value);
        }
        return true;
    }

    /** Whether the container's clipboard data may be pasted in the owner's user. */
    public boolean allowShareClipboardDataToOwner(boolean allow) {
        shareClipboardDataToOwner = allow;
        return true;
    }

    /** No administrator restricts moving apps into the container on the stand-in device. */
    public boolean isMoveAppsToContainerAllowed() {
        return true;
    }
}
