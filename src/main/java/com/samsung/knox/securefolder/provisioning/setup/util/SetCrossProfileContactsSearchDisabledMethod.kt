/*
 * Handles a content provider call that switches cross-profile contacts search on or off for the
 * Secure Folder admin component, reading the flag from the request bundle and returning an empty
 * bundle.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

import android.os.Bundle
import com.samsung.knox.securefolder.common.constant.PackageNames
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.securefolder.common.reflection.android.DevicePolicyManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SetCrossProfileContactsSearchDisabledMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = SetCrossProfileContactsSearchDisabledMethod::class.java.simpleName
    private val history: History by inject(named("provisioningHistory"))
    private val devicePolicyManagerWrapper: DevicePolicyManagerWrapper by inject()

    override fun call(arg: String, bundle: Bundle): Bundle {
        history.d(tag, "call()")
        // A missing EXTRA_IS_DISABLE key reads as false, so such a request passes false instead of
        // failing.
        val isDisable = bundle.getBoolean("EXTRA_IS_DISABLE")
        devicePolicyManagerWrapper.setCrossProfileContactsSearchDisabled(
            PackageNames.secureFolderAdminComponentName,
            isDisable
        )
        return Bundle()
    }
}
