/*
 * Stores the automatic data decryption switch as a per-user integer in the secure settings table
 * under the key automatic_data_decryption. Each read and write is scoped to the calling user's id
 * and logs the integer to the application history.
 */
package com.samsung.knox.securefolder.common.util

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper

class AutomaticDataDecryptionHelperImpl : AutomaticDataDecryptionHelper, KoinComponent {
    private val tag = "AutomaticDataDecryptionHelperImpl"

    private val history: History by inject(named("applicationHistory"))
    private val settingsWrapper: SettingsWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()

    /**
     * True maps to 1 and false to 0, which matches the equality check in
     * isAutomaticDataDecryption.
     */
    private fun convertIntForChecked(checked: Boolean): Int {
        return if (checked) 1 else 0
    }

    private fun getAutomaticDataDecryption(): Int {
        // The current user's id is fetched again on every call rather than cached.
        return settingsWrapper.getIntForUser("automatic_data_decryption", userHandleWrapper.semGetMyUserId(), "secure").also {
            history.i(tag, "getAutomaticDataDecryption - value : $it")
        }
    }

    override fun isAutomaticDataDecryption(): Boolean {
        // Only a stored value of exactly 1 counts as enabled, so 0 or any other value reads as
        // false.
        return getAutomaticDataDecryption() == 1
    }

    override fun setAutomaticDataDecryption(checked: Boolean) {
        val value = convertIntForChecked(checked)
        history.i(tag, "setAutomaticDataDecryption - value : $value")
        settingsWrapper.putIntForUser("automatic_data_decryption", value, userHandleWrapper.semGetMyUserId(), "secure")
    }
}
