/*
 * Declares queries about the active system theme and whether windows need the light attribute.
 */
package com.samsung.knox.securefolder.common.util

interface ThemeUtil {
    fun isOpenTheme(): Boolean
    fun needWindowLightAttribute(): Boolean
}
