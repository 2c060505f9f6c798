/*
 * Pairs each selectable color with a string resource id, so a color choice can be turned into
 * readable text through its resId; entries carry no other data.
 */
package com.samsung.knox.securefolder.launcher.customize.constant

import com.samsung.knox.securefolder.launcher.R

enum class CustomColorDescription(val resId: Int) {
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
