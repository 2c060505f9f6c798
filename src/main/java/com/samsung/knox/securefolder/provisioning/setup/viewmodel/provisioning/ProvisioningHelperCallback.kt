/*
 * Receives the outcome of container creation, with a user id for both success and failure.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning

interface ProvisioningHelperCallback {
    fun creationSuccess(userId: Int)

    fun creationFail(userId: Int)
}
