/*
 * Permits setup only when the Secure Folder version from SecProductFeatureKnoxWrapper is at least
 * 2, and never reports a failure through the result.
 */
package com.samsung.knox.securefolder.setup.viewmodel.preprovisioningchecker

import com.samsung.knox.securefolder.common.wrapper.SecProductFeatureKnoxWrapper
import com.samsung.knox.securefolder.setup.viewmodel.SetupViewModel

class AnomalousAccessChecker : IPreprovisioningChecker {
    override fun isPossibleToSetup(result: SetupViewModel.ProvisioningResult): Boolean {
        val support = SecProductFeatureKnoxWrapper.getSecureFolderVersion() >= 2

        // A false return here comes with no message, so callers see no failure details from this
        // checker.
        return support
    }
}
