/*
 * Reads and writes the integer "automatic_data_decryption" in the "secure" settings table for the
 * calling process's own user id. Each read and each write logs its value to the application
 * history.
 */
package com.samsung.knox.common.helper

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
     * Here true maps to 1 and false to 0, which is the reverse of the encoding used for
     * "enable_fbe_lock".
     */
    private fun convertIntForChecked(checked: Boolean): Int {
        return if (checked) 1 else 0
    }

    private fun getAutomaticDataDecryption(): Int {
        val resInt = settingsWrapper.getIntForUser(
            "automatic_data_decryption",
            userHandleWrapper.semGetMyUserId(),
            "secure"
        )
        history.i(tag, "getAutomaticDataDecryption - value : $resInt")
        return resInt
    }

    override fun isAutomaticDataDecryption(): Boolean {
        // Only a stored value of exactly 1 counts as enabled, so 0 or any other number reads as
        // false.
        return getAutomaticDataDecryption() == 1
    }

    override fun setAutomaticDataDecryption(checked: Boolean) {
        val intValue = convertIntForChecked(checked)
        // The value is logged before the write, so the history records the attempt even if
        // putIntForUser fails.
        history.i(tag, "setAutomaticDataDecryption - value : $intValue")
        settingsWrapper.putIntForUser(
            "automatic_data_decryption",
            intValue,
            userHandleWrapper.semGetMyUserId(),
            "secure"
        )
    }
}
