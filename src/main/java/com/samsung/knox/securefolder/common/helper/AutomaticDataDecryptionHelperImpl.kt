/*
 * Reads and writes the "automatic_data_decryption" integer setting for the calling user through
 * the injected settings wrapper. The stored value 1 means enabled and any other value means
 * disabled. Each read is logged to the application history after the lookup, and each write is
 * logged before it is stored.
 */
package com.samsung.knox.securefolder.common.helper

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AutomaticDataDecryptionHelperImpl : AutomaticDataDecryptionHelper, KoinComponent {
    private val tag = AutomaticDataDecryptionHelperImpl::class.java.simpleName
    /**
     * Koin resolves this under the "applicationHistory" qualifier, so an unqualified History
     * binding is not used here.
     */
    private val history by inject<History>(named("applicationHistory"))
    private val settingsWrapper by inject<SettingsWrapper>()
    private val userHandleWrapper by inject<UserHandleWrapper>()

    /**
     * Only the exact value 1 counts as on, so 0, 2 or -1 all return false.
     */
    override fun isAutomaticDataDecryption(): Boolean = getAutomaticDataDecryption() == 1

    private fun getAutomaticDataDecryption(): Int {
        val value = settingsWrapper.getIntForUser("automatic_data_decryption", userHandleWrapper.semGetMyUserId(),
            "secure")
        history.i(tag, "getAutomaticDataDecryption - value : $value")
        return value
    }

    override fun setAutomaticDataDecryption(checked: Boolean) {
        // The value true maps to 1 and false maps to 0, which matches the encoding the read side
        // checks for.
        val convertedValue = convertIntForChecked(checked)
        history.i(tag, "setAutomaticDataDecryption - value : $convertedValue")
        settingsWrapper.putIntForUser("automatic_data_decryption", convertedValue,
            userHandleWrapper.semGetMyUserId(), "secure")
    }

    private fun convertIntForChecked(checked: Boolean): Int {
        return if (checked) 1 else 0
    }
}
