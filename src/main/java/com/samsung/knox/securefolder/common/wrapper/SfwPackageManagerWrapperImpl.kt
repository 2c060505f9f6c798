/*
 * Forwards each call to the matching imported extension function on the given PackageManager,
 * adding no logic of its own.
 */
package com.samsung.knox.securefolder.common.wrapper

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.semGetDrawableForIconTray
import android.content.pm.semQueryIntentActivitiesAsUser
import android.graphics.drawable.Drawable

class SfwPackageManagerWrapperImpl : SfwPackageManagerWrapper {
    /**
     * Returns non-null types where the interface allows null; Kotlin permits this narrowing in
     * overrides.
     */
    override fun semQueryIntentActivitiesAsUser(
        pm: PackageManager,
        intent: Intent,
        flags: Int,
        userId: Int
    ): List<ResolveInfo?> {
        return pm.semQueryIntentActivitiesAsUser(intent, flags, userId)
    }

    override fun semGetDrawableForIconTray(pm: PackageManager, icon: Drawable, mode: Int): Drawable {
        return pm.semGetDrawableForIconTray(icon, mode)
    }
}
