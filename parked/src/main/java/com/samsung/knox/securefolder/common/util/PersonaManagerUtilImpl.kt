/*
 * Implements PersonaManagerUtil mostly by forwarding each call to an injected
 * SfwSemPersonaManager, with every collaborator resolved lazily through Koin on first use. Only
 * getSecureFolderId and removeIncompleteSecureFolder add logic of their own. getSecureFolderId
 * checks the reported id, logs the error codes to history, and hands only an in-range id to a
 * callback. removeIncompleteSecureFolder uses that callback to remove a Secure Folder user whose
 * setup flag is not 1. Checks about the current user take the caller's id from
 * userHandleWrapper.semGetMyUserId.
 */
package com.samsung.knox.securefolder.common.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.samsung.android.knox.SemPersonaManager
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwSemPersonaManager
import com.samsung.knox.securefolder.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PersonaManagerUtilImpl : PersonaManagerUtil, KoinComponent {
    private val tag = this.javaClass.simpleName
    /**
     * The named qualifier picks the application-wide History binding rather than any unqualified
     * one.
     */
    private val history: History by inject(named("applicationHistory"))
    private val context: Context by inject()
    private val sfwSemPersonaManager: SfwSemPersonaManager by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val sfwUserManagerWrapper: SfwUserManagerWrapper by inject()
    private val sfwSettingsWrapper: SfwSettingsWrapper by inject()
    private val sfwUmWrapper: SfwUmWrapper by inject()
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()

    override fun getSemPersonaManagerService(): SemPersonaManager {
        return sfwSemPersonaManager.getSemPersonaManagerService()
    }

    override fun exists(containerId: Int): Boolean {
        return sfwSemPersonaManager.exists(containerId)
    }

    /**
     * Always returns the raw id, even an error code, but calls logic only for ids 150 to 160. For
     * example, 150 invokes logic, -1301 logs a warning, and 200 records an exception trace through
     * history.t; none of the last two reach the callback.
     */
    override fun getSecureFolderId(logic: ((Int) -> Unit)): Int {
        val secureFolderId = sfwSemPersonaManager.getSecureFolderId(context)

        if (secureFolderId == -1300) {
            history.w(tag, "getSecureFolderId() - is ERROR_NO_PERSONA_SERVICE[$secureFolderId]")
        } else if (secureFolderId == -1301) {
            history.w(tag, "getSecureFolderId() - is ERROR_INVALID_CONTAINER_ID[$secureFolderId]")
        } else if (150 <= secureFolderId && secureFolderId <= 160) {
            // Id lies in the Secure Folder user id range
            logic.invoke(secureFolderId)
        } else {
            history.t(Exception("getSecureFolderId() : SecureFolderId($secureFolderId)"))
        }

        return secureFolderId
    }

    override fun isSecureFolder(): Boolean {
        return this.isSecureFolderId(userHandleWrapper.semGetMyUserId())
    }

    override fun isSecureFolderId(id: Int): Boolean {
        return sfwSemPersonaManager.isSecureFolderId(id)
    }

    override fun isKioskModeEnabled(): Boolean {
        return sfwSemPersonaManager.isKioskModeEnabled()
    }

    override fun isKnoxId(userId: Int): Boolean {
        return sfwSemPersonaManager.isKnoxId(userId)
    }

    override fun getContainerName(containerId: Int): String {
        return sfwSemPersonaManager.getContainerName(containerId)
    }

    override fun isSecureFolderExists(): Boolean {
        // Only -1 counts as absent, so any other value, even another negative one, reports that a
        // Secure Folder exists.
        return sfwUserManagerWrapper.getInitializedSecureFolderId() != -1
    }

    override fun isDOEnabled(): Boolean {
        // Asks about the calling user, not a given container.
        return sfwSemPersonaManager.isDOEnabled(userHandleWrapper.semGetMyUserId())
    }

    override fun refreshLockTimer(userId: Int) {
        sfwSemPersonaManager.refreshLockTimer(userId)
    }

    override fun getKnoxAdminReceiver(): ComponentName? {
        return sfwSemPersonaManager.getKnoxAdminReceiver()
    }

    override fun setAttribute(userId: Int, attr: Int): Boolean {
        return sfwSemPersonaManager.setAttribute(userId, attr)
    }

    override fun createConfirmProfileCredentialIntent(userId: Int): Intent {
        return sfwSemPersonaManager.createConfirmProfileCredentialIntent(userId)
    }

    /**
     * Does nothing unless isDeviceStartedSinceS is true; the outcome is only logged.
     */
    override fun removeIncompleteSecureFolder() {
        if (!semSystemPropertiesUtil.isDeviceStartedSinceS) {
            history.i(tag, "removeIncompleteSecureFolder() : isDeviceStartedSinceS() is false.")
            return
        }

        // Because the callback runs only for in-range ids, removeUser is never passed an error
        // code such as -1300.
        this.getSecureFolderId { pId ->
            if (sfwSettingsWrapper.getIntForUser("user_setup_complete", 1, pId, "secure") != 1) {
                history.w(tag, "removeIncompleteContainer($pId) : perform removeUser().")
                sfwUmWrapper.removeUser(pId)
            }
        }
    }
}
