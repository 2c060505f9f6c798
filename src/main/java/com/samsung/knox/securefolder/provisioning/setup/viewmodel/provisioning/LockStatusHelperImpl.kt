/*
 * Applies or clears status bar restrictions during provisioning. updateLockStatus turns the lock
 * state into disable flags and passes them to SemStatusBarManager.disable, logging each step to
 * the provisioning history.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning

import android.app.SemStatusBarManager
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LockStatusHelperImpl : KoinComponent, LockStatusHelper {
    private val TAG = LockStatusHelperImpl::class.java.simpleName
    private val history by inject<History>(named("provisioningHistory"))
    private val semStatusBarManager by inject<SemStatusBarManager>()

    private fun getFlags(lock: Boolean): Int {
        // When unlocked, the flags stay 0, so the same disable call is made with no flags set.
        var flags = 0
        if (lock) {
            // Status bar disable flags applied while locked
            flags = flags or 0x01010000
        }
        return flags
    }

    /**
     * Public, so callers can pass raw flags directly without going through the lock mapping.
     */
    fun disableStatusBarManager(flags: Int) {
        history.i(TAG, "disableStatusBarManager() : flags[$flags]")
        semStatusBarManager.disable(flags)
    }

    override fun updateLockStatus(lock: Boolean) {
        history.i(TAG, "updateLockStatus() : lock[$lock]")
        val flags = getFlags(lock)
        disableStatusBarManager(flags)
    }
}
