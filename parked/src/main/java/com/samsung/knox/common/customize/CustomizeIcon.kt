/*
 * Decides whether a requested app icon differs from the one stored in settings and applies it. The
 * requested value is converted to the settings format at construction, the stored icon comes from
 * CustomizeValues, and the app name is resolved lazily; change passes the whole object to the
 * injected CustomizeHelper.
 */
package com.samsung.knox.common.customize

import com.samsung.knox.common.customize.constants.IconList
import com.samsung.knox.common.util.ApplicationInfoUtil
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

/**
 * Immutable class CustomizeIcon. IMPORTANT: rule to review when modifying this file: IMMUTABLE
 */
data class CustomizeIcon (
    private val iconValue: String? = "",
    private val prevName: String = "",
) : KoinComponent {

    private val caller: CustomizeHelper by inject<CustomizeHelper>()

    private val settingsWrapperIcon: String = get<CustomizeValues>().iconFromSettingsWrapper

    /**
     * Null stays null; old-format values such as sf_app_icon_02 become 8_2 via OldIconConverter.
     */
    val newIconValue = iconValue?.let { OldIconConverter().convert(iconValue) }

    val appName: String by lazy { get<ApplicationInfoUtil>().appName }

    override fun getKoin(): Koin = GlobalContext.get()

    private fun isOldIconConcept(): Boolean {
        // Empty, sf_app_icon-prefixed or single-character stored values count as the old concept,
        // which always reports a change.
        return settingsWrapperIcon.isEmpty() ||
                settingsWrapperIcon.startsWith("sf_app_icon") ||
                settingsWrapperIcon.length == 1
    }

    private fun isTextIconPosition(): Boolean {
        // Throws if newIconValue has no "_" or its second part is not an integer.
        return IconList.LAST_ICON_POSITION ==
                newIconValue?.split("_")?.get(1)?.toInt()
    }

    private fun isValueChanged(): Boolean {
        if (isOldIconConcept()) {
            return true
        }

        if (settingsWrapperIcon != newIconValue) {
            return true
        }

        // With the same icon, a change still counts when the name differs and the icon sits at the
        // last, text position.
        return nameChanged() && isTextIconPosition()
    }

    private fun nameChanged(): Boolean {
        return prevName != appName
    }

    fun isChanged(): Boolean {
        return if (iconValue == null) {
            settingsWrapperIcon.isNotEmpty()
        } else {
            isValueChanged()
        }
    }

    fun needReset(): Boolean {
        return settingsWrapperIcon.isNotEmpty() && settingsWrapperIcon != "sf_app_icon_00"
    }

    suspend fun change() {
        caller.changeIcon(this)
    }

}
