/*
 * Blocks setup when PersonaManagerUtil reports that DO is enabled. In that case it sends the
 * policy-prevents-creation message with an empty title to the result.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.preprovisioningchecker

import android.content.Context
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.provisioning.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DOEnabledChecker : PreprovisioningChecker, KoinComponent {
    val context: Context by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()

    override fun isPossibleToSetup(result: ProvisioningResult): Boolean {
        val isDOEnabled = personaManagerUtil.isDOEnabled()
        // Inverted so that the method returns true, meaning setup may go on, only when DO is not
        // enabled.
        val isDOFailed = !isDOEnabled

        // The failure is reported before the method returns false.
        if (isDOEnabled) {
            result.onPreProvisioningFailed(
                "",
                context.getString(R.string.securefolder_policy_prevents_creation)
            )

        }
        return isDOFailed
    }
}
