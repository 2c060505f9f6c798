/*
 * Reads per-user settings options through a binder interface for the "mum_container_policy"
 * service, passing userId, option and default straight through.
 */
package com.samsung.knox.common.wrapper.bbccommon

import com.samsung.android.knox.container.IKnoxContainerManager
import com.samsung.android.securefolder.fwwrapper.ServiceManagerWrapper

class IKnoxContainerManagerWrapperImpl : IKnoxContainerManagerWrapper {
    /**
     * The service is looked up on first use and then reused, so only the first call pays for the
     * lookup.
     */
    private val iKnoxContainerManager by lazy {
        IKnoxContainerManager.Stub.asInterface(ServiceManagerWrapper.getService("mum_container_policy"))
    }

    override fun isSettingsOptionEnabledInternal(userId: Int, option: String, defaultValue: Boolean) =
        iKnoxContainerManager.isSettingsOptionEnabledInternal(userId, option, defaultValue)
}
