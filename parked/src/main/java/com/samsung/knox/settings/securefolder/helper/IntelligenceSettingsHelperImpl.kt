/*
 * Stores and reads the ai_info_confirmed integer in the system settings table for the calling user
 * through SettingsWrapper. activateAiInfoConfirmed writes 1. isActivatedAiInfoConfirmed reads the
 * value with 0 as the default and returns true only when the value equals 1, so any other stored
 * value, such as 2, reads as false. Both calls log the value to the application history.
 */
package com.samsung.knox.settings.securefolder.helper

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class IntelligenceSettingsHelperImpl : IntelligenceSettingsHelper, KoinComponent {

    companion object {
        private const val AI_INFO_CONFIRMED = "ai_info_confirmed"
        private const val AI_INFO_CONFIRMED_DEFAULT_VALUE = 0 //Disabled
        private const val AI_INFO_CONFIRMED_ACTIVATED_VALUE = 1 //Activated
    }

    private val tag = IntelligenceSettingsHelperImpl::class.java.simpleName

    private val history: History by inject(named("applicationHistory"))

    private val settingsWrapper: SettingsWrapper by inject()

    private val userHandleWrapper: UserHandleWrapper by inject()

    override fun activateAiInfoConfirmed() {
        settingsWrapper.putIntForUser(
            name = AI_INFO_CONFIRMED,
            value = AI_INFO_CONFIRMED_ACTIVATED_VALUE,
            userId = userHandleWrapper.semGetMyUserId(),
            tableName = "system"
        ).apply {
            // What is logged here is the result returned by putIntForUser, not the written value
            // 1.
            history.i(tag, "activateAiInfoConfirmed - value : $this")
        }
    }

    override fun isActivatedAiInfoConfirmed(): Boolean {
        return settingsWrapper.getIntForUser(
            name = AI_INFO_CONFIRMED,
            defValue = AI_INFO_CONFIRMED_DEFAULT_VALUE,
            userId = userHandleWrapper.semGetMyUserId(),
            tableName = "system"
        ).apply {
            // apply hands back the value it read unchanged, so the comparison with 1 runs on that
            // value after it is logged.
            history.i(tag, "isActivatedAiInfoConfirmed - value : $this")
        } == AI_INFO_CONFIRMED_ACTIVATED_VALUE
    }
}
