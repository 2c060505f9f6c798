/*
 * Allows setup only when the secure folder version from SecProductFeatureKnoxWrapper is at least
 * 2. It never reports a failure through the result.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.preprovisioningchecker

import com.samsung.knox.securefolder.common.wrapper.SecProductFeatureKnoxWrapper

class AnomalousAccessChecker : PreprovisioningChecker {
    override fun isPossibleToSetup(result: ProvisioningResult): Boolean {
        val isSupported = if (!SecProductFeatureKnoxWrapper.secureFolderVersion.let { it >= 2 }) {
            false
        } else {
            true
        }
        return isSupported
    }
}
