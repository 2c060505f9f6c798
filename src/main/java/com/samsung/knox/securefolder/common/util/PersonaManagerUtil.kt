/*
 * Declares the operations used to ask about Secure Folder and Knox container users: whether an id
 * belongs to one, container names and existence, device modes, lock timer refresh and admin
 * receiver lookup.
 */
package com.samsung.knox.securefolder.common.util

import android.content.ComponentName
import android.content.Intent
import com.samsung.android.knox.SemPersonaManager

interface PersonaManagerUtil {

    fun isSecureFolder(): Boolean
    fun isSecureFolderId(id: Int): Boolean
    /**
     * Besides returning an id, this takes a callback typed to receive a user id.
     */
    fun getSecureFolderId(logic: (userId: Int) -> Unit): Int
    fun isDOEnabled(): Boolean
    fun isKioskModeEnabled(): Boolean
    fun getSemPersonaManagerService(): SemPersonaManager?
    fun getContainerName(containerId: Int): String?
    fun createConfirmProfileCredentialIntent(userId: Int): Intent?
    fun isSecureFolderExists(): Boolean
    fun refreshLockTimer(userId: Int)
    fun exists(containerId: Int): Boolean
    fun isKnoxId(userId: Int): Boolean
    fun getKnoxAdminReceiver(): ComponentName?
    fun setAttribute(userId: Int, attr: Int): Boolean
    fun removeIncompleteSecureFolder()
}
