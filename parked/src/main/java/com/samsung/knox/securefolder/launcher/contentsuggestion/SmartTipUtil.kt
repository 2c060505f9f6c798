/*
 * Reads and updates the launch counters and settings that drive smart tip selection.
 */
package com.samsung.knox.securefolder.launcher.contentsuggestion

interface SmartTipUtil {
    val immediateLaunchCount: Int
    val quickSwitchLaunchCount: Int
    var privacyTipShow: Boolean
    fun isAutoLockSetting(): Boolean
    fun updateLaunchCount()
    fun isSetQuickSwitch(): Boolean
}
