/*
 * Stores the calling user's auto-lock timeout in the system settings table under one key and reads
 * it back for the same user. changeTimeout is the only public write path: it writes the setting,
 * then asks the persona manager to refresh that user's lock timer, then records an analytics event
 * whose label comes from the new key.
 */
package com.samsung.knox.settings.securefolder.helper

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AutoLockTimeoutHelperImpl : AutoLockTimeoutHelper, KoinComponent {
    private val tag = AutoLockTimeoutHelperImpl::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val autoLockStringHelper: AutoLockStringHelper by inject()
    private val saLogging: SALogging by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val settingsWrapper: SettingsWrapper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()

    private fun refreshLockTimer() {
        history.d(tag, "refreshLockTimer - call")
        personaManagerUtil.refreshLockTimer(userHandleWrapper.semGetMyUserId())
    }

    private fun setKnoxSecurityTimeout(timeoutKey: Int) {
        history.d(tag, "setKnoxSecurityTimeout timeoutKey is $timeoutKey")
        settingsWrapper.putIntForUser(
            "knox_screen_off_timeout",
            timeoutKey,
            userHandleWrapper.semGetMyUserId(),
            "system",
        )
    }

    /**
     * Event id 304 stays fixed; only the event string changes, looked up from the timeout key by
     * the string helper.
     */
    private fun writeSALogging(key: Int) {
        saLogging.insertEventLog("304", autoLockStringHelper.getEventStringByTimeoutKey(key))
    }

    /**
     * The refresh runs after the write, so the timer is reset only once the new value is stored.
     */
    override fun changeTimeout(timeoutKey: Int) {
        setKnoxSecurityTimeout(timeoutKey)
        refreshLockTimer()
        writeSALogging(timeoutKey)
    }

    /**
     * Passes 0 as the default value for the calling user's key.
     */
    override fun getCurrentTimeout(): Int {
        return settingsWrapper.getIntForUser(
            "knox_screen_off_timeout",
            0,
            userHandleWrapper.semGetMyUserId(),
            "system",
        )
    }
}
