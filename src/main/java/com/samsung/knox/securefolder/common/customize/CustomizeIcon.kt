/*
 * Describes a requested icon change and decides whether applying it would alter anything. At
 * construction it reads the stored icon from CustomizeValues via Koin and normalises the request
 * through OldIconConverter. isChanged compares the two, and change hands this object to the
 * Koin-provided CustomizeHelper.
 */
package com.samsung.knox.securefolder.common.customize

import com.samsung.knox.securefolder.common.customize.constants.IconList
import com.samsung.knox.securefolder.common.helper.ApplicationInfoUtil
import org.koin.core.component.KoinComponent

data class CustomizeIcon(
    private val iconValue: String? = "",
    val prevName: String = "",
) : KoinComponent {
    /**
     * A stored value that is empty, contains sf_app_icon or is one character counts as old-style,
     * so any request reports a change.
     */
    private fun isOldIconConcept(): Boolean {
        return (
            settingsWrapperIcon.isEmpty() || settingsWrapperIcon.contains(
                "sf_app_icon",
                false,
            ) || settingsWrapperIcon.length == 1
        )
    }

    /**
     * An unchanged icon still counts as changed when the app name differs and the icon sits at
     * IconList.LAST_ICON_POSITION.
     */
    private fun isValueChanged(): Boolean {
        return when {
            isOldIconConcept() -> true
            settingsWrapperIcon != newIconValue -> true
            else -> nameChanged() && isTextIconPosition()
        }
    }

    private fun nameChanged(): Boolean = prevName != appName

    private fun isTextIconPosition(): Boolean {
        // Takes the part after the first underscore, e.g. "3_7" gives 7. A value without an
        // underscore throws IndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException.
        val iconPosition = newIconValue?.split("_")?.get(1)?.toInt()
        return IconList.LAST_ICON_POSITION == iconPosition
    }

    fun isChanged(): Boolean = when {
        iconValue == null -> settingsWrapperIcon.isNotEmpty()
        else -> isValueChanged()
    }

    fun needReset(): Boolean {
        if (settingsWrapperIcon.isEmpty()) {
            return false
        }
        if (settingsWrapperIcon == "sf_app_icon_00") {
            return false
        }
        return true
    }

    /**
     * Read once at construction, so this instance does not see later changes to the stored icon.
     */
    private val settingsWrapperIcon: String = getKoin().get<CustomizeValues>().getIconFromSettingsWrapper()
    val newIconValue: String? = iconValue?.let { OldIconConverter().convert(it) }

    val appName: String by lazy {
        readAppName()
    }

    private fun readAppName(): String {
        return getKoin().get<ApplicationInfoUtil>().getAppName()
    }

    private val caller: CustomizeHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<CustomizeHelper>()
    }

    suspend fun change() {
        caller.changeIcon(this@CustomizeIcon)
    }
}
