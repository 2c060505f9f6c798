/*
 * Lock-screen operations for the user given by secureFolderId: checking and setting a credential,
 * writing lock settings, and enabling biometric and auto-confirm options.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

interface LockSettingsUtil {
    fun checkCredential(password: String, secureFolderId: Int, lockType: Int)

    suspend fun setNewLockCredential(password: String, secureFolderId: Int, lockType: Int): Boolean

    fun lockSettings(password: String, secureFolderId: Int)

    fun setBiometric(secureFolderId: Int, activeFingerprint: Boolean)

    fun setWithoutOkTapConfirmed(confirmWithoutTapOk: Boolean, secureFolderId: Int)
}
