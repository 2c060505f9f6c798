/*
 * Decides whether windows need the light attribute by reading two system settings through
 * SettingsWrapper: a color theme state number and the active theme package name. A nonzero state
 * or a match on one package name gives true, and that selects the color-palette app bar style.
 * Each check reads the settings again and logs the value it read to the application history.
 */
package com.samsung.knox.common.util.ui

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import com.samsung.knox.common.R
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.knox.SettingsWrapper

class ThemeUtilImpl : ThemeUtil, KoinComponent {

    private val tag = javaClass.simpleName

    private val history: History by lazy {
        getKoin().get<History>(named("applicationHistory"))
    }

    private val settingsWrapper: SettingsWrapper by lazy {
        getKoin().get<SettingsWrapper>()
    }

    private fun getColorThemeState(): Int {
        val colorThemeState = settingsWrapper.getIntForUser(
            "wallpapertheme_state",
            0,
            0,
            "system"
        )
        history.d(tag, "Color theme state is $colorThemeState")
        return colorThemeState
    }

    private fun getThemeFromSystem(): String {
        val themePackageName = settingsWrapper.getStringForUser(
            "current_sec_active_themepackage",
            0,
            "system"
        )
        history.d(tag, "Theme package name is $themePackageName")
        return themePackageName
    }

    private fun isBPurpleEditionThemeForS(): Boolean {
        // This is an exact string match, so any other or missing package name gives false.
        val hasThemePackageName = getThemeFromSystem() == "com.samsung.B.Purple.Edition"
        return hasThemePackageName
    }

    private fun isColorTheme(): Boolean {
        // Any nonzero state, negative values included, counts as a color theme.
        return getColorThemeState() != 0
    }

    override fun getExtendedAppBarSupportTheme(): Int {
        // Goes through the ThemeUtil binding in Koin rather than this instance, so whichever
        // implementation is registered makes the decision.
        val theme = getKoin().get<ThemeUtil>()
        return if (theme.needWindowLightAttribute()) {
            R.style.ExtendedAppBarSupport_ColorPalette
        } else {
            R.style.ExtendedAppBarSupport
        }
    }

    override fun needWindowLightAttribute(): Boolean {
        // The check short-circuits: the theme package setting is read only when the color theme
        // state is 0.
        if (isColorTheme() || isBPurpleEditionThemeForS()) {
            return true
        }
        return false
    }

}
