/*
 * Declares operations on the secure-folder user profile: finding its id and handle, checking
 * whether it exists, credential confirmation, lock timer refresh, attributes and removing an
 * incomplete one.
 */
package com.samsung.knox.securefolder.common.util.device

import android.content.Intent
import android.os.UserHandle

interface PersonaManagerUtil {
    fun isDOEnabled() : Boolean
    fun createConfirmProfileCredentialIntent(userId: Int): Intent?
    fun refreshLockTimer(userId: Int)
    fun isSecureFolderId(id: Int): Boolean
    fun isSecureFolderExists(): Boolean
    fun getSecureFolderId(logic: (Int) -> Unit): Int
    fun getSecureFolderUserHandle(): UserHandle
    fun removeIncompleteSecureFolder()
    fun isSecureFolder(): Boolean
    fun setAttribute(userId: Int, attr: Int): Boolean
}
