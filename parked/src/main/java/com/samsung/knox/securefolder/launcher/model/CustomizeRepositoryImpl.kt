/*
 * Reads and writes the folder's name and icon choice as strings in the "secure" settings table for
 * user 0, and logs every result to the application history. Color and icon positions have no
 * storage of their own: both are taken from the icon string, which OldIconConverter converts
 * before it is split on "_". Setting the name also copies it into customizePref.
 */
package com.samsung.knox.securefolder.launcher.model

import com.samsung.knox.securefolder.backuprestore.util.OldIconConverter
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.preference.Preference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CustomizeRepositoryImpl : KoinComponent, CustomizeRepository {
    companion object {
        /**
         * These are positions within the "_"-separated icon value, so a converted value of "3_7"
         * gives color 3 and icon 7.
         */
        const val COLOR_INDEX = 0
        const val ICON_INDEX = 1
    }

    private val tag = javaClass.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val sfwSettingsWrapper: SfwSettingsWrapper by inject()
    private val customizePref: Preference by inject(named("customizePref"))

    override fun getColorPosition(): Int = parseValueFromIconValue(COLOR_INDEX)

    override fun getIconPosition(): Int = parseValueFromIconValue(ICON_INDEX)

    /**
     * Settings receive the name exactly as given, including null, while the preference stores null
     * as an empty string.
     */
    override fun setAppName(name: String?) {
        val result = sfwSettingsWrapper.putStringForUser(
            "secure_folder_name",
            name,
            0,
            "secure"
        )
        history.i(tag, "setAppName($name) SettingsWrapper result : $result")
        customizePref.setString("app_name", name ?: "")
    }

    override fun getNameFromSettingsWrapper(): String {
        val result = sfwSettingsWrapper.getStringForUser(
            "secure_folder_name",
            0,
            "secure"
        )
        history.i(tag, "getNameFromSettingsWrapper result : $result")
        return result
    }

    override fun setIcon(iconValue: String?) {
        val result = sfwSettingsWrapper.putStringForUser(
            "secure_folder_image_name",
            iconValue,
            0,
            "secure"
        )
        history.i(tag, "setIcon($iconValue) SettingsWrapper result : $result")
    }

    override fun getIconFromSettingsWrapper(): String {
        val result = sfwSettingsWrapper.getStringForUser(
            "secure_folder_image_name",
            0,
            "secure"
        )
        history.i(tag, "getIconFromSettingsWrapper result : $result")
        return result
    }

    // The stored icon value holds the color and icon positions separated by "_"
    private fun parseValueFromIconValue(index: Int): Int {
        val value = getIconFromSettingsWrapper()
        // When no icon is stored, both the color position and the icon position fall back to 0.
        return if (value.isEmpty()) {
            0
        } else {
            // Each call reads settings again. A part that is missing, or one that is not numeric,
            // makes this throw rather than return a default.
            OldIconConverter().convert(value).split("_").get(index).toInt()
        }
    }
}
