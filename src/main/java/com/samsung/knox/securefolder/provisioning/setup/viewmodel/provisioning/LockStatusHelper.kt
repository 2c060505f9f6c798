/*
 * Declares one operation that applies a locked or unlocked state.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning

interface LockStatusHelper {
    fun updateLockStatus(lock: Boolean)
}
