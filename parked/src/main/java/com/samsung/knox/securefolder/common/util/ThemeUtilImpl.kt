/*
 * Answers theme questions by reading system settings through SfwSettingsWrapper on each call, and
 * logs every value read to the application history. The light window attribute is needed when the
 * color theme state setting is non-zero. It is also needed when the active theme package equals
 * one of the two listed package names.
 */
package com.samsung.knox.securefolder.common.util

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ThemeUtilImpl : ThemeUtil, KoinComponent {
    private val tag = javaClass.simpleName
    private val history : History by inject(named("applicationHistory"))

    companion object {
        const val SYSTEM_SETTINGS_WALLPAPER_THEME_STATE = "wallpapertheme_state"
        const val ACTIVE_THEME_PACKAGE_NAME = "current_sec_active_themepackage"
        const val BTS_EDITION = "com.samsung.B.Purple.Edition"
        const val COMAA_COFFEE_EDITION = "comaa5120aa.instagram.httpswww.coffee"
    }

    override fun isOpenTheme() = getThemeFromSystem() != ""

    /**
     * Short-circuits: when the color theme state is non-zero, the theme package setting is not
     * read.
     */
    override fun needWindowLightAttribute() = isColorTheme() || needWindowLightAttributeOnOpenTheme()

    private fun isColorTheme() = getColorThemeState() != 0

    private fun needWindowLightAttributeOnOpenTheme() =
        getThemeFromSystem().let { it == BTS_EDITION || it == COMAA_COFFEE_EDITION }

    /**
     * The wrapper is fetched with get on every call rather than held as a field, so each read
     * resolves it again from Koin.
     */
    private fun getColorThemeState(): Int {
        val colorThemeState = get<SfwSettingsWrapper>().getIntForUser(
            SYSTEM_SETTINGS_WALLPAPER_THEME_STATE,
            0,
            0,
            "system"
        )
        history.d(tag, "Color theme state is $colorThemeState")
        return colorThemeState
    }

    private fun getThemeFromSystem(): String? {
        val themePackageName = get<SfwSettingsWrapper>().getStringForUser(
            ACTIVE_THEME_PACKAGE_NAME,
            0,
            "system"
        )
        history.d(tag, "Theme package name is $themePackageName")
        return themePackageName
    }
}
