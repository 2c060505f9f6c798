/*
 * Looks up accounts of one fixed type through AccountManager, for the calling user and for the
 * owner user, and mirrors the account name and related flags into per-user system settings.
 * Dependencies are injected lazily through Koin, and the AccountManager is fetched again through
 * the wrapper on every access. setContainerSamsungAccount writes the first account's name to a
 * preference and to the Secure Folder user's setting. verifyContainerSamsungAccount later compares
 * that setting with the owner's first account name. Reset and lock flags are integers written per
 * user id, and each outcome is logged to the provisioning history.
 */
package com.samsung.knox.securefolder.common.util

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.provider.Settings
import com.samsung.knox.securefolder.common.exception.NoAccountException
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAccountManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.preference.Preference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SamsungAccountUtilImpl : KoinComponent, SamsungAccountUtil {
    companion object {
        const val SAMSUNG_ACCOUNT = "samsungaccount"
        /**
         * Returned by getResetWithSamsungAccount when the setting has never been written for the
         * given user.
         */
        const val DEFAULT_SHOULD_RESET_WITH_SAMSUNG_ACCOUNT = 1
    }

    private val history: History by inject(named("provisioningHistory"))
    private val context: Context by inject()
    private val sfwSettingsWrapper: SfwSettingsWrapper by inject()
    private val preference: Preference by inject(named("samsungAccount"))
    private val tag: String = javaClass.simpleName
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val sfwAccountManagerWrapper: SfwAccountManagerWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    /**
     * Resolved once, on first use in getSamsungAccountAsUser, and reused afterwards.
     */
    private val userHandleOfOwner by lazy { userHandleWrapper.userHandleOfOwner }

    /**
     * Get Account Manager
     */
    private val accountManager: AccountManager
        get() = sfwAccountManagerWrapper.getAccountManager(context)

    @Throws(NoAccountException::class)
    override fun getSamsungAccountFromAccountManager(): Account {

        // When several accounts of the type exist, only the first element of the array is used. An
        // empty array throws instead.
        val accounts = getSamsungAccounts()
        return if (accounts.isEmpty()) {
            throw NoAccountException("No have samsung account")
        } else {
            accounts[0]
        }
    }

    private fun getSamsungAccounts(): Array<out Account> {
        val result =
            accountManager.getAccountsByType("com.osp.app.signin")
        return result

    }

    @Throws(NoAccountException::class)
    override fun getSamsungAccountFromAccountManagerAsOwner(): Account {
        val accounts = getSamsungAccountAsUser()
        // isNullOrEmpty is used because the as-user lookup returns a nullable array. Both null and
        // empty end in NoAccountException.
        return if (accounts.isNullOrEmpty()) {
            throw NoAccountException("No have samsung account")
        } else {
            accounts[0]
        }
    }

    /**
     * Queries the owner user's accounts by passing userHandleOfOwner, not the calling user's
     * accounts.
     */
    private fun getSamsungAccountAsUser(): Array<Account>? {
        return sfwAccountManagerWrapper.getAccountsByTypeAsUser(accountManager, "com.osp.app.signin", userHandleOfOwner)
    }

    override fun setContainerSamsungAccount() {
        try {
            // If there is no account, control jumps to the catch below, so neither the preference
            // nor the setting is written.
            val samsungAccount = getSamsungAccountFromAccountManager()
            val samsungAccountName = samsungAccount.name
            history.d(tag, "setContainerSamsungAccount() - SamsungAccount Name[$samsungAccountName]")
            preference.setString("accountId", samsungAccountName)
            // The setting is written only inside the callback, under the Secure Folder user id it
            // supplies, and the write's success flag is only logged.
            personaManagerUtil.getSecureFolderId { userId ->
                val success = sfwSettingsWrapper.putStringForUser(SAMSUNG_ACCOUNT, samsungAccountName, userId, "system")
                history.d(
                    tag,
                    "setContainerSamsungAccount() - putStringForUser() : samsungAccountName[$samsungAccountName], userId[$userId], success[$success]"
                )
            }
        } catch (exception: NoAccountException) {
            history.t(exception)
        }
    }

    override fun getContainerSamsungAccount(): String {
        var containerSamsungAccountName = ""
        // The result stays "" unless the callback assigns it before this method returns.
        personaManagerUtil.getSecureFolderId { userId ->
            containerSamsungAccountName = sfwSettingsWrapper.getStringForUser(SAMSUNG_ACCOUNT, userId, "system")
        }
        return containerSamsungAccountName
    }


    override fun getResetWithSamsungAccount(userId: Int): Int {
        return try {
            // A missing setting throws SettingNotFoundException rather than returning a value,
            // which the catch handles.
            val result = sfwSettingsWrapper.getIntForUser("sf_reset_with_samsung_account", userId, "system")
            history.d(tag,"getResetWithSamsungAccount() - userId[$userId], result[$result]")
            result
        } catch (e: Settings.SettingNotFoundException) {
            history.e(tag,"getResetWithSamsungAccount() - occur SettingNotFoundException, userId[$userId], exception[${e.message}]")
            // For example, a user whose flag was never stored gets 1 here instead of an exception.
            DEFAULT_SHOULD_RESET_WITH_SAMSUNG_ACCOUNT
        }
    }

    override fun setResetWithSamsungAccount(userId: Int, value: Int) {
        try {
            val success = sfwSettingsWrapper.putIntForUser("sf_reset_with_samsung_account", value, userId, "system")
            history.d(tag, "setResetWithSamsungAccount() - userId[$userId], value[$value], success[$success]")
        } catch (e: Exception) {
            history.t(e)
            history.e(tag,"setResetWithSamsungAccount() - occur Exception, userId[$userId], value[$value], exception[${e.message}]")
        }
    }

    override fun haveSamsungAccount(): Boolean {
        val samsungAccounts =
            accountManager.getAccountsByType("com.osp.app.signin")
        if (samsungAccounts.isEmpty()) {
            return false
        }
        return true
    }

    @Throws(NoAccountException::class)
    override fun verifyContainerSamsungAccount(): Boolean {
        // Returns true only when the stored container name equals the owner's first account name.
        // It throws when the owner has no account.
        return getContainerSamsungAccount() == getSamsungAccountFromAccountManagerAsOwner().name
    }

    override fun setSamsungAccountLock(userId: Int, lock: Boolean) {
        // The boolean is stored as an int: true becomes 1 and false becomes 0.
        val numericLock = if (lock) 1 else 0
        val success = sfwSettingsWrapper.putIntForUser("sfkeyguard_sa_state", numericLock, userId, "system")
        history.d(tag, "setSamsungAccountLock() - userId[$userId], value[$numericLock], success[$success]")
    }
}
