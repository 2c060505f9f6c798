/*
 * Blocks setup on an organization-owned device with a managed profile, as reported by
 * DevicePolicyManagerWrapper. In that case it sends the policy-prevents-creation message with an
 * empty title to the result.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.preprovisioningchecker

import android.content.Context
import com.samsung.knox.securefolder.common.reflection.android.DevicePolicyManagerWrapper
import com.samsung.knox.securefolder.provisioning.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DeviceOwnedManagedProfileChecker : PreprovisioningChecker, KoinComponent {
    val context: Context by inject()
    private val devicePolicyManagerWrapper: DevicePolicyManagerWrapper by inject()

    override fun isPossibleToSetup(result: ProvisioningResult): Boolean {
        val isDeviceOwnedManagedProfile =
            devicePolicyManagerWrapper.isOrganizationOwnedDeviceWithManagedProfile()
        // True means the check passed. It is false exactly when the device is organization owned
        // with a managed profile.
        val isMDMFailed = !isDeviceOwnedManagedProfile

        if (isDeviceOwnedManagedProfile) {
            result.onPreProvisioningFailed(
                "",
                context.getString(R.string.securefolder_policy_prevents_creation)
            )
        }
        return isMDMFailed
    }
}
