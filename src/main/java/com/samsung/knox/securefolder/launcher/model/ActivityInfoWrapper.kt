/*
 * Declares a single call for fetching a launcher activity's badged icon at a given density, so the
 * icon source can be swapped.
 */
package com.samsung.knox.securefolder.launcher.model

import android.content.pm.LauncherActivityInfo
import android.graphics.drawable.Drawable

interface ActivityInfoWrapper {
    fun semGetBadgedIconForIconTray(activityInfo: LauncherActivityInfo, density: Int): Drawable
}
