package com.samsung.knox.common.util.device

import android.content.Intent
import android.os.UserHandle

interface PersonaManagerUtil {
    fun isDOEnabled(): Boolean

    /**
     * logic receives any Exception raised during the lookup; the returned Int in that case is left
     * to implementations.
     */
    fun getSecureFolderId(logic: (exception: Exception) -> Unit): Int

    fun isSecureFolder(): Boolean

    fun getSecureFolderUserHandle(): UserHandle?

    fun isSecureFolderExists(): Boolean

    fun removeIncompleteSecureFolder()

    fun refreshLockTimer(userId: Int)

    fun setAttribute(userId: Int, attr: Int): Boolean

    fun createConfirmProfileCredentialIntent(userId: Int): Intent?

    fun isSecureFolderId(id: Int): Boolean
}
