/*
 * Keeps the Samsung account name and the reset-with-account flag for the secure folder user in
 * that user's settings, reached through SettingsWrapper. Names are read from AccountManagerWrapper
 * and cached in the "samsungAccount" preference under "accountId". They are written in encoded
 * form to the "secure" table. Reads from that table go through decode, which rewrites old plain or
 * Base64 values in encoded form. Migration moves both values from the "system" table to the
 * "secure" table. Each step is logged to the provisioning history, with names masked by
 * replaceSecureString.
 */
package com.samsung.knox.securefolder.common.helper.samsungaccount

import android.os.UserHandle
import android.provider.Settings
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.exception.MigrationException
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import com.samsung.knox.securefolder.common.reflection.android.AccountManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.util.security.SecureString
import com.samsung.knox.securefolder.common.wrapper.android.AccountWrapper
import kotlinx.coroutines.delay
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import java.util.Base64
import java.util.regex.Pattern

class SamsungAccountUtilImpl : KoinComponent, SamsungAccountUtil {

    private val tag = "SamsungAccountUtilImpl"
    /**
     * Accepts text made of whole groups of four Base64 characters, with optional "=" or "=="
     * padding at the end, so "dXNlcg==" matches. It is compiled lazily, on the first call to
     * decode.
     */
    private val base64Pattern = lazy {
        Pattern.compile("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)?\$")
    }
    private val history: History by inject(named("provisioningHistory"))
    private val settingsWrapper: SettingsWrapper by inject()
    private val preference: Preference by inject(named("samsungAccount"))
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val accountManagerWrapper: AccountManagerWrapper by inject()
    private val secureString: SecureString by inject()
    private val crossProfileCaller: CrossProfileCaller by inject()

    /**
     * Looked up from the global Koin container on first use, then kept for the life of this
     * instance.
     */
    private val mainUserHandle: UserHandle by lazy {
        getKoin().get<UserManagerWrapper>().mainUserHandle
    }

    private val isMainUser: Boolean by lazy {
        getKoin().get<UserManagerWrapper>().isMainUser()
    }

    /**
     * All `by inject` fields and the lazy lookups above resolve against this global Koin context.
     */
    override fun getKoin() = GlobalContext.get()

    /**
     * Reads the "secure" table through getSamsungAccountName, so the read may also rewrite the
     * stored value through decode. If the secure folder callback does not run, the result is the
     * empty string it starts with.
     */
    override val containerSamsungAccount: String get() {
        var result = ""
        personaManagerUtil.getSecureFolderId {
            result = getSamsungAccountName(it, "secure")
        }

        return result
    }

    override fun getResetWithSamsungAccount(userId: Int) = getResetWithSamsungAccount(
        userId,
        "secure"
    )

    /**
     * Uses the first Samsung account. With none, it throws NoAccountException, which
     * setContainerSamsungAccount catches to retry.
     */
    override val samsungAccountFromAccountManager: AccountWrapper get() {
        val accounts = accountManagerWrapper.getSamsungAccounts()

        if (accounts.isEmpty()) {
            throw NoAccountException("No have samsung account")
        }
        return AccountWrapper(accounts[0])
    }

    /**
     * Asks for accounts of type "com.osp.app.signin" as the main user. A null list and an empty
     * list both throw NoAccountException.
     */
    override val samsungAccountFromAccountManagerAsOwner: AccountWrapper get() {
        val accounts = accountManagerWrapper.getAccountsByTypeAsUser(
            "com.osp.app.signin", mainUserHandle
        )

        if (accounts.isNullOrEmpty()) throw NoAccountException("No have samsung account")

        return AccountWrapper(accounts[0])
    }

    override fun haveSamsungAccount(): Boolean =
        accountManagerWrapper.getSamsungAccounts().isNotEmpty()

    /**
     * Any MigrationException ends migration with a warning. If the name step throws, the
     * reset-flag step is skipped for that call.
     */
    override fun migrationSamsungAccountData() {
        history.i(tag, "migrationSamsungAccountData()")

        try {
            personaManagerUtil.getSecureFolderId {
                migrationSamsungAccount(it)
                migrationResetWithSamsungAccount(it)
            }
        } catch (e: MigrationException) {
            history.w(tag, "migrationSamsungAccountData() - error message[${e.message}]")
        }
    }

    /**
     * Moves the name from the system table to the secure table. An empty system value is taken to
     * mean migration already ran.
     */
    private fun migrationSamsungAccount(secureFolderId: Int) {
        history.i(tag, "migrationSamsungAccount()")

        val samsungAccountName = getSamsungAccountName(secureFolderId, "system")

        if (samsungAccountName.isEmpty()) {
            throw MigrationException(
                "migrationSamsungAccount() - samsungAccountName is empty, " +
                        "already migration completed!!"
            )
        } else if (samsungAccountName.trim().startsWith("#G\$E")) {
            crossProfileCaller.updateSamsungAccountData()

            throw MigrationException(
                "migrationSamsungAccount() - samsungAccountName starts " +
                        "with encoding header, migration failed!!"
            )
        }

        updateSamsungAccountName(secureFolderId, samsungAccountName)
    }

    /**
     * The system flag must be read before it is overwritten with 1, because the value read is then
     * copied into the secure table. A missing flag reads as 1.
     */
    private fun migrationResetWithSamsungAccount(secureFolderId: Int) {
        history.i(tag, "migrationResetWithSamsungAccount() -> secureFolderId[$secureFolderId]")

        val resetWithSamsungAccount =
            getResetWithSamsungAccount(secureFolderId, "system")

        setResetWithSamsungAccount(
            secureFolderId, 1,"system"
        )
        setResetWithSamsungAccount(
            secureFolderId, resetWithSamsungAccount, "secure"
        )
    }

    /**
     * Retries only on NoAccountException; any other exception propagates. Failures wait 100, 200,
     * 400, 800 and 1600 ms in turn. The fifth failure still waits 1600 ms before the count check
     * stops the loop, so the longest total wait is 3100 ms.
     */
    override suspend fun setContainerSamsungAccount() {
        var exceptionCount = 0
        var delayTime: Long = 100

        while (true) {
            try {
                exceptionCount++

                history.i(tag, "getSamsungAccountFromAccountManager()  try[$exceptionCount]")

                setSecureFolderSamsungAccount()
                break
            } catch (e: NoAccountException) {
                history.t(e)
                history.w(tag, "setContainerSamsungAccount() delayTime[$delayTime]")
                delay(delayTime)
                delayTime *= 2
            }

            // Stop retrying after five attempts
            if (exceptionCount >= 5) {
                break
            }
        }
    }

    override fun setResetWithSamsungAccount(userId: Int, value: Int) {
        setResetWithSamsungAccount(userId, value, "secure")
    }

    /**
     * Stores true as 1 and false as 0 under "sfkeyguard_sa_state" in the system table. The write
     * result is only logged, never returned.
     */
    override fun setSamsungAccountLock(userId: Int, lock: Boolean) {
        val lockValue = if (lock) 1 else 0
        val result = settingsWrapper.putIntForUser(
            "sfkeyguard_sa_state",
            lockValue,
            userId,
            "system"
        )

        history.i(
            tag, "setSamsungAccountLock() - userId[$userId], value[$lockValue], success[$result]"
        )
    }

    /**
     * Throws NoAccountException when no account exists, before anything is written. The plain name
     * goes to the preference and the encoded name goes to the secure table.
     */
    override suspend fun setSecureFolderSamsungAccount() {
        val samsungAccount = samsungAccountFromAccountManager.name

        history.i(
            tag, "setSecureFolderSamsungAccount() - SamsungAccount Name[${
                secureString.replaceSecureString(
                    samsungAccount
                )
            }]"
        )

        preference.setString("accountId", samsungAccount)
        personaManagerUtil.getSecureFolderId {
            setSamsungAccountName(samsungAccount, it, "secure")
        }
    }

    /**
     * Rebuilds the secure-folder name from the cached preference. It is allowed only on the main
     * user and only when a name was cached; otherwise it throws MigrationException.
     */
    override fun updateSamsungAccountData() {
        history.i(tag, "updateSamsungAccountData()")

        if (!isMainUser) {
            throw MigrationException("updateSamsungAccountData() - is not call by user 0!!")
        }

        val accountName = preference.getString("accountId", "")
        if (accountName.isEmpty()) {
            throw MigrationException("updateSamsungAccountData() - accountName in preference is empty!!")
        }

        personaManagerUtil.getSecureFolderId {
            updateSamsungAccountName(it, accountName)
        }
    }

    /**
     * Compares the decoded secure-folder name with the main user's first account name. It throws
     * NoAccountException if the main user has no account.
     */
    override fun verifyContainerSamsungAccount(): Boolean =
        containerSamsungAccount == samsungAccountFromAccountManagerAsOwner.name

    /**
     * A missing setting is logged as an error and treated as 1.
     */
    private fun getResetWithSamsungAccount(userId: Int, type: String): Int {
        try {
            val result = settingsWrapper.getIntForUser(
                "sf_reset_with_samsung_account",
                userId,
                type
            )

            history.d(
                tag, "getResetWithSamsungAccount() - userId[$userId], type[$type], result[$result]"
            )
            return result
        } catch (e: Settings.SettingNotFoundException) {
            history.e(
                tag,
                "getResetWithSamsungAccount() - occur SettingNotFoundException, userId[$userId], exception[${e.message}]"
            )

            return 1
        }
    }

    /**
     * A null setting becomes "". Only "secure" values are decoded; "system" values are returned as
     * stored.
     */
    private fun getSamsungAccountName(userId: Int, type: String): String {
        var samsungAccountName =
            settingsWrapper.getStringForUser("samsungaccount", userId, type) ?: ""

        if (type == "secure") {
            samsungAccountName = decode(samsungAccountName)
        }

        history.i(
            tag, "getSamsungAccountName() -> userId[$userId], type[$type], samsungAccount[${
                secureString.replaceSecureString(samsungAccountName)
            }]"
        )

        return samsungAccountName
    }

    /**
     * Every exception is logged and swallowed, so migration goes on even when a write fails.
     */
    private fun setResetWithSamsungAccount(userId: Int, value: Int, type: String) {
        try {
            val success = settingsWrapper.putIntForUser(
                "sf_reset_with_samsung_account",
                value,
                userId,
                type
            )

            history.i(
                tag,
                "setResetWithSamsungAccount() - userId[$userId], value[$value], type[$type], success[$success]"
            )
        } catch (e: Exception) {
            history.t(e)
            history.e(
                tag,
                "setResetWithSamsungAccount() - occur Exception, userId[$userId], value[$value], exception[${e.message}]"
            )
        }
    }

    /**
     * The value is always passed through secureString.encode before storing. That includes the
     * empty name that updateSamsungAccountName writes to clear the system table.
     */
    private fun setSamsungAccountName(accountName: String, userId: Int, type: String) {
        val encode = secureString.encode(accountName)
        val result = settingsWrapper.putStringForUser(
            "samsungaccount",
            encode,
            userId,
            type
        )

        history.i(
            tag,
            "setSamsungAccountName() - samsungAccountName[${
                secureString.replaceSecureString(
                    accountName
                )
            }], accountName[$encode], userId[$userId], type[$type], success[$result]"
        )
    }

    /**
     * Handles three cases. Text matching the Base64 pattern is decoded as UTF-8 and stored again
     * in encoded form. Text with the "#G$E" prefix is decoded by secureString and not rewritten.
     * Any other text is returned unchanged and stored in encoded form. An IllegalArgumentException
     * returns the input unchanged.
     */
    private fun decode(accountName: String): String {
        try {
            history.v(tag, "decode() - accountName[$accountName]")

            var result: String?
            if (base64Pattern.value.matcher(accountName).find()) {
                result = String(Base64.getDecoder().decode(accountName), Charsets.UTF_8)
                updateSamsungAccountName(result)

                return result
            } else if (accountName.trim().startsWith("#G\$E")) {
                return secureString.decode(accountName)
            }

            result = accountName
            updateSamsungAccountName(accountName)
            return result
        } catch (e: IllegalArgumentException) {
            return accountName
        }
    }

    /**
     * Called from decode to replace a value found in an older form. The name is rewritten in
     * encoded form into the secure table inside getSecureFolderId's callback.
     */
    private fun updateSamsungAccountName(accountName: String) {
        personaManagerUtil.getSecureFolderId {
            history.w(
                tag, "updateSamsungAccountName() -> userId[$it], samsungAccount[${
                    secureString.replaceSecureString(accountName)
                }], it is type error!, update data"
            )
            setSamsungAccountName(accountName, personaManagerUtil.getSecureFolderId { }, "secure")
        }
    }

    private fun updateSamsungAccountName(secureFolderId: Int, samsungAccountName: String) {
        history.i(
            tag, "updateSamsungAccountName() -> secureFolderId[$secureFolderId], samsungAccountName[${
                secureString.replaceSecureString(
                    samsungAccountName
                )
            }]"
        )

        // Clears the system copy first, then writes the encoded secure copy. A later migration
        // then reads an empty system name and stops with "already migration completed".
        setSamsungAccountName("", secureFolderId, "system")
        setSamsungAccountName(samsungAccountName, secureFolderId, "secure")
    }

    companion object
}
