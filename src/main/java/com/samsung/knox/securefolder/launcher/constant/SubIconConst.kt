package com.samsung.knox.securefolder.launcher.constant

import com.samsung.knox.securefolder.launcher.R

/**
 * Constant values of sub icon
 */
internal object SubIconConst {
    /**
     * Drawable resource id, not a drawable; it is resolved through resources when used.
     */
    val SECURE_FOLDER_USER_BADGE_ICON: Int = R.drawable.secure_app_badge_full
}
