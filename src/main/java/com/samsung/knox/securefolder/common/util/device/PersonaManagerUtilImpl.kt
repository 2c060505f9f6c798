/*
 * Answers secure-folder queries and actions by handing most calls straight to injected wrappers,
 * and keeps the id-lookup and cleanup logic local. getSecureFolderId reads the id once, logs three
 * known error codes, runs the caller's callback only for ids 150 to 160, and returns the id in
 * every case. removeIncompleteSecureFolder relies on that callback. It runs only on devices whose
 * first API level is S or later, reads the setup-complete flag for that user, and removes the user
 * unless the flag is 1.
 */
package com.samsung.knox.securefolder.common.util.device

import android.content.Intent
import android.os.UserHandle

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PersonaManagerUtilImpl : PersonaManagerUtil, KoinComponent {

    /**
     * Each dependency is resolved lazily from Koin on first access, so these members must not be
     * touched before the Koin container is started.
     */
    private val semPersonaManagerWrapper: SemPersonaManagerWrapper by inject()

    private val userHandleWrapper: UserHandleWrapper by inject()

    private val settingsWrapper: SettingsWrapper by inject()

    private val userManagerWrapper: UserManagerWrapper by inject()

    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()

    private val tag = "PersonaManagerUtilImpl"

    /**
     * The qualifier selects the History instance bound under "applicationHistory" rather than an
     * unqualified binding.
     */
    private val history: History by inject(qualifier = named("applicationHistory"))

    override fun createConfirmProfileCredentialIntent(userId: Int): Intent? {
        return semPersonaManagerWrapper.createConfirmProfileCredentialIntent(userId)
    }

    /**
     * Every branch returns the id it read, so callers get error codes as plain ints. Only 150 to
     * 160 inclusive runs logic: 150 runs it, while 161, 0 or -1301 do not.
     */
    override fun getSecureFolderId(logic: (Int) -> Unit): Int {
        when (val secureFolderId = userManagerWrapper.secureFolderId) {
            -1300 -> {
                history.w(
                    tag,
                    "getSecureFolderId() - is ERROR_NO_PERSONA_SERVICE[$secureFolderId]"
                )
                return secureFolderId
            }

            -1301 -> {
                history.w(
                    tag,
                    "getSecureFolderId() - is ERROR_INVALID_CONTAINER_ID[$secureFolderId]"
                )
                return secureFolderId
            }

            -1302 -> {
                history.w(
                    tag,
                    "getSecureFolderId() - is ERROR_NO_PRIVATE_PROFILE[$secureFolderId]"
                )
                return secureFolderId
            }

            in (150..160) -> {
                logic(secureFolderId)
                return secureFolderId
            }

            else -> {
                // The Exception is only built to be passed to history.t with the odd id in its
                // message; it is never thrown.
                history.t(Exception("getSecureFolderId() : SecureFolderId($secureFolderId)"))
                return secureFolderId
            }
        }
    }

    override fun getSecureFolderUserHandle(): UserHandle {
        return userManagerWrapper.secureFolderUserHandle
    }

    override fun isDOEnabled(): Boolean {
        return semPersonaManagerWrapper.isDOEnabled(userHandleWrapper.semGetMyUserId())
    }

    override fun isSecureFolder(): Boolean {
        return isSecureFolderId(userHandleWrapper.semGetMyUserId())
    }

    override fun isSecureFolderExists(): Boolean {
        // Any id other than -1 counts as existing, including the negative error codes handled in
        // getSecureFolderId.
        return userManagerWrapper.getInitializedSecureFolderId() != -1
    }

    override fun isSecureFolderId(id: Int): Boolean {
        return userManagerWrapper.getUserInfoData(id).isSecureFolder
    }

    override fun refreshLockTimer(userId: Int) {
        semPersonaManagerWrapper.refreshLockTimer(userId)
    }

    override fun removeIncompleteSecureFolder() {
        // A device whose first API level is below S, or unknown (read as 0), never removes
        // anything here.
        if (!semSystemPropertiesUtil.isDeviceStartedSinceS()) {
            history.i(
                tag,
                "removeIncompleteSecureFolder() : isDeviceStartedSinceS() is false."
            )
        } else {
            // Removes the Secure Folder user when its setup was never completed
            getSecureFolderId { secureFolderId ->
                val value: Int = settingsWrapper.getIntForUser(
                    "user_setup_complete",
                    1,
                    secureFolderId,
                    "secure"
                )
                // The read defaults to 1, so a missing setting counts as complete and keeps the
                // user; only a stored value other than 1 leads to removal.
                if (value != 1) {
                    history.w(
                        tag,
                        "removeIncompleteContainer(${secureFolderId}) : perform removeUser()."
                    )
                    userManagerWrapper.removeUser(secureFolderId)
                }
            }
        }
    }

    override fun setAttribute(userId: Int, attr: Int): Boolean {
        return semPersonaManagerWrapper.setAttribute(userId, attr)
    }

}
