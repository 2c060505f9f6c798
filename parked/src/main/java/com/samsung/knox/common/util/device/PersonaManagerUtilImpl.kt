/*
 * Answers secure folder and persona questions for the current user by delegating to injected
 * wrappers, and logs problems to the application history. getSecureFolderId is the central step:
 * it reads the id, logs the error codes, and runs a callback only for ids in 150..160.
 * getSecureFolderUserHandle and removeIncompleteSecureFolder both go through it.
 * removeIncompleteSecureFolder chains a system-property check, that id lookup and a per-user
 * settings read to remove a half-created folder user. Koin resolves each dependency lazily, on
 * first use.
 */
package com.samsung.knox.common.util.device

import android.content.Context
import android.content.Intent
import android.os.UserHandle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class PersonaManagerUtilImpl : PersonaManagerUtil, KoinComponent {
    /**
     * The named qualifier selects the History binding that receives every warning, info and trace
     * logged below.
     */
    private val history: History by inject(named("applicationHistory"))
    private val context: Context by inject()
    private val semPersonaManagerWrapper: SemPersonaManagerWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val settingsWrapper: SettingsWrapper by inject()
    private val userManagerWrapper: UserManagerWrapper by inject()
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()

    private val tag: String = "PersonaManagerUtilImpl"

    override fun getSecureFolderId(logic: (Int) -> Unit): Int {
        val secureFolderId = semPersonaManagerWrapper.getSecureFolderId(context)

        // The raw value is returned in every branch, so callers can get -1300 or -1301 back. For
        // example, 150 runs logic, while 161 goes to history.t wrapped in an Exception.
        when (secureFolderId) {
            -1300 -> history.w(tag, "getSecureFolderId() - is ERROR_NO_PERSONA_SERVICE[$secureFolderId]")
            -1301 -> history.w(tag, "getSecureFolderId() - is ERROR_INVALID_CONTAINER_ID[$secureFolderId]")
            in 150..160 -> logic(secureFolderId)
            else -> history.t(Exception("getSecureFolderId() : SecureFolderId($secureFolderId)"))
        }
        return secureFolderId
    }

    override fun getSecureFolderUserHandle(): UserHandle? {
        // The no-op callback leaves only the logging. The id goes to semOf whether or not it fell
        // in 150..160.
        val secureFolderId = getSecureFolderId { /*ignore*/ }
        return userHandleWrapper.semOf(secureFolderId)
    }

    override fun isDOEnabled(): Boolean {
        val myUserId: Int = userHandleWrapper.semGetMyUserId()
        return semPersonaManagerWrapper.isDOEnabled(myUserId)
    }

    override fun isSecureFolder(): Boolean {
        val myUserId: Int = userHandleWrapper.semGetMyUserId()
        return isSecureFolderId(myUserId)
    }

    override fun isSecureFolderExists(): Boolean {
        val userId = userManagerWrapper.getInitializedSecureFolderId()
        // A value of -1 is taken to mean that no initialized secure folder exists.
        return userId != -1
    }

    override fun isSecureFolderId(id: Int): Boolean {
        return userManagerWrapper.getUserInfoData(id).isSecureFolder()
    }

    override fun refreshLockTimer(userId: Int) {
        semPersonaManagerWrapper.refreshLockTimer(userId)
    }

    override fun removeIncompleteSecureFolder() {
        if (!semSystemPropertiesUtil.isDeviceStartedSinceS()) {
            history.i(tag, "removeIncompleteSecureFolder() : isDeviceStartedSinceS() is false.")
            return
        }
        // removeIncompleteFolderForUser runs only when the id is in 150..160, because
        // getSecureFolderId invokes its callback only in that case.
        getSecureFolderId(::removeIncompleteFolderForUser)
    }

    private fun removeIncompleteFolderForUser(secureFolderId: Int) {
        // This is the way to check if the secure folder creation was interrupted.
        val isSetupComplete =
            settingsWrapper.getIntForUser("user_setup_complete", 1, secureFolderId, "secure")

        if (isSetupComplete != 1) {
            history.w(
                tag,
                "removeIncompleteContainer($secureFolderId) : perform removeUser()."
            )
            userManagerWrapper.removeUser(secureFolderId)
        }
    }

    override fun createConfirmProfileCredentialIntent(userId: Int): Intent? {
        return semPersonaManagerWrapper.createConfirmProfileCredentialIntent(userId)
    }

    override fun setAttribute(userId: Int, attr: Int): Boolean {
        return semPersonaManagerWrapper.setAttribute(userId, attr)
    }
}
