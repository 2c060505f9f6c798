// Stand-in for the device vendor framework: the enterprise manager that hands out container managers. Called members only.
package com.samsung.android.knox;

import android.content.Context;

import com.samsung.android.knox.container.KnoxContainerManager;

public class EnterpriseKnoxManager {

    private static final EnterpriseKnoxManager instance = new EnterpriseKnoxManager();

    public static EnterpriseKnoxManager getInstance() {
        return instance;
    }

    public KnoxContainerManager getKnoxContainerManager(Context context, ContextInfo contextInfo) {
        return KnoxContainerManager.forContainer(contextInfo.mContainerId);
    }

    public KnoxContainerManager getKnoxContainerManager(Context context, int containerId) {
        return KnoxContainerManager.forContainer(containerId);
    }
}
