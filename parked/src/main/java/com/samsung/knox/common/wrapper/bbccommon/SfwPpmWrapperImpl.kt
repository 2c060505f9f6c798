/*
 * Forwards policy reads and writes to PpmWrapper, passing a Context that Koin injects lazily on
 * first use. The two read methods turn a null result into an empty string or an empty list, so
 * they never return null. The boolean query and both setters pass their arguments and results
 * straight through.
 */
package com.samsung.knox.common.wrapper.bbccommon

import android.content.Context
import com.samsung.android.securefolder.fwwrapper.PpmWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SfwPpmWrapperImpl : SfwPpmWrapper, KoinComponent {

    /**
     * Resolved from the Koin container on first access, so a Context must be registered before any
     * method here runs.
     */
    private val context: Context by inject()

    override fun getRCPDataPolicy(name: String, policyProperty: String): String {
        return PpmWrapper.getRCPDataPolicy(context, name, policyProperty) ?: ""
    }

    override fun getSecureFolderPolicy(key: String, userId: Int): List<String> {
        return PpmWrapper.getSecureFolderPolicy(context, key, userId) ?: emptyList()
    }

    override fun isShareClipboardDataToOwnerAllowed(userId: Int): Boolean {
        return PpmWrapper.isShareClipboardDataToOwnerAllowed(context, userId)
    }

    override fun setRCPDataPolicy(appName: String, policyProperty: String, value: String) {
        return PpmWrapper.setRCPDataPolicy(context, appName, policyProperty, value)
    }

    override fun setSecureFolderPolicy(key: String, packageList: MutableList<String>, userId: Int) {
        return PpmWrapper.setSecureFolderPolicy(context, key, packageList, userId)
    }
}
