/*
 * Sets or clears an update badge by broadcasting a count to the main user. Both public methods
 * build a badge-count intent. sendBadgeBroadcast then sends that intent, followed by a second
 * settings badge intent, and both go to the main user handle.
 */
package com.samsung.knox.securefolder.settings.util

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BadgeCountHelperImpl : BadgeCountHelper, KoinComponent {
    private val tag = "BadgeCountHelperImpl"
    private val context: Context by inject()
    private val history: History by inject(named("applicationHistory"))
    /**
     * Looked up through Koin on first use, then reused for every broadcast.
     */
    private val mainUserHandle by lazy {
        val userManagerWrapper: UserManagerWrapper = getKoin().get()
        userManagerWrapper.mainUserHandle
    }

    override fun addUpdateBadgeCount() {
        // Posts a fixed count of 1, not an increment of any stored count.
        sendBadgeBroadcast(getBadgeCountUpdateIntent(1))
    }

    override fun clearUpdateBadgeCount() {
        sendBadgeBroadcast(getBadgeCountUpdateIntent(0))
    }

    private fun getBadgeCountUpdateIntent(count: Int) = get<Intent>().apply {
        action = "com.sec.intent.action.BADGE_COUNT_UPDATE"
        putExtra("badge_count", count)
        putExtra("badge_count_class_name", "com.samsung.knox.securefolder.settings.view.activity.AboutActivity")
        putExtra("badge_count_package_name", "com.samsung.knox.securefolder")
        // The flag value is set only when clearing, so count 0 carries it and count 1 does not.
        if (count <= 0) flags = 32
    }

    private fun getSettingBadgeCountUpdate() = get<Intent>().apply {
        action = "com.samsung.settings.SETTINGS_BADGE_COUNT_UPDATE"
    }

    private fun sendBadgeBroadcast(intent: Intent) {
        try {
            // If the first send throws, the settings intent is skipped; either caught exception is
            // only logged.
            context.sendBroadcastAsUser(intent, mainUserHandle)
            context.sendBroadcastAsUser(getSettingBadgeCountUpdate(), mainUserHandle)
            history.d(tag, "sendBadgeBroadcast: sendBroadcastAsUser")
        } catch (e: SecurityException) {
            history.e(tag, "Exception: ${e.message}")
        } catch (e: IllegalArgumentException) {
            history.e(tag, "Exception: ${e.message}")
        }
    }

    companion object
}
