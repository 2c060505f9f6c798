/*
 * Declares the layout queries that folder screens need: window size, status and navigation bar
 * heights, orientation, display type and desktop mode. It also declares resource-value helpers and
 * an intent getter.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.Intent
import android.content.res.Resources

interface FolderUtil {

    var windowWidth: Int
    var windowHeight: Int

    val statusBarHeight: Int

    val navigationBarHeight: Int

    val isOrientationLandscape: Boolean

    val isOrientationPortrait: Boolean

    val isDisplayDeviceTypeMain: Boolean

    val isDesktopModeEnabled: Boolean

    val globalVocIntent: Intent

    /**
     * The resource is chosen by its name string rather than by an id, and the value comes back as
     * a Float.
     */
    fun getSuitableResourceValue(resourceName: String): Float

    fun getSuitableResourceValueForSP(resourceName: String): Float

    fun initWindowSize()

    fun convertForQuick(resources: Resources, resourceId: Int): Int

}
