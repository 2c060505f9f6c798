/*
 * Declares icon loading, enabling and disabling components, reading component state, and setting
 * an application's enabled state.
 */
package com.samsung.knox.common.wrapper.reflection

import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

interface PackageManagerWrapper {
    /**
     * Takes the PackageManager to call explicitly; the implementation passes the Boolean and Int
     * through unchanged to the hidden method.
     */
    fun loadUnbadgedItemIcon(
        packageManager: PackageManager,
        packageItemInfo: PackageItemInfo,
        applicationInfo: ApplicationInfo,
        userId: Boolean,
        flag: Int
    ): Drawable

    /**
     * The flags are forwarded to the package manager together with the disabled state.
     */
    fun disableComponent(componentName: ComponentName, flags: Int)
    fun enableComponent(componentName: ComponentName, flags: Int)
    fun getComponentEnabledSetting(componentName: ComponentName): Int
    fun setApplicationEnabledSetting(packageName: String, newState: Int, flags: Int)
}
