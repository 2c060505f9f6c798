/*
 * Broadcasts a badge-count intent for the secure folder about screen, then a settings badge
 * refresh, both to user 0. addUpdateBadgeCount and clearUpdateBadgeCount differ only in the count
 * they pass to getBadgeCountUpdateIntent: 1 to raise, 0 to reset. sendBadgeBroadcast sends the
 * result and logs to the application history. Context, history and the user handle wrapper are
 * injected lazily from Koin, so Koin must be started before either public method runs.
 */
package com.samsung.knox.settings.securefolder.util

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import android.content.Context
import android.content.Intent

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.android.UserHandleWrapper

class BadgeCountHelperImpl : BadgeCountHelper, KoinComponent {

    private val tag = "BadgeCountHelperImpl"
    private val context: Context by inject()
    private val history: History by inject(named("applicationHistory"))
    private val userHandleWrapper: UserHandleWrapper by inject()

    // Get badge count intent for update
    private fun getBadgeCountUpdateIntent(badgeCount: Int): Intent {
        // The Intent comes from Koin and is then filled in. The extras name AboutActivity in the
        // secure folder package as the badge target, and badgeCount is stored as given.
        return get<Intent>().apply {
            action = "com.sec.intent.action.BADGE_COUNT_UPDATE"
            putExtra("badge_count", badgeCount)
            putExtra(
                "badge_count_class_name",
                "com.samsung.knox.settings.securefolder.view.activity.AboutActivity"
            )
            putExtra(
                "badge_count_package_name",
                "com.samsung.knox.securefolder"
            )
            if (badgeCount <= 0) {
                // Only for a zero or negative count, the reset case, does the broadcast also reach
                // packages in the stopped state. The assignment replaces any flags the Intent
                // already had.
                flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
            }
        }
    }

    // Get settings main badge update intent
    private fun getSettingBadgeCountUpdate(): Intent {
        return get<Intent>().apply {
            action = "com.samsung.settings.SETTINGS_BADGE_COUNT_UPDATE"
        }
    }

    // Send badge count broadcast
    private fun sendBadgeBroadcast(intent: Intent) {
        try {
            // If this first send throws, the settings refresh and the debug log are skipped.
            // Exceptions other than the two caught below propagate to the caller.
            context.sendBroadcastAsUser(intent, userHandleWrapper.semOf(USER_SYSTEM))
            context.sendBroadcastAsUser(getSettingBadgeCountUpdate(), userHandleWrapper.semOf(USER_SYSTEM))
            history.d(tag, "sendBadgeBroadcast: sendBroadcastAsUser")
        } catch (e: SecurityException) {
            history.e(tag, "Exception: ${e.message}")
        } catch (e: IllegalArgumentException) {
            history.e(tag, "Exception: ${e.message}")
        }
    }

    // Set update badge count
    override fun addUpdateBadgeCount() {
        sendBadgeBroadcast(getBadgeCountUpdateIntent(BADGE_UPDATE_INCREASE_INT))
    }

    // Clear update badge count
    override fun clearUpdateBadgeCount() {
        sendBadgeBroadcast(getBadgeCountUpdateIntent(BADGE_UPDATE_RESET_INT))
    }

    companion object {
        private const val USER_SYSTEM = 0
        private const val BADGE_UPDATE_INCREASE_INT = 1
        private const val BADGE_UPDATE_RESET_INT = 0
    }
}
