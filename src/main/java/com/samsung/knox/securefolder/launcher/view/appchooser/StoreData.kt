package com.samsung.knox.securefolder.launcher.view.appchooser

import android.graphics.drawable.Drawable

/**
 * Result of a store lookup: whether its button is enabled, and its icon, or null when the package
 * is not found.
 */
data class StoreData(
    val isEnable: Boolean,
    val storeIcon: Drawable?
)
