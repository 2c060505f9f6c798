/*
 * Decides whether a requested launcher icon differs from the icon stored in the settings wrapper,
 * and hands itself to CustomizeCaller to apply it. The stored icon is read once at construction
 * from CustomizeRepository, and the requested value is run through OldIconConverter into
 * newIconValue before any comparison. A null iconValue asks to clear the custom icon.
 */
package com.samsung.knox.securefolder.launcher.model

import com.samsung.knox.securefolder.backuprestore.util.OldIconConverter
import com.samsung.knox.securefolder.common.util.SecureFolderInfo
import com.samsung.knox.securefolder.launcher.util.CustomizeCaller
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

data class CustomizeIcon(val iconValue: String? = "", val prevName: String = "") : KoinComponent {

    private val caller: CustomizeCaller by inject()

    private val settingsWrapperIcon: String = get<CustomizeRepository>().getIconFromSettingsWrapper()

    val newIconValue: String? = iconValue?.let {
        OldIconConverter().convert(it)
    }

    val appName: String by lazy {
        get<SecureFolderInfo>().appName
    }

    /**
     * Example: iconValue null with a stored "x" gives true; with a stored empty string it gives
     * false.
     */
    fun isChanged(): Boolean {
        return if (iconValue == null) {
            settingsWrapperIcon.isNotEmpty()
        } else {
            isValueChanged()
        }
    }

    private fun isValueChanged(): Boolean {
        return isOldIconConcept() || settingsWrapperIcon != newIconValue ||
                nameChanged() && isTextIconPosition()
    }

    private fun nameChanged(): Boolean {
        return prevName != appName
    }

    private fun isTextIconPosition(): Boolean {
        // Reads the second underscore-separated field as a number, e.g. "a_20" yields 20 and so
        // true; a null newIconValue yields false.
        return newIconValue?.split("_")?.let {
            it[1].toInt()
        }?.let {
            20 == it
        } == true
    }

    private fun isOldIconConcept(): Boolean {
        return (settingsWrapperIcon.isEmpty() ||
                settingsWrapperIcon.contains("sf_app_icon") || settingsWrapperIcon.length == 1)
    }

    fun needReset(): Boolean {
        // An empty stored value or "sf_app_icon_00" counts as needing no reset.
        return settingsWrapperIcon.isNotEmpty() && settingsWrapperIcon != "sf_app_icon_00"
    }

    suspend fun change() {
        caller.changeIcon(this)
    }
}
