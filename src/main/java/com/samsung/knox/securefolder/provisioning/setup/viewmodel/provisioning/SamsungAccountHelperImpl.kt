/*
 * Keeps the "reset with Samsung account" setting as an Int for Secure Folder setup. It loads and
 * saves the setting through SamsungAccountUtil, keyed by the Secure Folder id that
 * PersonaManagerUtil passes to a callback. onActivityCreated fills the value from saved state or
 * from the stored setting, and handleResetWithSA writes it back.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning

import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SamsungAccountHelperImpl : KoinComponent, SamsungAccountHelper {
    private val tag = SamsungAccountHelperImpl::class.java.simpleName
    private val history by inject<History>(named("provisioningHistory"), LazyThreadSafetyMode.SYNCHRONIZED)
    private val samsungAccountUtil by inject<SamsungAccountUtil>(null, LazyThreadSafetyMode.SYNCHRONIZED)
    private val personaManagerUtil by inject<PersonaManagerUtil>(null, LazyThreadSafetyMode.SYNCHRONIZED)

    override var resetSamsungAccount: Int = 0
    /**
     * The !! throws NullPointerException when samsungAccountFromAccountManager is null, so read
     * this only once a Samsung account exists.
     */
    override val samsungAccountName: String
        get() = samsungAccountUtil.samsungAccountFromAccountManager!!.name

    /**
     * Returns whether a non-zero "reset with Samsung account" value is set,
     * after storing the current value for the Secure Folder user.
     */
    override fun handleResetWithSA(): Boolean {
        // This reads the flag before saving. Any nonzero value counts as enabled here, so a value
        // of 2 returns true, but isResetSamsungAccountOn returns false for it.
        val isResetEnabled: Boolean = (resetSamsungAccount != 0)
        updateResetWithSamsungAccount()
        return isResetEnabled
    }

    override fun isResetSamsungAccountOn(): Boolean {
        val on = resetSamsungAccount == 1
        history.d(tag, "isResetSamsungAccountOn() - return [$on]")
        return on
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // A restored bundle wins over the stored setting. If the key is missing, the value
            // falls back to 0 (off).
            resetSamsungAccount = savedInstanceState.getInt("bundle key reset samsung account", 0)
        } else {
            // This path only runs on first creation. It copies the stored setting for the Secure
            // Folder id into resetSamsungAccount.
            personaManagerUtil.getSecureFolderId {id -> loadResetWithSamsungAccount(id)}
        }
    }

    override fun updateResetWithSamsungAccount(){
        personaManagerUtil.getSecureFolderId {id -> saveResetWithSamsungAccount(id)}
    }

    private fun loadResetWithSamsungAccount(containerId: Int) {
        resetSamsungAccount = samsungAccountUtil.getResetWithSamsungAccount(containerId)
    }

    private fun saveResetWithSamsungAccount(containerId: Int) {
        samsungAccountUtil.setResetWithSamsungAccount(containerId, resetSamsungAccount)
    }
}
