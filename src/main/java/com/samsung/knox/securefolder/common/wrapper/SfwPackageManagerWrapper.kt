/*
 * Wraps two device-specific PackageManager calls that take the PackageManager as an argument, so
 * none is held.
 */
package com.samsung.knox.securefolder.common.wrapper

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable

interface SfwPackageManagerWrapper {
    /**
     * Both the list and its items are nullable here.
     */
    fun semQueryIntentActivitiesAsUser(
        pm: PackageManager,
        intent: Intent,
        flags: Int,
        userId: Int
    ): List<ResolveInfo?>?

    fun semGetDrawableForIconTray(pm: PackageManager, icon: Drawable, mode: Int): Drawable?
}
