/*
 * Reads and writes the stored app name and icon, and exposes color and icon positions.
 */
package com.samsung.knox.securefolder.common.customize

interface CustomizeValues {
	fun setAppName(name: String)
	fun setIcon(iconValue: String)
	fun getIconFromSettingsWrapper(): String
	fun getNameFromSettingsWrapper(): String
	val colorPosition: Int
	val iconPosition: Int
}
