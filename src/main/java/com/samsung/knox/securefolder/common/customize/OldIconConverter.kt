/*
 * Converts legacy icon values to the color_position form; other values pass through unchanged.
 */
package com.samsung.knox.securefolder.common.customize

import com.samsung.knox.securefolder.common.customize.constants.IconList

class OldIconConverter {
	/**
	 * Maps a legacy icon position to a color index; positions missing from the map fall back to 0.
	 */
	private val colorMap =
		mapOf(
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

	private fun isOldIcon(iconValue: String): Boolean {
		return iconValue.contains("sf_app_icon", false)
	}

	private fun isOldCharIcon(iconValue: String): Boolean {
		return iconValue.length == 1
	}

	private fun convertOldCharIcon(): String {
		return "11_" + IconList.LAST_ICON_POSITION
	}

	private fun convertOldIcon(iconPosition: Int): String {
		return "${getMatchedColor(iconPosition)}_$iconPosition"
	}

	private fun getMatchedColor(iconPosition: Int): Int {
		return colorMap[iconPosition] ?: 0
	}

	fun convert(iconValue: String): String {
		return if (isOldIcon(iconValue)) {
			// Reads the characters at indices 12 and 13 as the position, e.g. "sf_app_icon_05"
			// gives 5 and then "5_5". Shorter strings throw.
			val iconPosition = iconValue.substring(12..13).toInt()
			convertOldIcon(iconPosition)
		} else if (isOldCharIcon(iconValue)) {
			convertOldCharIcon()
		} else {
			iconValue
		}
	}

	companion object
}
