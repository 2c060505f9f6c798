/*
 * Contract for checking which device theme package is currently active.
 */
package com.samsung.knox.securefolder.common.util

interface OpenThemeUtil {
    fun isOpenTheme(): Boolean
    fun isBPurpleEditionThemeForS(): Boolean
}
