package com.samsung.knox.common.util.device

import android.content.Intent
import android.os.UserHandle

interface PersonaManagerUtil {
    fun isDOEnabled(): Boolean

    /**
     * logic receives the secure folder id and runs only when the lookup finds a valid one; the
     * returned Int may be an error code.
     */
    fun getSecureFolderId(logic: (secureFolderId: Int) -> Unit): Int

    fun isSecureFolder(): Boolean

    fun getSecureFolderUserHandle(): UserHandle?

    fun isSecureFolderExists(): Boolean

    fun removeIncompleteSecureFolder()

    fun refreshLockTimer(userId: Int)

    fun setAttribute(userId: Int, attr: Int): Boolean

    fun createConfirmProfileCredentialIntent(userId: Int): Intent?

    fun isSecureFolderId(id: Int): Boolean
}
