/*
 * Stores, reads and checks the Samsung account name and related per-user system settings for the
 * secure folder, using dependencies injected through Koin. Account lookups go through
 * AccountManagerWrapper, and setting reads and writes go through SettingsWrapper under the
 * "system" namespace for a given user id. setContainerSamsungAccount retries
 * setSecureFolderSamsungAccount with doubling delays, and each attempt copies the first account's
 * name into a preference and into the secure folder user's settings. verifyContainerSamsungAccount
 * later compares that stored name with the owner user's first account of type
 * "com.osp.app.signin". Outcomes and errors are logged to the provisioning history.
 */
package com.samsung.knox.common.util.device

import android.accounts.Account
import android.annotation.SuppressLint
import android.os.UserHandle
import android.provider.Settings

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.exception.NoAccountException
import com.samsung.knox.common.preference.Preference
import com.samsung.knox.common.reflection.android.AccountManagerWrapper
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.util.security.SecureString
import com.samsung.knox.common.wrapper.android.AccountWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper

import kotlinx.coroutines.delay

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class SamsungAccountUtilImpl: SamsungAccountUtil, KoinComponent {
    companion object {
        private const val tag = "SamsungAccountUtilImpl"
    }

    private val history by inject<History>(named("provisioningHistory"))
    internal val settingsWrapper by inject<SettingsWrapper>()
    private val preference by inject<Preference>(named("samsungAccount"))
    private val personaManagerUtil by inject<PersonaManagerUtil>()
    private val accountManagerWrapper by inject<AccountManagerWrapper>()
    private val userHandleWrapper by inject<UserHandleWrapper>()
    private val secureString by inject<SecureString>()

    // ======================================================
    // Public methods
    override fun getKoin(): Koin = GlobalContext.get()

    override fun getContainerSamsungAccount(): String {
        // Stays empty if getSecureFolderId never calls back, and the stored value is returned only
        // if the callback runs before the return.
        var samsungAccountName = ""

        personaManagerUtil.getSecureFolderId { secureFolderId ->
            samsungAccountName = settingsWrapper.getStringForUser("samsungaccount", secureFolderId, "system")
        }

        return samsungAccountName
    }

    override fun getResetWithSamsungAccount(userId: Int): Int {
        return try {
            settingsWrapper.getIntForUser("sf_reset_with_samsung_account", userId, "system")
                .also {
                    history?.d(tag, "getResetWithSamsungAccount() - userId[$userId], result[$it]")
                }
        } catch (e: Settings.SettingNotFoundException) {
            history?.e(tag, "getResetWithSamsungAccount() - occur SettingNotFoundException, userId[$userId], exception[${e.message}]")
            // A missing setting is reported as 1 rather than thrown.
            1 // return Default value
        }
    }

    @Throws(NoAccountException::class)
    override fun getSamsungAccountFromAccountManager(): AccountWrapper {
        val accounts = getSamsungAccounts()
        return if (accounts.isEmpty()) {
            throw NoAccountException("No have samsung account")
        } else {
            // Only the first account is used when several exist.
            AccountWrapper(accounts[0])
        }
    }

    override fun getSamsungAccountFromAccountManagerAsOwner(): AccountWrapper {
        val accounts = getSamsungAccountAsUser()
        // A null array and an empty array both count as no account here.
        return if (accounts.isNullOrEmpty()) {
            throw NoAccountException("No have samsung account")
        } else {
            AccountWrapper(accounts[0])
        }
    }

    override fun haveSamsungAccount() = getSamsungAccounts().isNotEmpty()

    /**
     * Makes at most five attempts, waiting 100, 200, 400, 800 and 1600 ms after each failure,
     * about 3.1 s in all. The wait also runs after the fifth failure, and then the method returns
     * without throwing. Only NoAccountException is retried, and any other exception propagates.
     */
    override suspend fun setContainerSamsungAccount() {
        var retry = 0
        var delayTime: Long = 100 // delay: 100ms, 200ms, 400ms, 800ms, 1600ms

        while(true) {
            try {
                retry++
                history?.i(tag, "getSamsungAccountFromAccountManager()  try[$retry]")
                setSecureFolderSamsungAccount()
                break
            } catch (e: NoAccountException) {
                history?.t(e)
                history?.w(tag, "setContainerSamsungAccount() delayTime[$delayTime]")

                delay(delayTime)
                delayTime *= 2

                // Checked after the delay, so retry 5 still sleeps 1600 ms before giving up.
                if (retry >= 5) {
                    break
                }
            }
        }
    }

    override fun setResetWithSamsungAccount(userId: Int, resetWithSamsungAccount: Int) {
        try {
            settingsWrapper.putIntForUser("sf_reset_with_samsung_account", resetWithSamsungAccount, userId, "system")
                .also { success ->
                    history?.d(tag, "setResetWithSamsungAccount() - userId[$userId], value[$resetWithSamsungAccount], success[$success]")
                }
        } catch (e: Exception) {
            // Any failure is logged and swallowed, so callers cannot tell a failed write apart
            // from a successful one.
            history?.t(e)
            history?.e(tag, "setResetWithSamsungAccount() - occur Exception, userId[$userId], value[$resetWithSamsungAccount], exception[${e.message}]")
        }
    }

    override fun setSamsungAccountLock(userId: Int, lock: Boolean) {
        // The lock state is stored as an int, so true becomes 1 and false becomes 0. Exceptions
        // from the write are not caught here.
        val value = if (lock) 1 else 0
        settingsWrapper.putIntForUser("sfkeyguard_sa_state", value, userId, "system")
            .also { success ->
                history?.d(tag, "setSamsungAccountLock() - userId[$userId], value[$value], success[$success]")
            }
    }

    @Throws(NoAccountException::class)
    override suspend fun setSecureFolderSamsungAccount() {
        // Throws NoAccountException before anything is written, which is what the retry loop in
        // setContainerSamsungAccount relies on.
        val samsungAccountName = getSamsungAccountFromAccountManager().name
        // The name is logged only after masking by replaceSecureString.
        history.i(tag, "setSecureFolderSamsungAccount() - SamsungAccount Name[" + secureString.replaceSecureString(samsungAccountName) + "]")
        // The preference is written before the settings, so it holds the name even if no secure
        // folder id is delivered.
        preference.setString("accountId", samsungAccountName)

        personaManagerUtil.getSecureFolderId { secureFolderId ->
            settingsWrapper.putStringForUser("samsungaccount", samsungAccountName, secureFolderId, "system")
                .also { success ->
                    history?.i(tag, "setSecureFolderSamsungAccount() - putStringForUser() : samsungAccountName[${secureString.replaceSecureString(samsungAccountName)}], userId[$secureFolderId], success[${success}]")
                }
        }
    }

    override fun verifyContainerSamsungAccount(): Boolean {
        val containerSamsungAccount = getContainerSamsungAccount()
        // Throws NoAccountException when the owner has no account. When the container setting is
        // empty but the owner has an account, the result is false.
        val ownerSamsungAccount = getSamsungAccountFromAccountManagerAsOwner().name

        return containerSamsungAccount == ownerSamsungAccount
    }

    // ======================================================
    // Private methods
    private val userHandleOfOwner: UserHandle by lazy { userHandleWrapper.userHandleOfOwner }

    @SuppressLint("MissingPermission")
    private fun getSamsungAccountAsUser(): Array<Account>? {
        return accountManagerWrapper.getAccountsByTypeAsUser("com.osp.app.signin", userHandleOfOwner)
    }

    @SuppressLint("MissingPermission")
    private fun getSamsungAccounts(): Array<Account> {
        return accountManagerWrapper.getSamsungAccounts()
    }
}
