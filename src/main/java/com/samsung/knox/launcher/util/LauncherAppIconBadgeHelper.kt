/*
 * Declares an icon badge helper that exposes a badge type and state, with an initBadge call.
 */
package com.samsung.knox.launcher.util

import com.samsung.knox.securefolder.launcher.model.BadgeState
import com.samsung.knox.securefolder.launcher.model.BadgeType

interface LauncherAppIconBadgeHelper {
    val badgeType: BadgeType
    val badgeState: BadgeState
    fun initBadge()
}
