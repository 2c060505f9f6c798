/*
 * Pairs each custom color constant with a string resource ID, which callers reach through resId;
 * the declaration order fixes each constant's ordinal, so reordering entries changes any stored
 * ordinal.
 */
package com.samsung.knox.securefolder.launcher.model

import androidx.annotation.StringRes

import com.samsung.knox.securefolder.R

enum class CustomColorDescription(@StringRes val resId: Int) {
    DARK_AZURE(R.string.color_dark_azure),
    RED(R.string.color_red),
    ORANGE(R.string.color_orange),
    YELLOW(R.string.color_yellow),
    DARK_ORANGE(R.string.color_dark_orange),
    GREEN(R.string.color_green),
    MAGENTA(R.string.color_magenta),
    VIOLET(R.string.color_violet),
    DARK_CYAN(R.string.color_dark_cyan),
    AZURE(R.string.color_azure),
    LIGHT_BLUE(R.string.color_light_blue),
    LIGHT_GRAY(R.string.color_light_gray)
}
