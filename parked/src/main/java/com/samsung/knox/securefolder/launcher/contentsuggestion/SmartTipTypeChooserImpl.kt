/*
 * Picks one smart tip from the launch counts and settings read through SmartTipUtil. Tips are
 * tried in priority order (privacy manager, quick switch, immediate lock), and the first match
 * wins; otherwise the result is NoTip. Quick switch and immediate lock match only at exact launch
 * counts listed in the companion, and only while their setting is off. The privacy tip is
 * one-shot, because choosing it clears its flag.
 */
package com.samsung.knox.securefolder.launcher.contentsuggestion

import com.samsung.knox.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartTipTypeChooserImpl : SmartTipTypeChooser, KoinComponent {
    companion object {
        /**
         * These are exact quick switch launch counts: for example, count 15 matches and 16 does
         * not.
         */
        private val QUICK_SWITCH_NTH_CHECKER = listOf(
                1, 10, 15, 30, 45, 60, 80, 100, 150, 200, 300, 400)
        /**
         * These are checked against the separate immediate launch count, and only after the
         * privacy and quick switch tips both fail to match.
         */
        private val IMMEDIATE_LOCK_NTH_CHECKER = listOf(9, 14, 29)
    }

    private val tag = this::class.java.simpleName

    private val history: History by inject(named("applicationHistory"))

    private val smartTipUtil: SmartTipUtil by inject()

    /**
     * Evaluation short-circuits. For example, at quick switch count 2 with privacyTipShow true,
     * the privacy tip is returned and the later checks never run.
     */
    override fun getType() = when {
        showPrivacyManagerTip() -> SmartTipType.PrivacyManagerTip
        showQuickSwitchTip() -> SmartTipType.QuickSwitchTip
        showImmediateLockTip() -> SmartTipType.ImmediateLockTip
        else -> SmartTipType.NoTip
    }

    private fun showImmediateLockTip(): Boolean {
        if (smartTipUtil.isAutoLockSetting()) {
            return false
        }
        val launchCount = getImmediateLaunchCount()
        return if (IMMEDIATE_LOCK_NTH_CHECKER.contains(launchCount)) {
            history.i(tag, "getImmediateLaunchCount - Launch count is $launchCount")
            true
        } else {
            false
        }
    }

    private fun getImmediateLaunchCount() = smartTipUtil.immediateLaunchCount

    private fun showPrivacyManagerTip(): Boolean {
        if (!needShowPrivacyTip()) {
            return false
        }
        // The flag is cleared as soon as the tip is chosen, so it is chosen once even if no popup
        // is actually displayed.
        smartTipUtil.privacyTipShow = false
        history.i(tag, "showPrivacyManagerTip - Launch count is ${getQuickSwitchLaunchCount()}")
        return true
    }

    /**
     * Requires the flag to still be set and the quick switch launch count to be exactly 2.
     */
    private fun needShowPrivacyTip() =
            smartTipUtil.privacyTipShow && getQuickSwitchLaunchCount() == 2

    private fun showQuickSwitchTip(): Boolean {
        if (smartTipUtil.isSetQuickSwitch()) {
            return false
        }
        val launchCount = getQuickSwitchLaunchCount()
        return if (QUICK_SWITCH_NTH_CHECKER.contains(launchCount)) {
            history.i(tag, "showPrivacyManagerTip - Launch count is $launchCount")
            true
        } else {
            false
        }
    }

    private fun getQuickSwitchLaunchCount() = smartTipUtil.quickSwitchLaunchCount
}
