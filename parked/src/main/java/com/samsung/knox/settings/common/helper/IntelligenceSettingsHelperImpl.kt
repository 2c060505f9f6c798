/*
 * Reads and writes the per-user system setting ai_info_confirmed for the calling user through the
 * injected settings wrapper, logging every value to the application history.
 */
package com.samsung.knox.settings.common.helper

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class IntelligenceSettingsHelperImpl: IntelligenceSettingsHelper, KoinComponent {

    private val tag = "IntelligenceSettingsHelperImpl"

    private val history by inject<History>(named("applicationHistory"))

    private val settingsWrapper by inject<SettingsWrapper>()

    private val userHandleWrapper by inject<UserHandleWrapper>()

    override fun activateAiInfoConfirmed() {
        // Writes 1 to mark the confirmation; res is whatever the wrapper returns and is only
        // logged, never checked.
        val res = settingsWrapper.putIntForUser(
            "ai_info_confirmed",
            1,
            userHandleWrapper.semGetMyUserId(),
            "system")
        history.i(tag, "activateAiInfoConfirmed - value : $res")

    }

    override fun isActivatedAiInfoConfirmed(): Boolean {
        // Default 0 makes an unset key read as not confirmed.
        val result = settingsWrapper.getIntForUser(
            "ai_info_confirmed",
            0,
            userHandleWrapper.semGetMyUserId(),
            "system"
        )
        history.i(tag, "isActivatedAiInfoConfirmed - value : $result")
        // Only the exact value 1 counts, so a stored 2 returns false.
        return result == 1
    }

    companion object
}
