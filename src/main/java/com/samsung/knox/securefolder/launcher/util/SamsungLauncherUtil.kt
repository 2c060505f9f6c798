package com.samsung.knox.securefolder.launcher.util

import com.samsung.knox.securefolder.launcher.model.App

/**
 * Utility to check Samsung Launcher.
 */
interface SamsungLauncherUtil {

    /**
     * Is Samsung Launcher Default.
     */
    fun isSamsungLauncherDefault(): Boolean

    /**
     * Get sort type.
     */
    fun getSortType(): String?

    /**
     * Remove shortcut API.
     */
    fun removeShortcutAPI(app: App)

    /**
     * Check if screen visibility is only portrait mode or not
     */
    fun isOnlyPortraitMode(): Boolean

    /**
     * get current grid info
     */
    fun getCurrentGrid(): IntArray

    /**
     * get min grid info
     */
    fun getMinGrid(): IntArray

    /**
     * get grid column and Row
     */
    fun getGridColumnRow(screenType: Int): IntArray?
}
