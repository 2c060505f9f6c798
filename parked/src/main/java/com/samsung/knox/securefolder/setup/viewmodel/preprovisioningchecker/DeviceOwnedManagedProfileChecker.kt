/*
 * Refuses setup when Android's DevicePolicyManager reports an organization-owned device with a
 * managed profile. On refusal it sends the same policy message as the other policy checks to the
 * result and returns false. The Context and DevicePolicyManager are injected lazily through Koin,
 * so both must be registered before the check runs.
 */
package com.samsung.knox.securefolder.setup.viewmodel.preprovisioningchecker

import android.app.admin.DevicePolicyManager
import android.content.Context
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.setup.viewmodel.SetupViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DeviceOwnedManagedProfileChecker : KoinComponent, IPreprovisioningChecker {
    val context: Context by inject()
    private val devicePolicyManager: DevicePolicyManager by inject()

    override fun isPossibleToSetup(result: SetupViewModel.ProvisioningResult): Boolean {
        val isPossible = !devicePolicyManager.isOrganizationOwnedDeviceWithManagedProfile

        if (!isPossible) {
            // The first argument is left empty, and only the localized policy text is supplied.
            result.onPreprovisioningFailed(
                "",
                context.getString(R.string.securefolder_policy_prevents_creation)
            )
        }
        return isPossible
    }
}
