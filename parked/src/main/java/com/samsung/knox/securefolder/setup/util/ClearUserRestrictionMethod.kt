/*
 * Handles a provider call that lifts one user restriction through the device policy admin
 * component: arg names the restriction key, bundle is ignored, and an empty Bundle is returned.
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

class ClearUserRestrictionMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = javaClass.simpleName
    private val history: History by inject(named("provisioningHistory"))
    private val devicePolicyManager: DevicePolicyManager by inject()

    override fun call(arg: String, bundle: Bundle): Bundle {
        history.d(tag, "call()")
        // The app must be the admin named by getAdminComponentName, otherwise DevicePolicyManager
        // throws a SecurityException.
        devicePolicyManager.clearUserRestriction(PackageNames.getAdminComponentName(), arg)

        return Bundle()
    }
}
