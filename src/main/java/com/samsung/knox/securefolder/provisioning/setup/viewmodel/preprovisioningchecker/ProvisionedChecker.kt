/*
 * Allows setup only after the device has finished provisioning, as shown by the global
 * device_provisioned setting. Otherwise it reports the policy-prevents-creation message with an
 * empty title.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.preprovisioningchecker

import android.content.Context
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.provisioning.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProvisionedChecker : PreprovisioningChecker, KoinComponent {
    val context: Context by inject()
    private val settingsWrapper: SettingsWrapper by inject()

    override fun isPossibleToSetup(result: ProvisioningResult): Boolean {
        // A missing setting reads as the default 0, which counts as not provisioned. Any nonzero
        // value passes.
        val isProvisioned = settingsWrapper.getIntForGlobal("device_provisioned", 0) != 0
        if (!isProvisioned) {
            result.onPreProvisioningFailed(
                "",
                context.getString(R.string.securefolder_policy_prevents_creation)
            )
        }
        return isProvisioned
    }
}
