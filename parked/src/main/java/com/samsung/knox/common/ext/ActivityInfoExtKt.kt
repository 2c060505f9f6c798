/*
 * Resolves an activity's icon drawable at the device's screen density, falling back to the package
 * manager's default icon.
 */
package com.samsung.knox.common.ext

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable

fun ActivityInfo.getIcon(context: Context, packageManager: PackageManager): Drawable =
    context.resources.displayMetrics.densityDpi.let { density ->
        val icon = this.iconResource
        (if (density == 0 || icon == 0) null
        else {
            // A missing application or missing drawable resource yields null, which the elvis
            // operator below turns into loadIcon.
            try {
                val resources = packageManager.getResourcesForApplication(applicationInfo)
                resources.getDrawableForDensity(icon, density, context.theme)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            } catch (e: Resources.NotFoundException) {
                null
            }
        }) ?: loadIcon(packageManager)
    }
