/*
 * Implements the badged-icon call by passing the caller's density straight to
 * LauncherActivityInfo.getBadgedIcon; it keeps no state and injects no dependencies.
 */
package com.samsung.knox.securefolder.launcher.model

import android.content.pm.LauncherActivityInfo
import android.graphics.drawable.Drawable

import org.koin.core.component.KoinComponent

class ActivityInfoWrapperImpl : ActivityInfoWrapper, KoinComponent {
    override fun semGetBadgedIconForIconTray(
        activityInfo: LauncherActivityInfo,
        density: Int
    ): Drawable {
        return activityInfo.getBadgedIcon(density)
    }
}
