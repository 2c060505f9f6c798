/*
 * Keeps the Samsung account name and two related flags for the secure folder in per-user Android
 * settings, using accounts from the device AccountManager. Account lookups go through
 * accountManagerWrapper, take the first Samsung account found, and throw NoAccountException when
 * there is none. setContainerSamsungAccount retries that lookup before the name is saved to
 * preferences and, encoded with secureString, to the secure settings table under the id handed to
 * a getSecureFolderId callback. Reads of that entry pass through decode, which accepts base64,
 * secureString or plain text and rewrites the first and last forms. Migration moves the name and
 * the reset flag from the system table to the secure table, and stops once the system name is
 * empty.
 */
package com.samsung.knox.common.helper.samsungaccount

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

import android.accounts.Account
import android.os.UserHandle
import android.provider.Settings

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.exception.MigrationException
import com.samsung.knox.common.preference.Preference
import com.samsung.knox.common.reflection.android.AccountManagerWrapper
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.common.util.security.SecureString
import com.samsung.knox.common.wrapper.android.AccountWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper

import java.util.Base64
import java.util.regex.Pattern

import kotlinx.coroutines.delay

/**
 *  Reads and writes the Samsung account data of the secure folder
 */

internal class SamsungAccountUtilImpl : KoinComponent, SamsungAccountUtil {
    private val tag = SamsungAccountUtilImpl::class.java.simpleName
    // matches strings in base64 form
    private val base64Pattern: Pattern by lazy {
        // Anchored to the whole string: any number of four-character groups from the base64
        // alphabet, then optionally a three-character group with one '=' or a two-character group
        // with '=='. A value such as "a@b" fails because '@' is outside the alphabet.
        Pattern.compile("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)?\$")
    }
    /**
     * Each injected dependency resolves on first access from the Koin container returned by
     * getKoin. The named qualifiers select the provisioning history log and the samsungAccount
     * preference store.
     */
    private val history: History by inject(named("provisioningHistory"))

    private val settingsWrapper: SettingsWrapper by inject()

    private val preference: Preference by inject(named("samsungAccount"))

    private val personaManagerUtil: PersonaManagerUtil by inject()

    private val accountManagerWrapper: AccountManagerWrapper by inject()

    private val userHandleWrapper: UserHandleWrapper by inject()

    private val secureString: SecureString by inject()

    /**
     * Resolved on first use and then reused for every owner-side account query.
     */
    private val userHandleOfOwner: UserHandle by lazy { userHandleWrapper.getUserHandleOfOwner() }

    /**
     * Gets the integer value indicating the state of reset with samsung account feature in
     * [Settings.Secure]
     *
     * @param userId current user id
     */
    override fun getResetWithSamsungAccount(userId: Int): Int {
        // Public callers always read the secure table; only migration reads the system table
        // through the private overload.
        return getResetWithSamsungAccount(userId, "secure")
    }

    private fun getResetWithSamsungAccount(userId: Int, type: String): Int {
        return try {
            val resetWithSamsungAccountResult = settingsWrapper.getIntForUser(
                "sf_reset_with_samsung_account", userId, type
            )
            history.d(tag, "getResetWithSamsungAccount() - userId[$userId], type[$type], result[$resetWithSamsungAccountResult]")
            resetWithSamsungAccountResult
        } catch (e: Settings.SettingNotFoundException) {
            history.e(tag, "getResetWithSamsungAccount() - occur SettingNotFoundException, userId[${userId}], exception[${e.message}]")
            // A missing setting yields 1, the same value migration writes back into the system
            // table.
            1
        }
    }

    /**
     * Sets the state of reset with samsung account feature in [Settings.Secure]
     *
     * @param userId  current user id
     * @param value   value to set
     */
    override fun setResetWithSamsungAccount(userId: Int, value: Int) {
        setResetWithSamsungAccount(userId, value, "secure")
    }

    private fun setResetWithSamsungAccount(userId: Int, value: Int, type: String) {
        // Every exception is logged and swallowed, so callers, migration included, carry on even
        // if the write fails.
        try {
            val resetWithSamsungAccountResult = settingsWrapper.putIntForUser(
                key = "sf_reset_with_samsung_account",
                value = value,
                userHandle = userId,
                type = type
            )
            history.i(tag, "setResetWithSamsungAccount() - userId[$userId], value[$value], type[$type], success[$resetWithSamsungAccountResult]")
        } catch (e: Exception) {
            history.t(e)
            history.e(tag, "setResetWithSamsungAccount() - occur Exception, userId[${userId}], value[${value}], exception[${e.message}]")
        }
    }

    override fun getSamsungAccountFromAccountManager(): AccountWrapper {
        val samsungAccounts = getSamsungAccounts()

        if (samsungAccounts.isEmpty()) {
            throw NoAccountException("No have samsung account")
        }

        // Only the first entry is used when several Samsung accounts are returned.
        val samsungAccount = samsungAccounts[0]
        return AccountWrapper(samsungAccount)
    }

    override fun getSamsungAccountFromAccountManagerAsOwner(): AccountWrapper {
        val samsungAccounts = getSamsungAccountAsUser()

        // The owner query can return null as well as an empty array; both throw, so a returned
        // wrapper always holds an account.
        if (samsungAccounts == null || samsungAccounts.isEmpty()) {
            throw NoAccountException("No have samsung account")
        }

        val samsungAccount = samsungAccounts[0]
        return AccountWrapper(samsungAccount)
    }

    override fun haveSamsungAccount(): Boolean {
        return getSamsungAccounts().isNotEmpty()
    }

    override suspend fun setContainerSamsungAccount() {
        // Up to five attempts. Each NoAccountException waits delayTime and then doubles it, giving
        // waits of 100, 200, 400, 800 and 1600 ms, or 3100 ms in all when every attempt fails.
        var maxTry = 1
        var delayTime = 100L
        while (true) {
            try {
                history.i(tag, "getSamsungAccountFromAccountManager()  try[$maxTry]")
                setSecureFolderSamsungAccount()
                break
            } catch (exception: NoAccountException) {
                history.t(exception)
                history.w(tag, "setContainerSamsungAccount() delayTime[$delayTime]")
                delay(delayTime)
                delayTime *= 2
            }

            // A success breaks before reaching this line. After the fifth failure the loop still
            // sleeps 1600 ms before it breaks. Any exception other than NoAccountException
            // propagates at once.
            maxTry ++
            if (maxTry > 5) {
                break
            }
        }
    }

    override fun getContainerSamsungAccount(): String {
        // Stays empty if the callback is not invoked, so the caller gets an empty string rather
        // than an exception.
        var samsungAccount = ""
        personaManagerUtil.getSecureFolderId(
            currentFunction = {
                samsungAccount = getSamsungAccountName(it, "secure")
            }
        )

        return samsungAccount
    }

    override fun verifyContainerSamsungAccount(): Boolean {
        // Compares the decoded secure-folder name with the owner's first Samsung account name. It
        // throws NoAccountException instead of returning false when the owner has no account.
        return getContainerSamsungAccount() == getSamsungAccountFromAccountManagerAsOwner().name
    }

    override fun setSamsungAccountLock(userId: Int, lock: Boolean) {
        // true is stored as 1 and false as 0 in the system table. Unlike
        // setResetWithSamsungAccount, this method does not catch exceptions from the write.
        val acquire: Int = if (lock) 1 else 0
        val samsungAccountResult = settingsWrapper.putIntForUser(
            key = "sfkeyguard_sa_state",
            value = acquire,
            userHandle = userId,
            type = "system"
        )

        history.i(tag, "setSamsungAccountLock() - userId[$userId], value[$acquire], success[$samsungAccountResult]")
    }

    override fun migrationSamsungAccountData() {
        history.i(tag, "migrationSamsungAccountData()")
        try {
            // The name is migrated before the reset flag. A MigrationException from an empty
            // system name therefore skips the flag migration too, and the catch below logs it as a
            // warning.
            personaManagerUtil.getSecureFolderId(
                currentFunction = {
                    migrationSamsungAccount(it)
                    migrationResetWithSamsungAccount(it)
                }
            )
        } catch (exception: MigrationException) {
            history.w(tag, "migrationSamsungAccountData() - error message{${exception.message}]")
        }
    }

    override fun getKoin(): Koin {
        // Uses the global Koin context, so the inject delegates above resolve against the
        // application-wide container.
        return GlobalContext.get()
    }

    override suspend fun setSecureFolderSamsungAccount() {
        val samsungAccountName = getSamsungAccountFromAccountManager().name
        history.i(tag, "setSecureFolderSamsungAccount() - SamsungAccount Name[${secureString.replaceSecureString(samsungAccountName)}]")
        // store account id in preference
        preference.setString("accountId", samsungAccountName)

        // The preference keeps the plain name under accountId, while the settings copy written
        // through setSamsungAccountName is encoded.
        personaManagerUtil.getSecureFolderId(
            currentFunction = { it ->
                setSamsungAccountName(samsungAccountName, it, "secure")
            }
        )
    }

    /**
     * Gets samsung account name stored with "samsungaccount" key, decoding it when type is secure
     *
     * @param userId  userHandle
     * @param type    store type, ex) secure, global, system and so on
     * @return samsung account name
     */
    private fun getSamsungAccountName(userId: Int, type: String): String {
        // Only the secure table is decoded. System-table values come back raw, which is how
        // migration reads them before re-encoding them into the secure table.
        var samsungAccountData = settingsWrapper.getStringForUser(
            key = "samsungaccount",
            userHandle = userId,
            type = type
        )

        if (type == "secure") {
            samsungAccountData = decode(samsungAccountData)
        }

        history.i(tag, "getSamsungAccountName() -> userId[$userId], type[$type], samsungAccount[${secureString.replaceSecureString(samsungAccountData)}]")
        return samsungAccountData
    }

    private fun migrationSamsungAccount(secureFolderId: Int) {
        history.i(tag, "migrationSamsungAccount()")

        /**
         * if system has samsung account, set samsung account in secure setting, and nullify data in system setting
         */
        val samsungAccountName = getSamsungAccountName(secureFolderId, "system")
        // An empty system value marks migration as already done, and the exception stops the
        // remaining steps.
        if (samsungAccountName.isEmpty()) {
            throw MigrationException("migrationSamsungAccount() - samsungAccountName is empty, already migration completed!!")
        }

        // The system entry is overwritten first, with the encoded form of an empty string. The
        // name is then written, encoded, to the secure table.
        setSamsungAccountName("", secureFolderId, "system")
        setSamsungAccountName(samsungAccountName, secureFolderId, "secure")
    }

    private fun migrationResetWithSamsungAccount(secureFolderId: Int) {
        // If the system flag is missing, the getter returns 1 and the secure table receives 1. The
        // system flag is reset to 1 in either case.
        history.i(tag, "migrationResetWithSamsungAccount() -> secureFolderId[$secureFolderId]")

        // get and set value in system setting
        val resetSamsungAccount = getResetWithSamsungAccount(secureFolderId, "system")

        // original value nullify --> save 1 by default
        setResetWithSamsungAccount(secureFolderId, 1, "system")

        // original value set in secure setting
        setResetWithSamsungAccount(secureFolderId, resetSamsungAccount, "secure")
    }

    /**
     * Encodes samsung account name and stores it with "samsungaccount" key
     *
     * @param samsungAccountName  account name
     * @param userId              userHandle
     * @param type                store type, ex) secure, global, system and so on
     */
    private fun setSamsungAccountName(samsungAccountName: String, userId: Int, type: String) {
        // The name is encoded whatever the target table is. The write result is only logged, not
        // returned.
        val encodeSamsungAccountName = secureString.encode(samsungAccountName)
        val samsungAccountResult = settingsWrapper.putStringForUser(
            key = "samsungaccount",
            value = encodeSamsungAccountName,
            userHandle = userId,
            type = type
        )

        history.i(tag, "setSamsungAccountName() - samsungAccountName[${secureString.replaceSecureString(samsungAccountName)}], userId[${userId}], type[$type], success[$samsungAccountResult]")
    }

    /**
     * Samsung account has decode two way, 1. base64 encode way, 2. secure string way
     *
     * @param accountName  samsung account name
     * @return if samsung account encoded, decode and return, else return original data
     */
    private fun decode(accountName: String): String {
        // Base64 that passes the pattern but fails to decode makes the decoder throw
        // IllegalArgumentException. The exception is swallowed, so the stored text is returned as
        // is.
        try {
            history.v(tag, "decode() - accountName[${secureString.replaceSecureString(accountName)}]")
            // find() on this anchored pattern acts as a whole-string match. Base64 text is decoded
            // with the platform default charset and then stored again in secureString form through
            // updateSamsungAccountName.
            if (base64Pattern.matcher(accountName).find()) {
                // base64 encoded data
                val decodeAccount = String(Base64.getDecoder().decode(accountName))
                updateSamsungAccountName(decodeAccount)
                return decodeAccount
            } else if (accountName.trim().contains("#G\$E")) {
                // secure encode data
                return secureString.decode(accountName)
            } else {
                // Text that is neither base64 nor marked with "#G$E" is also stored again, then
                // returned unchanged at the end.
                updateSamsungAccountName(accountName)
            }
        } catch (illegalArgumentException: IllegalArgumentException) {
            // invalid base64 data, original data is returned
        }

        return accountName
    }

    /**
     * Stores samsung account name again in encoded form when it was not stored as secure string
     *
     * @param samsungAccountName  samsung account name
     */
    private fun updateSamsungAccountName(samsungAccountName: String) {
        // Writes the name back to the secure table through setSamsungAccountName, which applies
        // secureString.encode. The warning logs the id the callback receives.
        personaManagerUtil.getSecureFolderId(
            currentFunction = { it ->
                history.w(tag, "updateSamsungAccountName() -> userId[$it], samsungAccount[${secureString.replaceSecureString(samsungAccountName)}], it is type error!, update data")
                setSamsungAccountName(samsungAccountName, personaManagerUtil.getSecureFolderId(currentFunction = {}), "secure")
            }
        )
    }

    private fun getSamsungAccountAsUser(): Array<Account>? {
        // Queries accounts of type com.osp.app.signin for the owner user, not the calling user.
        // The result may be null.
        return accountManagerWrapper.getAccountsByTypeAsUser(
            type = "com.osp.app.signin",
            userHandle = userHandleOfOwner
        )
    }

    private fun getSamsungAccounts(): Array<Account> {
        // Delegates entirely to accountManagerWrapper. Callers treat an empty array as having no
        // account.
        return accountManagerWrapper.getSamsungAccounts()
    }

    companion object
}
