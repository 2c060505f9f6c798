/*
 * Keeps whether AI info has been confirmed as an integer in the system settings namespace for the
 * current user id, read and written through SettingsWrapper.
 */
package com.samsung.knox.securefolder.settings.helper

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class IntelligenceSettingsHelperImpl : IntelligenceSettingsHelper, KoinComponent {
    companion object {
        private const val AI_INFO_CONFIRMED: String = "ai_info_confirmed"
    }

    private val tag: String = "IntelligenceSettingsHelperImpl"
    private val history: History by lazy { get(named("applicationHistory")) }
    private val settingsWrapper: SettingsWrapper by lazy { get<SettingsWrapper>() }
    private val userHandleWrapper: UserHandleWrapper by lazy { get<UserHandleWrapper>() }

    override fun isActivatedAiInfoConfirmed(): Boolean {
        // 0 is passed as the default, and any stored value other than 1, including that default,
        // counts as not confirmed.
        val value = settingsWrapper.getIntForUser(
            AI_INFO_CONFIRMED, 0, userHandleWrapper.semGetMyUserId(), "system")
        history.i(tag, "isActivatedAiInfoConfirmed - value : $value")
        return value == 1
    }

    override fun activateAiInfoConfirmed() {
        // Only ever writes 1, and nothing in this class sets the flag back. The wrapper's return
        // value is logged but does not change what happens next.
        val value = settingsWrapper.putIntForUser(
            AI_INFO_CONFIRMED, 1, userHandleWrapper.semGetMyUserId(), "system")
        history.i(tag, "activateAiInfoConfirmed - value : $value")
    }
}
