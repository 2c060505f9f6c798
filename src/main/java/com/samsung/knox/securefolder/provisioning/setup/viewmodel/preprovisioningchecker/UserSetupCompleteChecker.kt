/*
 * Gates provisioning on the secure setting user_setup_complete. Setup is allowed only when the
 * setting reads nonzero; otherwise the checker reports a failure with a localized policy message
 * through the supplied result and returns false.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.preprovisioningchecker

import android.content.Context
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.provisioning.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UserSetupCompleteChecker : KoinComponent, PreprovisioningChecker {
    private val settingsWrapper: SettingsWrapper by inject<SettingsWrapper>()
    private val context: Context by inject<Context>()

    override fun isPossibleToSetup(result: ProvisioningResult): Boolean {
        // Any nonzero value counts as complete, and 0 is the fallback argument passed to the
        // wrapper.
        val isComplete = settingsWrapper.getIntForSecure(
            "user_setup_complete",
            0
        ) != 0
        if (!isComplete) {
            result.onPreProvisioningFailed(
                "",
                context.getString(R.string.securefolder_policy_prevents_creation)
            )
        }
        return isComplete
    }
}
