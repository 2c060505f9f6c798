/*
 * Declares get and set pairs for two persisted provisioning flags.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

interface ProvisioningPreferenceHelper {
    fun isLockTypeSetupFinished(): Boolean
    fun setLockTypeSetupFinished(isFinished: Boolean)

    fun isShownResetSamsungAccDialog(): Boolean
    fun setShownResetSamsungAccDialog(isShown: Boolean)

}
