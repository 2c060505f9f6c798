/*
 * Refuses setup when the injected PersonaManagerUtil reports isDOEnabled, first sending a policy
 * message to the result and then returning false. Both properties are resolved lazily through
 * Koin, so Context and PersonaManagerUtil must be registered before isPossibleToSetup runs.
 */
package com.samsung.knox.securefolder.setup.viewmodel.preprovisioningchecker

import android.content.Context
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.setup.viewmodel.SetupViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DOEnabledChecker : KoinComponent, IPreprovisioningChecker {
    val context: Context by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()

    override fun isPossibleToSetup(result: SetupViewModel.ProvisioningResult): Boolean {
        val isPossible = !personaManagerUtil.isDOEnabled()

        if (!isPossible) {
            // The first argument is passed empty, and the message comes from string resources
            // through the injected context.
            result.onPreprovisioningFailed(
                "",
                context.getString(R.string.securefolder_policy_prevents_creation)
            )
        }
        return isPossible
    }
}
