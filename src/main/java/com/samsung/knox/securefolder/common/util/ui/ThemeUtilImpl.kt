/*
 * Decides from two system settings of the main user whether the extended app bar needs its
 * color-palette style. needWindowLightAttribute combines a numeric theme state with a theme
 * package name, and extendedAppBarSupportTheme turns that answer into a style resource.
 */
package com.samsung.knox.securefolder.common.util.ui

import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class ThemeUtilImpl : ThemeUtil, KoinComponent {

    private val tag: String = this::class.java.simpleName

    /**
     * Koin lookups are lazy, so dependencies resolve on the first settings read, not at
     * construction.
     */
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<History>(named("applicationHistory"))
    }

    private val mainUserId: Int by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<UserManagerWrapper>().mainUserId
    }

    private val settingsWrapper: SettingsWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SettingsWrapper>()
    }

    /**
     * Read fresh from settings and logged on every access; a missing value reads as 0, which
     * counts as no color theme.
     */
    private val colorThemeState: Int
        get() {
            val state = settingsWrapper.getIntForUser(
                "wallpapertheme_state", 0, mainUserId, "system"
            )
            history.d(tag, "Color theme state is $state")
            return state
        }

    private val themeFromSystem: String?
        get() {
            val themePackageName = settingsWrapper.getStringForUser(
                "current_sec_active_themepackage", mainUserId, "system"
            )
            history.d(tag, "Theme package name is $themePackageName")
            return themePackageName
        }

    /**
     * True only for an exact match of the stored package name; a null setting gives false.
     */
    private val isBPurpleEditionThemeForS: Boolean
        get() = themeFromSystem == "com.samsung.B.Purple.Edition"

    private val isColorTheme: Boolean
        get() = colorThemeState != 0

    override val extendedAppBarSupportTheme: Int
        get() {
            return if (needWindowLightAttribute()) {
                R.style.ExtendedAppBarSupport_ColorPalette
            } else {
                R.style.ExtendedAppBarSupport
            }
        }

    /**
     * Since || stops early, the package name is read only when the color theme state is 0.
     */
    override fun needWindowLightAttribute(): Boolean =
        isColorTheme || isBPurpleEditionThemeForS
}
