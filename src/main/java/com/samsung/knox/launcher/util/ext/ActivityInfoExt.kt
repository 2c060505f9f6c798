/*
 * Loads an activity's icon at the current screen density from its application's resources. If that
 * is not possible, it falls back to the package manager's default icon loading.
 */
package com.samsung.knox.launcher.util.ext

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable

fun ActivityInfo.getIcon(
    context: Context,
    packageManager: PackageManager
): Drawable {
    val density = context.resources.displayMetrics.densityDpi
    val iconId = this.iconResource
    // A zero density or a zero icon id goes straight to loadIcon. A missing package, a missing
    // resource or a null drawable also falls through to that fallback.
    if (density != 0 && iconId != 0) {
        try {
            val resources = packageManager.getResourcesForApplication(this.applicationInfo)
            val drawable = resources.getDrawableForDensity(iconId, density)
            if (drawable != null) {
                return drawable
            }
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: Resources.NotFoundException) {
        }
    }
    return this.loadIcon(packageManager)
}
