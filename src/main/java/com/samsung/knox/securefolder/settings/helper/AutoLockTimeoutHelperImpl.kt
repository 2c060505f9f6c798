/*
 * Writes and reads the current user's "knox_screen_off_timeout" system setting, which holds the
 * auto-lock timeout. Changing the timeout first stores the new value and then asks the persona
 * manager to refresh the lock timer for the same user. Reading passes 0 as the default argument.
 * Each operation resolves the user ID again when it is called.
 */
package com.samsung.knox.securefolder.settings.helper

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class AutoLockTimeoutHelperImpl : AutoLockTimeoutHelper, KoinComponent {
    private val tag = "AutoLockTimeoutHelperImpl"

    private fun setKnoxSecurityTimeout(timeoutKey: Int) {
        // Logs the requested value before it is written, so the history shows what was attempted.
        history.d(tag, "setKnoxSecurityTimeout timeoutKey is $timeoutKey")
        settingsWrapper.putIntForUser(
            "knox_screen_off_timeout", timeoutKey, userHandleWrapper.semGetMyUserId(), "system"
        )
    }

    private fun refreshLockTimer() {
        history.d(tag, "refreshLockTimer - call")
        personaManagerUtil.refreshLockTimer(userHandleWrapper.semGetMyUserId())
    }

    private val history: History by inject(named("applicationHistory"))
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val settingsWrapper: SettingsWrapper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()

    /**
     * The timer is refreshed only after the new value has been stored.
     */
    override fun changeTimeout(timeoutKey: Int) {
        setKnoxSecurityTimeout(timeoutKey)
        refreshLockTimer()
    }

    override fun getCurrentTimeout(): Int =
        settingsWrapper.getIntForUser(
            "knox_screen_off_timeout", 0, userHandleWrapper.semGetMyUserId(), "system"
        )
}
