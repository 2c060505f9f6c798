/*
 * Contract for asking whether lock setup is complete for the given secure folder id.
 */
package com.samsung.knox.securefolder.provisioning.helper

interface LockSetupCompleteHelper {
    fun isLockSetupCompleted(secureFolderId: Int): Boolean
}
