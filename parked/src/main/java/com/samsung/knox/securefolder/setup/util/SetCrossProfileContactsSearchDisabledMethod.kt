/*
 * Handles a content-provider call that turns cross-profile contacts search on or off for the admin
 * component: it reads one boolean from the incoming bundle, passes it to the injected
 * DevicePolicyManager, and returns an empty bundle.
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

class SetCrossProfileContactsSearchDisabledMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = this.javaClass.simpleName
    private val history: History by inject(named("provisioningHistory"))
    private val devicePolicyManager: DevicePolicyManager by inject()

    override fun call(arg: String, bundle: Bundle): Bundle {
        history.d(tag, "call()")

        // getBoolean yields false when the key is absent, so a call without this extra enables the
        // search.
        val disabled = bundle.getBoolean("EXTRA_IS_DISABLE")
        devicePolicyManager.setCrossProfileContactsSearchDisabled(
                PackageNames.getAdminComponentName(), disabled)

        // Callers get no result data back, only an empty bundle.
        return Bundle()
    }
}
