/*
 * Handles a content-provider call by adding the user restriction named in arg through
 * DevicePolicyManager for PackageNames.adminComponentName. The request is logged to the
 * provisioning history first. The incoming bundle is ignored, and an empty Bundle is returned.
 */
package com.samsung.knox.securefolder.setup.util

import android.app.admin.DevicePolicyManager
import android.os.Bundle
import com.samsung.knox.securefolder.common.util.PackageNames
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.provider.callhelper.ContentProviderCallMethod
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SetUserRestrictionMethod: ContentProviderCallMethod, KoinComponent {

    private val tag: String = javaClass.simpleName
    private val history: History by inject(named("provisioningHistory"))
    private val devicePolicyManager: DevicePolicyManager by inject()

    override fun call(arg: String, bundle: Bundle): Bundle {
        history.d(tag, "call() : $arg")
        // arg is passed through unchecked as the restriction key.
        devicePolicyManager.addUserRestriction(PackageNames.adminComponentName, arg)
        return Bundle()
    }
}
