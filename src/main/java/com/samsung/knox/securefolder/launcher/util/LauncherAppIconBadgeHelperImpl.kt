/*
 * Loads the badge state and badge type from two secure settings during construction. Each stored
 * integer is used as an index into its enum's values, and 0 is passed as the default. Calling
 * initBadge again rereads both settings.
 */
package com.samsung.knox.securefolder.launcher.util

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.launcher.model.BadgeState
import com.samsung.knox.securefolder.launcher.model.BadgeType
import com.samsung.knox.launcher.util.LauncherAppIconBadgeHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class LauncherAppIconBadgeHelperImpl : LauncherAppIconBadgeHelper, KoinComponent {

    override var badgeState: BadgeState = BadgeState.BADGE_OFF

    override var badgeType: BadgeType = BadgeType.BADGE_NUMBER

    init {
        initBadge()
    }

    override fun initBadge() {
        // A stored value outside the enum's range throws ArrayIndexOutOfBoundsException. A value
        // of 0 selects the first declared constant.
        badgeState =
            BadgeState.values()[get<SfwSettingsWrapper>().getIntForSecure("notification_badging", 0)]
        badgeType =
            BadgeType.values()[get<SfwSettingsWrapper>().getIntForSecure("badge_app_icon_type", 0)]
    }
}
