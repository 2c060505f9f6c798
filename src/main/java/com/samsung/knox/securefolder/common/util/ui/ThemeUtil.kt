/*
 * Exposes the theme values used for the extended app bar and window attributes.
 */
package com.samsung.knox.securefolder.common.util.ui

interface ThemeUtil {
    val extendedAppBarSupportTheme: Int
    fun needWindowLightAttribute(): Boolean
}
