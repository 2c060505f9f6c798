/*
 * Declares window size, grid size and orientation state, along with lookups that turn a dimen name
 * into a Float. The name can also come from a string resource that holds it, and can optionally
 * carry a grid suffix.
 */
package com.samsung.knox.launcher.util

interface LauncherUtil {
    var windowWidth: Int
    var windowHeight: Int
    /**
     * Read-only here; LauncherUtilImpl sets them only inside initGridInfo.
     */
    val gridColumn: Int
    val gridRow: Int
    fun initGridInfo()

    fun getConvertedResourceValue(resourceId: Int): Float
    fun getConvertedResourceValue(resourceName: String): Float
    fun getConvertedResourceValueForSP(resourceName: String): Float
    fun getConvertedResourceValueForSPForLabel(resourceName: String): Float
    fun getConvertedResourceValueWithGrid(resourceId: Int): Float
    fun getConvertedResourceValueWithGrid(resourceName: String): Float

    val isOrientationPortrait: Boolean
}
