/*
 * Exposes the launch counter, privacy tip flag and settings that decide which smart tip is chosen.
 */
package com.samsung.knox.securefolder.launcher.aiSuggestion

interface SmartTipUtil {
    val launchCount: Int
    var privacyTipShow: Boolean

    fun updateLaunchCount()
    fun isContentSuggestionBeforeLaunch(): Boolean
    fun isSetQuickSwitch(): Boolean
    fun isAutoLockSetting(): Boolean
}
