/*
 * Implements LockSettingsUtil by turning a numeric lockType and the raw password string into
 * Credential objects for LockPatternUtilsWrapper, and by writing per-user values through
 * SettingsWrapper. getNewCredential feeds setNewLockCredential, which runs on the IO dispatcher,
 * while checkCredential builds its credential with its own mapping. The biometric and auto-confirm
 * setters act only when their flag is true and never turn the option off. An unknown lockType
 * throws IllegalArgumentException in both mappings.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.Credential
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.LockPatternUtilsWrapper
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LockSettingsUtilImpl : LockSettingsUtil, KoinComponent {
    private val tag = "LockSettingsUtilImpl"

    private val history: History by inject(named("provisioningHistory"))
    private val dispatcherProvider: DispatcherProvider by inject()
    private val lockPatternUtilsWrapper: LockPatternUtilsWrapper by inject()
    private val settingsWrapper: SettingsWrapper by inject()

    /**
     * lockType 0 gives Credential(4, password, null), 2 gives Credential(3, password, null), and 3
     * gives an empty string plus a pattern built from the password's bytes. For example, lockType
     * 3 with password "1235" passes those four bytes to byteArrayToPattern.
     */
    private fun getNewCredential(password: String, lockType: Int): Credential {
        return when (lockType) {
            0,
            -> Credential(4, password, null)
            2,
            -> Credential(3, password, null)
            3,
            -> Credential(
                1,
                "",
                lockPatternUtilsWrapper.byteArrayToPattern(
                    password.toByteArray(),
                ),
            )
            else -> {
                throw IllegalArgumentException("Unknown Type")
            }
        }
    }

    override fun checkCredential(
        password: String,
        secureFolderId: Int,
        lockType: Int,
    ) {
        // Here lockType 0 and 2 both build a credential with 4 as the first value, whereas
        // getNewCredential gives lockType 2 the value 3.
        val credential =
            when (lockType) {
                0,
                2,
                -> Credential(4, password, null)
                3,
                -> {
                    Credential(
                        1,
                        "",
                        lockPatternUtilsWrapper.byteArrayToPattern(
                            password.toByteArray(),
                        ),
                    )
                }
                else -> {
                    throw IllegalArgumentException("checkCredential() - Unknown lockType[$lockType]!!")
                }
            }
        lockPatternUtilsWrapper.checkCredential(credential, secureFolderId)
    }

    override suspend fun setNewLockCredential(
        password: String,
        secureFolderId: Int,
        lockType: Int,
    ): Boolean {
        // Moves the work to the IO dispatcher and suspends the caller, then returns the wrapper's
        // Boolean. Credential(-1, "", null) is always passed as the second argument.
        return withContext(dispatcherProvider.io) {
            lockPatternUtilsWrapper.setLockCredential(
                getNewCredential(password, lockType),
                Credential(-1, "", null),
                secureFolderId,
            )
        }
    }

    /**
     * Writes one string setting and one int setting to the "system" table for the given user, in
     * that order.
     */
    override fun lockSettings(password: String, secureFolderId: Int) {
        settingsWrapper.putStringForUser(
            "lock_screen_option_category",
            "multiple_widget_category",
            secureFolderId,
            "system",
        )

        settingsWrapper.putIntForUser(
            "kg_multiple_lockscreen",
            1,
            secureFolderId,
            "system",
        )
    }

    override fun setBiometric(
        secureFolderId: Int,
        activeFingerprint: Boolean,
    ) {
        // When activeFingerprint is false nothing is called, so a supplement flag set earlier
        // stays as it was.
        if (activeFingerprint) {
            lockPatternUtilsWrapper.setIsFingerAsSupplement(secureFolderId, true)
            history.d(
                tag,
                "setBiometric() : setIsFingerAsSupplement() userId $secureFolderId",
            )
        }
    }

    override fun setWithoutOkTapConfirmed(confirmWithoutTapOk: Boolean, secureFolderId: Int) {
        // The flag is logged on every call, but the wrapper is called only when the flag is true.
        history.d(tag, "setWithoutOkTapConfirmed - confirmWithoutTapOk = $confirmWithoutTapOk")
        if (confirmWithoutTapOk) {
            lockPatternUtilsWrapper.setAutoPinConfirm(true, secureFolderId)
        }
    }
}
