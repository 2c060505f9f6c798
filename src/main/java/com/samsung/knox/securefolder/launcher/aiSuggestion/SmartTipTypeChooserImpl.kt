/*
 * Picks at most one smart tip from the launch count and device settings, all read through
 * SmartTipUtil on each call. getType checks the privacy manager tip, then quick switch, then
 * immediate lock, and returns the code of the first match. Quick switch needs the feature unset
 * and immediate lock needs it set, so those two never both match.
 */
package com.samsung.knox.securefolder.launcher.aiSuggestion

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SmartTipTypeChooserImpl : SmartTipTypeChooser, KoinComponent {
    private val util: SmartTipUtil by inject()

    // -1 when no tip applies, otherwise 1 privacy manager, 2 quick switch, 3 immediate lock
    override fun getType(): Int {
        var type = -1
        if (showPrivacyManagerTip()) {
            type = 1
        } else if (showQuickSwitchTip()) {
            type = 2
        } else if (showImmediateLockTip()) {
            type = 3
        }
        return type
    }

    private fun showPrivacyManagerTip(): Boolean {
        // Matches only on the second launch: launchCount 2, the flag true and the provider
        // reporting -2 give type 1.
        return (util.privacyTipShow && launchCount == 2
                && util.isContentSuggestionBeforeLaunch())
    }

    private fun showQuickSwitchTip(): Boolean {
        if (util.isSetQuickSwitch()) {
            return false
        }
        // For example, a count of 10 with quick switch unset gives type 2.
        return QUICK_SWITCH_NTH_CHECKER.contains(launchCount)
    }

    private fun showImmediateLockTip(): Boolean {
        val launchCounted = IMMEDIATE_LOCK_NTH_CHECKER.contains(launchCount)
        return (util.isSetQuickSwitch()
                && launchCounted
                && !util.isAutoLockSetting())
    }

    private val launchCount: Int
        get() = util.launchCount

    companion object {
        val QUICK_SWITCH_NTH_CHECKER =
            listOf<Int>(
                1, 10, 15, 30, 45, 60, 80, 100, 150, 200, 300, 400
            )

        val IMMEDIATE_LOCK_NTH_CHECKER =
            listOf<Int>(
                9, 14, 29
            )
    }
}
