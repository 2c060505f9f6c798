/*
 * Allows setup only once the global DEVICE_PROVISIONED setting, read through SfwSettingsWrapper,
 * is nonzero. Otherwise it reports a policy message through the result callback and returns false.
 */
package com.samsung.knox.securefolder.setup.viewmodel.preprovisioningchecker

import android.content.Context
import android.provider.Settings.Global
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.setup.viewmodel.SetupViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProvisionedChecker : KoinComponent, IPreprovisioningChecker {
    val context: Context by inject()
    private val sfwSettingsWrapper: SfwSettingsWrapper by inject()

    override fun isPossibleToSetup(result: SetupViewModel.ProvisioningResult): Boolean {
        // An unset setting falls back to 0 and so counts as not provisioned; any nonzero value
        // passes.
        val isProvisioned = sfwSettingsWrapper.getIntForGlobal(Global.DEVICE_PROVISIONED, 0) != 0
        if (!isProvisioned) {
            result.onPreprovisioningFailed("", context.getString(R.string.securefolder_policy_prevents_creation))
        }
        return isProvisioned
    }
}
