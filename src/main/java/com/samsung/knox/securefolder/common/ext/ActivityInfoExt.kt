/*
 * Loads an activity's icon, first drawn at the screen's density from the owning application's
 * resources, then by the package manager's default loading.
 */
package com.samsung.knox.securefolder.common.ext

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable

fun ActivityInfo.getIcon(context: Context, packageManager: PackageManager): Drawable {
    val densityDpi = context.resources.displayMetrics.densityDpi
    val iconResource = iconResource

    /**
     * Load the icons based on the screen density.
     */
    if (densityDpi != 0 && iconResource != 0) {
        try {
            val pm = packageManager
            val resources = pm.getResourcesForApplication(applicationInfo)
            val drawable = resources.getDrawableForDensity(iconResource, densityDpi, context.theme)
            if (drawable != null) {
                return drawable
            }
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: Resources.NotFoundException) {
        }
    }
    return loadIcon(packageManager)
}
