/*
 * Watches the main user's secure notification badge settings and caches their state and type for
 * the launcher. Registering subscribes this observer to both settings URIs. Each change callback
 * rereads both values and compares them with the cache. When either differs, it pulses
 * badgeSettingChanged so collectors react. The cached fields are shared between the callback and
 * anyone who calls isChangedBedgeSettings directly.
 */
package com.samsung.knox.securefolder.launcher.home.helper

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.launcher.model.BadgeState
import com.samsung.knox.securefolder.launcher.model.BadgeType
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * The handler on the main looper makes onChange run on the main thread.
 */
internal class BadgeSettingsHelperImpl : ContentObserver(
    Handler(Looper.getMainLooper())
), KoinComponent, BadgeSettingsHelper {

    private val tag = BadgeSettingsHelperImpl::class.java.simpleName
    private val history by inject<History>(named("launcherHistory"))
    private val context by inject<Context>()
    private val settingsWrapper by inject<SettingsWrapper>()
    private val mainUserId by lazy { getKoin().get<UserManagerWrapper>().mainUserId }
    private var badgeState = BadgeState.BADGE_OFF
    private var badgeType = BadgeType.BADGE_NUMBER
    /**
     * Embeds mainUserId in the authority so the observed URI is scoped to that user.
     */
    private val badgeStateUri by lazy { Uri.parse("content://$mainUserId@settings/secure/notification_badging") }
    private val badgeTypeUri by lazy { Uri.parse("content://$mainUserId@settings/secure/badge_app_icon_type") }
    override val badgeSettingChanged = MutableStateFlow(false)

    override fun isBadgeOn() = badgeState == BadgeState.BADGE_ON

    /**
     * Rereads both settings, overwrites the cache and reports whether either value differed.
     * Because it updates the cache, a second call made right away returns false.
     */
    override fun isChangedBedgeSettings(): Boolean {
        val oldBageState = badgeState
        val oldBadgeType = badgeType

        // The stored integer is used directly as an ordinal. A missing setting reads as 0, which
        // is the first entry, and a value outside the entries range throws
        // IndexOutOfBoundsException.
        badgeState = BadgeState.entries[badgingValue]
        badgeType = BadgeType.entries[badgeTypeValue]

        history.i(tag, "updateBadgeSettings() - badgeState[$oldBageState -> $badgeState], badgeType[$oldBadgeType -> $badgeType]")

        // It means changed badge settings, if return value is true.
        if (badgeState != oldBageState || badgeType != oldBadgeType) return true
        return false
    }

    override fun isNumberType(): Boolean = badgeType == BadgeType.BADGE_NUMBER

    override fun onChange(selfChange: Boolean) {
        history.i(tag, "onChange() - selfChange[$selfChange]")
        if (isChangedBedgeSettings()) {
            // Lowered first, so a change after an earlier one emits true again; the main-thread
            // collector takes each value as it is set.
            badgeSettingChanged.value = false
            badgeSettingChanged.value = true
        }
    }

    override fun registerContentObserver() {
        // Passing true also delivers changes for URIs beneath each path.
        context.contentResolver.registerContentObserver(badgeStateUri, true, this)
        context.contentResolver.registerContentObserver(badgeTypeUri, true, this)
        history.i(tag, "registerContentObserver()")
    }

    override fun unregisterContentObserver() {
        context.contentResolver.unregisterContentObserver(this)
        history.i(tag, "unregisterContentObserver()")
    }

    /**
     * Read fresh on every access, with 0 as the fallback.
     */
    private val badgingValue: Int
        get() = settingsWrapper.getIntForUser("notification_badging", 0, mainUserId, "secure")

    private val badgeTypeValue: Int
        get() = settingsWrapper.getIntForUser("badge_app_icon_type", 0, mainUserId, "secure")
}
