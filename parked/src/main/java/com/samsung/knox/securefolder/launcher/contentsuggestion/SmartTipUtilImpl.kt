/*
 * Stores smart-tip state in the "AISuggestion" preference store: a privacy-tip flag that defaults
 * to true, and two launch counters that start at 0. updateLaunchCount uses isSetQuickSwitch, which
 * reads a global setting, to choose which counter to increment, and each increment is logged to
 * the application history. isAutoLockSetting reads the screen-off timeout that is stored for the
 * current user.
 */
package com.samsung.knox.securefolder.launcher.contentsuggestion

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.preference.Preference
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.common.wrapper.bbccommon.SfwSettingsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartTipUtilImpl : KoinComponent, SmartTipUtil {
    private val tag = SmartTipUtilImpl::class.java.simpleName
    private val history by inject<History>(named("applicationHistory"))
    private val preference by inject<Preference>(named("AISuggestion"))
    private val sfwSettingsWrapper by inject<SfwSettingsWrapper>()
    private val userHandleWrapper by inject<UserHandleWrapper>()

    /**
     * The default is true, so the flag reads as shown until setPrivacyTipShow stores a value.
     */
    override fun getPrivacyTipShow(): Boolean {
        return preference.getBoolean("privacy_tip_shown", true)
    }

    private fun updateImmediateCount() {
        // Because of the pre-increment, the new value is both stored and logged; for example, a
        // stored 4 becomes 5 in the preference and in the message.
        var count = getImmediateLaunchCount()
        preference.setInt("immediate_count", ++count)
        history.i(
            tag,
            "updateImmediateCount is $count"
        )
    }

    private fun updateQuickSwitchCount() {
        var count = getQuickSwitchLaunchCount()
        preference.setInt("quickswitch_count", ++count)
        history.i(
            tag,
            "updateQuickSwitchCount is $count"
        )
    }

    override fun updateLaunchCount() {
        if (isSetQuickSwitch()) updateImmediateCount()
        else updateQuickSwitchCount()
    }

    override fun getImmediateLaunchCount(): Int {
        return preference.getInt("immediate_count", 0)
    }

    override fun getQuickSwitchLaunchCount(): Int {
        return preference.getInt("quickswitch_count", 0)
    }

    override fun setPrivacyTipShow(shown: Boolean) {
        preference.setBoolean("privacy_tip_shown", shown)
    }

    /**
     * A missing key yields the default 0, so this returns false until the global value is exactly
     * 3.
     */
    override fun isSetQuickSwitch(): Boolean {
        val value = sfwSettingsWrapper.getIntForGlobal(
            "function_key_config_doublepress_type",
            0
        )
        return value == 3
    }

    override fun isAutoLockSetting(): Boolean {
        return (getKnoxSecurityTimeout() == -2)
    }

    /**
     * The value is read for the caller's own user id, with "system" as the last argument; an unset
     * key gives -1, so isAutoLockSetting is true only for a stored -2.
     */
    private fun getKnoxSecurityTimeout(): Int {
        val userId = userHandleWrapper.semGetMyUserId()
        return sfwSettingsWrapper.getIntForUser(
            "knox_screen_off_timeout", -1, userId,
            "system"
        )
    }
}
