/*
 * Tracks the system notification badge settings for user 0 and signals when they change. The
 * object observes two secure-settings URIs on the main thread. Each callback rereads both integers
 * through the settings wrapper, maps them to BadgeState and BadgeType, and, if either differs from
 * the cached value, sets badgeSettingChanged to false and then to true. registerContentObserver
 * must be called before any changes arrive, and unregisterContentObserver stops them. isBadgeOn
 * and isNumberType read only the cached values, which stay off and number until
 * isChangedBedgeSettings first runs.
 */
package com.samsung.knox.launcher.home.helper

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.launcher.model.BadgeState
import com.samsung.knox.launcher.model.BadgeType
import f8.B_2
import f8.F_2
import f8.v_2
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BadgeSettingsHelperImpl : ContentObserver(Handler(Looper.getMainLooper())),
    BadgeSettingsHelper, KoinComponent {

    private val tag = BadgeSettingsHelperImpl::class.java.simpleName
    private val history: History by inject(qualifier = named("launcherHistory"))
    private val context: Context by inject()
    private val settingsWrapper: SettingsWrapper by inject()
    private var badgeState = BadgeState.BADGE_OFF
    private var badgeType = BadgeType.BADGE_NUMBER

    private val userIdForBadge: Int
        get() = 0

    private val badgeStateUri: Uri
        get() = Uri.parse("content://$userIdForBadge@settings/secure/notification_badging")

    /**
     * Reads notification_badging from the secure table for user 0. It returns 0 when the setting
     * is unset, which selects the first BadgeState entry.
     */
    private val badgingValue: Int
        get() = settingsWrapper.getIntForUser("notification_badging", 0, userIdForBadge, "secure")

    private val badgeTypeUri: Uri
        get() = Uri.parse("content://$userIdForBadge@settings/secure/badge_app_icon_type")

    private val badgeTypeValue: Int
        get() = settingsWrapper.getIntForUser("badge_app_icon_type", 0, userIdForBadge, "secure")

    private val _badgeSettingChanged = B_2.b(false)
    override val badgeSettingChanged: v_2
        get() = _badgeSettingChanged

    override fun isBadgeOn(): Boolean {
        return badgeState == BadgeState.BADGE_ON
    }

    override fun isNumberType(): Boolean {
        return badgeType == BadgeType.BADGE_NUMBER
    }

    override fun isChangedBedgeSettings(): Boolean {
        val oldBadgeState = badgeState
        val oldBadgeType = badgeType
        // The stored integer is used directly as the entry index, so the enum declaration order
        // must match the setting's values.
        badgeState = BadgeState.entries[badgingValue]
        badgeType = BadgeType.entries[badgeTypeValue]
        history.i(
            tag,
            "updateBadgeSettings() - badgeState[$oldBadgeState -> $badgeState], " +
                "badgeType[$oldBadgeType -> $badgeType]"
        )
        // Both cached values are already updated here, so the next call compares against these new
        // values.
        if (badgeState != oldBadgeState) {
            return true
        }
        if (badgeType != oldBadgeType) {
            return true
        }
        return false
    }

    override fun onChange(selfChange: Boolean) {
        history.i(tag, "onChange() - selfChange[$selfChange]")
        if (isChangedBedgeSettings()) {
            // Lowered first, so a change after an earlier one publishes true again.
            (badgeSettingChanged as F_2).g(null, false)
            (badgeSettingChanged as F_2).g(null, true)
        }
    }

    override fun registerContentObserver() {
        // Both URIs share this single observer, so onChange rereads both settings no matter which
        // one fired.
        context.contentResolver.registerContentObserver(badgeStateUri, true, this)
        context.contentResolver.registerContentObserver(badgeTypeUri, true, this)
        history.i(tag, "registerContentObserver()")
    }

    override fun unregisterContentObserver() {
        // A single call removes this observer from both registered URIs.
        context.contentResolver.unregisterContentObserver(this)
        history.i(tag, "unregisterContentObserver()")
    }
}
