/*
 * Maps the hide-content switch to an integer setting, inverting it the same way on read and on
 * write, so a read after a write gives back the written Boolean. Dependencies come lazily from
 * Koin. The Secure Folder user id is resolved once, on first access, and reused for every read and
 * write. Each read and write logs its integer to the application history.
 */
package com.samsung.knox.securefolder.common.util

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

/**
 * Reads and writes the hide-content switch state through the
 * Secure Folder user's secure settings.
 */
class HideContentSwitchPreferenceHelperImpl : HideContentSwitchPreferenceHelper, KoinComponent {
    private val tag = "HideContentSwitchPreferenceHelperImpl"

    private val history: History by lazy {
        get(named("applicationHistory"))
    }
    private val settingsWrapper: SettingsWrapper by lazy {
        get()
    }
    private val secureFolderId: Int by lazy {
        // Cached by lazy for this object's lifetime, so a later change of the Secure Folder id is
        // not picked up here.
        get<PersonaManagerUtil>().getSecureFolderId { }
    }

    private fun convertIntForChecked(checked: Boolean): Int {
        // The stored setting is inverted: 0 when checked, 1 otherwise.
        val result = when (checked) {
            true -> 0
            false -> 1
        }
        return result
    }

    private fun getHideContentActivation(): Int {
        val value = settingsWrapper.getIntForUser("notifications_master_activation",
                        secureFolderId,
                        "secure")
        history.i(tag, "getHideContentActivation - value : ${value}")
        return value
    }

    override fun isHideContentActivation(): Boolean {
        // Only a stored 0 counts as active; 1 or any other value gives false.
        val result = getHideContentActivation() == 0
        return result
    }

    override fun setHideContentActivation(checked: Boolean) {
        val value = convertIntForChecked(checked)
        history.i(tag, "setHideContentActivation - value : ${value}")
        settingsWrapper.putIntForUser("notifications_master_activation",
                        value,
                        secureFolderId,
                        "secure")
    }

    companion object
}
