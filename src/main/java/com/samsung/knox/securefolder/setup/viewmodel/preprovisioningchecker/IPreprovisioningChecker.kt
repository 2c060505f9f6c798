/*
 * This is the shared contract for pre-provisioning checks: each returns whether setup may proceed
 * and may report failure details through the given result.
 */
package com.samsung.knox.securefolder.setup.viewmodel.preprovisioningchecker

import com.samsung.knox.securefolder.provisioning.setup.viewmodel.preprovisioningchecker.ProvisioningResult
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupViewModel

interface IPreprovisioningChecker  {
    fun isPossibleToSetup(result: ProvisioningResult) : Boolean
}
