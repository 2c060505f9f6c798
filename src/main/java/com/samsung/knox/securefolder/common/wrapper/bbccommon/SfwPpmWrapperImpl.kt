/*
 * Implements SfwPpmWrapper by forwarding each call to the static PpmWrapper, together with a
 * Context injected through Koin. The two getters replace a null result with an empty list or an
 * empty string, so the non-null return types hold. The setters and the clipboard check pass
 * through unchanged.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.content.Context
import com.samsung.android.securefolder.fwwrapper.PpmWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SfwPpmWrapperImpl : SfwPpmWrapper, KoinComponent {
    private val context: Context by inject()

    override fun getSecureFolderPolicy(key: String, userId: Int): List<String> {
        return PpmWrapper.getSecureFolderPolicy(context, key, userId) ?: listOf()
    }

    override fun getRCPDataPolicy(name: String, policyProperty: String): String {
        return PpmWrapper.getRCPDataPolicy(context, name, policyProperty) ?: ""
    }

    override fun isShareClipboardDataToOwnerAllowed(userId: Int): Boolean {
        // There is no fallback here, so the Boolean comes straight from PpmWrapper.
        return PpmWrapper.isShareClipboardDataToOwnerAllowed(context, userId)
    }

    override fun setRCPDataPolicy(appName: String, policyProperty: String, value: String) {
        PpmWrapper.setRCPDataPolicy(context, appName, policyProperty, value)
    }

    override fun setSecureFolderPolicy(key: String, packageList: List<String>, userId: Int) {
        PpmWrapper.setSecureFolderPolicy(context, key, packageList, userId)
    }
}
