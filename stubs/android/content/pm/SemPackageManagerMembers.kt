// Stand-in for the device vendor framework's PackageManager members semGetDrawableForIconTray (the icon drawn in the
// device theme's icon tray shape) and semQueryIntentActivitiesAsUser (queryIntentActivities for a given user). AOSP has
// no icon tray, so the icon comes back as given; the one package manager here serves every user. Called members only,
// as functions the call sites import.
package android.content.pm

import android.content.Intent
import android.graphics.drawable.Drawable

fun PackageManager.semGetDrawableForIconTray(icon: Drawable, mode: Int): Drawable = icon

fun PackageManager.semQueryIntentActivitiesAsUser(intent: Intent, flags: Int, userId: Int): List<ResolveInfo> =
    queryIntentActivities(intent, flags)

/** The carrier's own icon for a component: the stand-in device has no carrier icons. */
@Suppress("UNUSED_PARAMETER")
fun PackageManager.semGetCscPackageItemIcon(componentName: String): Drawable? = null

/** Whether the theme packs this package's icon into the icon tray: AOSP has no icon tray. */
@Suppress("UNUSED_PARAMETER")
fun PackageManager.semShouldPackIntoIconTray(packageName: String): Boolean = false
