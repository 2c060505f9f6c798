/*
 * Reads and writes the secure folder's name and icon value as secure settings for user 0 through
 * SettingsWrapper, logging each result to the launcher history. The app name is also copied into
 * customizePref. Color and icon positions are worked out on each read by converting the stored
 * icon string with OldIconConverter and splitting it on "_".
 */
package com.samsung.knox.launcher.customize

import I8.b_2
import com.samsung.knox.common.customize.CustomizeValues
import com.samsung.knox.common.customize.OldIconConverter
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.preference.Preference
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

internal class CustomizeValuesImpl : KoinComponent, CustomizeValues {
    companion object {
    }

    private val tag = "CustomizeValuesImpl"

    private val history: History by inject(named("launcherHistory"))

    private val settingsWrapper: SettingsWrapper by inject()

    private val customizePref: Preference by inject(named("customizePref"))

    override fun setAppName(name: String?) {

        // The settings result is only logged and does not affect what happens next.
        val ret = settingsWrapper.putStringForUser("secure_folder_name", name, 0, "secure")
        history.i(tag, "setAppName($name) SettingsWrapper result : $ret")

        try {
            // A null name is stored here as an empty string, while the settings write above
            // receives null unchanged.
            customizePref.setString("app_name", name.orEmpty())

        } catch (e: b_2) {
            val log = "setAppName() - occur Exception[" + e.message + "]"

            history.e(tag, log)
            history.t(e)
        }
    }

    override fun setIcon(iconValue: String) {
        val ret =
            settingsWrapper.putStringForUser("secure_folder_image_name", iconValue, 0, "secure")

        history.i(tag, "setIcon($iconValue) SettingsWrapper result : $ret")
    }

    override val iconFromSettingsWrapper: String
        get() {
            val result =
                settingsWrapper.getStringForUser("secure_folder_image_name", 0, "secure")
            history.i(tag, "getIconFromSettingsWrapper result : $result")
            return result
        }

    override val colorPosition: Int
        get() = parseValueFromIconValue(0)

    override val iconPosition: Int
        get() = parseValueFromIconValue(1)

    override val nameFromSettingsWrapper: String
        get() {
            val result = settingsWrapper.getStringForUser("secure_folder_name", 0, "secure")
            history.i(tag, "getNameFromSettingsWrapper result : $result")
            return result
        }

    override fun getKoin(): Koin = GlobalContext.get()

    // The icon value holds the color position and the icon position separated by "_".
    private fun parseValueFromIconValue(index: Int): Int {
        // Each access reads the setting again, so colorPosition and iconPosition each make their
        // own settings read and log line.
        val value = iconFromSettingsWrapper
        // An empty setting gives 0 for both positions; otherwise a converted value of "3_5" gives
        // colorPosition 3 and iconPosition 5.
        return if (value.isEmpty()) {
            0
        } else OldIconConverter().convert(value).split("_")[index].toInt()
    }
}
