/*
 * Declares read and write access to two provisioning flags: whether lock type setup finished and
 * whether the reset account dialog was shown.
 */
package com.samsung.knox.securefolder.provisioning.helper

interface ProvisioningPreferenceHelper {

    fun isLockTypeSetupFinished(): Boolean
    fun setLockTypeSetupFinished(value: Boolean)

    fun isShownResetSamsungAccDialog(): Boolean
    fun setShownResetSamsungAccDialog(value: Boolean)
}
