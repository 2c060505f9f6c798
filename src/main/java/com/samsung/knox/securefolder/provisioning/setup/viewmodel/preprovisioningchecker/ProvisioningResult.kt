/*
 * Receives pre-provisioning outcomes; a failure carries a title, possibly empty, and message.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.preprovisioningchecker

interface ProvisioningResult {
    fun onPreProvisioningSuccess()
    fun onPreProvisioningFailed(title: String, message: String)
}
