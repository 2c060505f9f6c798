/*
 * Each check returns true when setup may proceed and false otherwise.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.preprovisioningchecker

interface PreprovisioningChecker {
    fun isPossibleToSetup(result: ProvisioningResult): Boolean
}
