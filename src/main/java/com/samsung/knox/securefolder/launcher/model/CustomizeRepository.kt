/*
 * Declares storage access for the custom Secure Folder icon and name, plus icon and color position
 * lookups.
 */
package com.samsung.knox.securefolder.launcher.model

interface CustomizeRepository {
    fun getIconFromSettingsWrapper(): String
    fun getNameFromSettingsWrapper(): String

    fun setAppName(name: String)
    fun setIcon(iconValue: String)

    fun getIconPosition(): Int
    fun getColorPosition(): Int
}
