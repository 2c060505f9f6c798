/*
 * Returns the given launcher activity's badged icon at the requested density, using the platform
 * getBadgedIcon call directly.
 */
package com.samsung.knox.securefolder.common.wrappers;

import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;

public class LauncherActivityInfoWrapper {
    public static Drawable semGetBadgedIconForIconTray(LauncherActivityInfo activityInfo, int density) {
        return activityInfo.getBadgedIcon(density);
    }
}
