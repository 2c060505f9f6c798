/*
 * Provides a no-op helper callback that ignores creation success and creation failure
 * notifications.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning

class DummyProvisioningHelperCallback : ProvisioningHelperCallback {
    override fun creationSuccess(userId: Int) {

    }

    override fun creationFail(userId: Int) {

    }
}
