/*
 * Handles two custom color-theme broadcasts by refreshing shortcuts and then reloading packages.
 * An app-icon change always triggers the refresh. A wallpaper-color change triggers it only when
 * the colortheme_app_icon setting is 1 and the stored wallpaper color differs from the current
 * setting. The last-seen color lives in a companion field shared by all instances, and
 * isChangedWallPaperThemeColor compares and replaces it under a lock on the companion. Both paths
 * end in colorThemeChanged, which does nothing without a secure folder.
 */
package com.samsung.knox.securefolder.receiver

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.helper.launcher.ShortcutUtil
import com.samsung.knox.securefolder.common.provider.PackageLoaderCrossProfileCaller
import com.samsung.knox.securefolder.common.receivers.AbstractBackgroundBroadcastReceiver
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import kotlinx.coroutines.delay
import org.koin.core.component.inject

class ColorThemeChangeBroadcastReceiver :
    AbstractBackgroundBroadcastReceiver("applicationHistory") {
    companion object {
        /**
         * Starts empty, so the first read of a non-empty setting counts as a change.
         */
        private var wallpaperThemeColor = ""
    }

    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val packageLoaderCrossProfileCaller: PackageLoaderCrossProfileCaller by inject()
    private val settingsWrapper: SettingsWrapper by inject()
    private val shortcutUtil: ShortcutUtil by inject()

    private suspend fun colorThemeAppIconChanged() {
        history.i(tag, "colorThemeChanged()")
        colorThemeChanged()
    }

    private suspend fun colorThemeChanged() {
        // Returns before the delay, so no shortcut or package work happens without a secure
        // folder.
        if (!personaManagerUtil.isSecureFolderExists()) {
            return
        }
        // Suspends the coroutine for 500 ms rather than blocking a thread, then updates shortcuts
        // before loading packages.
        delay(500)
        updateShortcuts()
        loadPackages()
    }

    private suspend fun colorThemeWallPaperColorChanged() {
        history.i(
            tag,
            "colorThemeWallPaperColorChanged()"
        )
        if (!isChangedAppIconEnabled) {
            history.w(
                tag,
                "colorThemeWallPaperColorChanged() - Color Theme App Icon is disabled!"
            )
            // Keep the stored color current so a later change is detected correctly
            updateWallpaperThemeColor()
            return
        }
        // This getter stores the color it reads, so it reports a given new color as changed only
        // once, and it is not reached while the icon setting is off.
        if (!isChangedWallPaperThemeColor) {
            history.w(
                tag,
                "colorThemeWallPaperColorChanged() - Color Theme Wall Paper color is not changed!"
            )
            return
        }
        colorThemeChanged()
    }

    /**
     * Only the exact value 1 counts as enabled; any other value takes the disabled path.
     */
    private val isChangedAppIconEnabled: Boolean
        get() = settingsWrapper.getIntForUser(
            "colortheme_app_icon",
            mainUserId,
            "system"
        ) == 1
    private val isChangedWallPaperThemeColor: Boolean
        get() = synchronized(Companion) {
            val newWallPaperThemeColor = wallPaperThemeColor
            history.i(
                tag,
                "isChangedWallPaperThemeColor()${System.lineSeparator()}\tnewWallPaperThemeColor[$newWallPaperThemeColor]${System.lineSeparator()}\t   wallpaperThemeColor[$wallpaperThemeColor]"
            )
            val result = newWallPaperThemeColor != wallpaperThemeColor
            wallpaperThemeColor = newWallPaperThemeColor
            result
        }

    private fun loadPackages() {
        packageLoaderCrossProfileCaller.loadPackages()
    }

    private suspend fun updateShortcuts() {
        shortcutUtil.updateShortcuts()
    }

    private fun updateWallpaperThemeColor() {
        wallpaperThemeColor =
            wallPaperThemeColor
    }

    /**
     * A null setting becomes "", which matches the initial stored value, so a missing setting
     * never counts as a change on its own.
     */
    private val wallPaperThemeColor: String
        get() = settingsWrapper.getStringForUser(
            "wallpapertheme_color",
            mainUserId,
            "system"
        ) ?: ""

    override suspend fun onReceiveInternalTask(context: Context, intent: Intent) {
        val action = action
        // Actions other than the two below are only logged.
        when (action) {
            "com.samsung.knox.securefolder.intent.action.ACTION_COLOR_THEME_APP_ICON_CHANGED" -> {
                colorThemeAppIconChanged()
            }
            "com.samsung.knox.securefolder.intent.action.ACTION_COLOR_THEME_WALLPAPER_COLOR_CHANGED" -> {
                colorThemeWallPaperColorChanged()
            }
            else -> {
                history.i(
                    tag,
                    "onReceiveInternal() - don't support action[$action]"
                )
            }
        }
    }
}
