/*
 * Allows setup only once the secure setting user_setup_complete, read through SfwSettingsWrapper,
 * is nonzero. Otherwise it reports the same policy message as ProvisionedChecker through the
 * result callback and returns false.
 */
package com.samsung.knox.securefolder.setup.viewmodel.preprovisioningchecker

import android.content.Context
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.setup.viewmodel.SetupViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UserSetupCompleteChecker : KoinComponent, IPreprovisioningChecker {
    private val context: Context by inject()
    private val sfwSettingsWrapper: SfwSettingsWrapper by inject()

    override fun isPossibleToSetup(result: SetupViewModel.ProvisioningResult): Boolean {
        // Read from the secure table rather than the global one; a missing value defaults to 0 and
        // blocks setup.
        val isProvisioned = sfwSettingsWrapper.getIntForSecure("user_setup_complete", 0) != 0
        if (!isProvisioned) {
            result.onPreprovisioningFailed("", context.getString(R.string.securefolder_policy_prevents_creation))
        }
        return isProvisioned
    }
}
