package com.samsung.knox.securefolder.backuprestore.util

/**
 * Converts old icon values to the "color_position" form.
 */
class OldIconConverter {
    /**
     * Maps an old icon position to a color index. Positions not listed fall back to 0.
     */
    private val colorMap = mapOf(
                0 to 0,
                1 to 9,
                2 to 8,
                3 to 10,
                4 to 5,
                5 to 5,
                6 to 3,
                7 to 3,
                8 to 2,
                9 to 1,
                10 to 7)

    /**
     * Convert Old Icon
     *
     * @param iconValue old icon value
     * @return new icon value
     */
    fun convert(iconValue: String): String {
        if (isOldIcon(iconValue)) {
            // Characters 12 and 13 hold the position, so "sf_app_icon_07" gives 7 and then "3_7".
            // A value shorter than 14 characters, or non-digits there, throws.
            val iconPosition = iconValue.slice(IntRange(12, 13)).toInt()
            return convertOldIcon(iconPosition)
        } else if(isOldCharIcon(iconValue)) {
            // Any single-character value maps to the fixed "11_20".
            return convertOldCharIcon()
        } else {
            return iconValue
        }

    }

    /**
     * Convert Old Icon
     *
     * @param iconPosition index value of icon
     * @return new icon value
     */
    private fun convertOldIcon(iconPosition: Int): String {
        val colorIdx = getMatchedColor(iconPosition)
        return "${colorIdx}_${iconPosition}"
    }

    /**
     * Get matched new color
     *
     * @param iconPosition index value of icon
     * @return color index
     */
    private fun getMatchedColor(iconPosition: Int): Int {
        return colorMap[iconPosition] ?: 0
    }

    private fun isOldIcon(iconValue: String): Boolean {
        return iconValue.contains(OLD_ICON_PREFIX)
    }

    private fun isOldCharIcon(iconValue: String): Boolean {
        return iconValue.length == 1
    }

    private fun convertOldCharIcon(): String {
        return "11_20"
    }

    companion object {
        const val DEFAULT_ICON_NAME = "sf_app_icon_00"
        const val OLD_ICON_PREFIX = "sf_app_icon"
    }
}
