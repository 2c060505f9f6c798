/*
 * Registers two system settings URIs, the app icon color theme and the wallpaper theme color, with
 * SemEventDelegationManager, pairing each with an immutable broadcast PendingIntent aimed at
 * ColorThemeChangeBroadcastReceiver. registerPendingIntents is the entry point: it checks the user
 * and the Secure Folder state, then registerColorThemeChanged builds both pending intents and
 * registers them. All collaborators come from Koin, and the URIs and main-user flag are resolved
 * lazily on first use.
 */
package com.samsung.knox.securefolder.receiver

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.samsung.android.sepunion.SemEventDelegationManager
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.PendingIntentWrapper
import com.samsung.knox.securefolder.common.wrapper.android.SettingsSystemWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SepUnionManagerImpl: SepUnionManager, KoinComponent {
    private val tag = SepUnionManagerImpl::class.simpleName!!

    private val history: History by inject(named("applicationHistory"))

    private val context: Context by inject()

    private val semEventDelegationManager: SemEventDelegationManager by inject()

    private val pendingIntentWrapper: PendingIntentWrapper by inject()

    private val personaManagerUtil: PersonaManagerUtil by inject()

    private val settingsSystemWrapper: SettingsSystemWrapper by inject()

    /**
     * Looked up on first access only and then cached, so UserManagerWrapper is fetched from Koin
     * once per instance.
     */
    private val isMainUSer by lazy {
        val userManagerWrapper = getKoin().get<UserManagerWrapper>()
        userManagerWrapper.isMainUser()
    }

    /**
     * Built from the system setting key colortheme_app_icon on first use and reused for every
     * later registration.
     */
    private val colorThemeUri: Uri by lazy {
        settingsSystemWrapper.getUriFor("colortheme_app_icon")
    }

    private val wallpaperThemeUri: Uri by lazy {
        settingsSystemWrapper.getUriFor("wallpapertheme_color")
    }

    override fun registerPendingIntents() {
        // Only the main user with an existing Secure Folder listens for theme changes
        if (!isMainUSer || !personaManagerUtil.isSecureFolderExists()) {
            return
        }
        history.i(tag, "SepUnionManager onCreate()")
        registerColorThemeChanged()
    }

    /**
     * Request code 0 is shared with the wallpaper pending intent; the two stay distinct because
     * their intents carry different actions. FLAG_CANCEL_CURRENT cancels any earlier matching
     * pending intent before creating the new one, and FLAG_IMMUTABLE stops the sender from filling
     * in the intent.
     */
    private fun createColorThemeAppIconChangedPendingIntent(): PendingIntent {
        return pendingIntentWrapper.getBroadcast(
            context, 0, colorThemeAppIconIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun createColorThemeWallPaperColorChangedPendingIntent(): PendingIntent {
        return pendingIntentWrapper.getBroadcast(
            context, 0, colorThemeWallPaperColorIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * The getter runs on every access, taking an Intent from Koin and setting the action and an
     * explicit receiver class, so the broadcast is addressed only to
     * ColorThemeChangeBroadcastReceiver.
     */
    private val colorThemeAppIconIntent: Intent
        get() {
            return getKoin().get<Intent>().apply {
                action = "com.samsung.knox.securefolder.intent.action.ACTION_COLOR_THEME_APP_ICON_CHANGED"
                setClass(context, ColorThemeChangeBroadcastReceiver::class.java)
            }
        }

    private val colorThemeWallPaperColorIntent: Intent
        get() {
            return getKoin().get<Intent>().apply {
                action = "com.samsung.knox.securefolder.intent.action.ACTION_COLOR_THEME_WALLPAPER_COLOR_CHANGED"
                setClass(context, ColorThemeChangeBroadcastReceiver::class.java)
            }
        }

    private fun registerColorThemeAppIconChangeReceiver() {
        semEventDelegationManager.registerContentUri(
            colorThemeUri,
            createColorThemeAppIconChangedPendingIntent()
        )
    }

    /**
     * The app icon URI is registered before the wallpaper color URI, and each registration builds
     * its own pending intent.
     */
    private fun registerColorThemeChanged() {
        history.i(tag, "registerColorThemeChanged() called")
        registerColorThemeAppIconChangeReceiver()
        registerColorThemeWallPaperColorChangeReceiver()
    }

    /**
     * Same pattern as the app icon registration, but keyed to wallpapertheme_color and the
     * wallpaper-color action.
     */
    private fun registerColorThemeWallPaperColorChangeReceiver() {
        semEventDelegationManager.registerContentUri(
            wallpaperThemeUri,
            createColorThemeWallPaperColorChangedPendingIntent()
        )
    }

}
