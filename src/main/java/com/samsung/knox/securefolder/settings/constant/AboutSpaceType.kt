/*
 * Four spacing slots: an upper pair and a lower pair, each with a top and a bottom.
 */
package com.samsung.knox.securefolder.settings.constant

enum class AboutSpaceType {
    UPPER_TOP_SPACE,
    UPPER_BOTTOM_SPACE,
    LOWER_TOP_SPACE,
    LOWER_BOTTOM_SPACE,
}
