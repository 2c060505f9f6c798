package com.samsung.knox.common.customize

import com.samsung.knox.common.customize.constants.IconList

/**
 * Class is responsible for converting old icon values into new format.
 */
internal class OldIconConverter {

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
            10 to 7
    )

    companion object {
        private const val OLD_ICON_CONCEPT_CHAR_ID = "11_"
    }

    /**
     * Converts iconValue into format accepted by settings.
     *
     * Exemplary values:
     * - old: sf_app_icon_02, new: 8_2
     * - old: sf_app_icon_03, new: 10_3
     * - old: I, new: 11_ followed by the last icon position
     */
    fun convert(iconValue: String): String {
        // The old-icon prefix is checked first, so a one-character value never reaches the prefix
        // branch.
        return if (isOldIcon(iconValue)) {
            // two-digit position following "sf_app_icon_"
            val iconPosition = iconValue.substring(12..13).toInt()

            convertOldIcon(iconPosition)
        } else if (isOldCharIcon(iconValue)) {
            convertOldCharIcon()
        } else {
            iconValue
        }
    }

    private fun convertOldCharIcon(): String {
        // "11_" joined with IconList.LAST_ICON_POSITION, the position CustomizeIcon treats as the
        // text icon.
        return OLD_ICON_CONCEPT_CHAR_ID + IconList.LAST_ICON_POSITION
    }

    private fun isOldCharIcon(iconValue: String): Boolean {
        return iconValue.length == 1
    }

    private fun isOldIcon(iconValue: String): Boolean {
        return iconValue.startsWith("sf_app_icon")
    }

    private fun convertOldIcon(iconPosition: Int): String {
        return getMatchedColor(iconPosition).toString() + "_" + iconPosition.toString()
    }

    private fun getMatchedColor(iconPosition: Int): Int {
        // Positions missing from colorMap fall back to color 0, e.g. 12 gives "0_12".
        return colorMap[iconPosition] ?: 0
    }
}
