/*
 * Decides whether a context counts as DeX on PC by chaining three checks: a floating-feature flag,
 * the desktop mode manager's state together with the context's display, and a system setting read
 * for user 0. Each step short-circuits to false. The manager is fetched only when the feature flag
 * is set, and the setting is read only when the display test passes. Dependencies come lazily from
 * the global Koin context, and the display and enabled checks log their outcome to the application
 * history.
 */
package com.samsung.knox.securefolder.common.util.desktop

import android.content.Context
import android.view.Display

import com.samsung.android.desktopmode.SemDesktopModeManager
import com.samsung.android.desktopmode.SemDesktopModeState
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.wrapper.samsung.FloatingFeatureWrapper

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * Checks whether a context is shown on a DeX on PC display.
 */

class SfwDesktopModeHelperImpl : SfwDesktopModeHelper, KoinComponent {

    /**
     * Resolved lazily through getKoin under the applicationHistory qualifier, so the global
     * context must hold that named binding.
     */
    private val history: History by inject(named("applicationHistory"))
    private val tag = "SfwDesktopModeHelperImpl"
    private val settingsWrapper: SettingsWrapper by inject()
    private val floatingFeatureWrapper: FloatingFeatureWrapper by inject()

    override fun isDexOnPcMode(context: Context): Boolean {
        val isDesktopModeSupported = floatingFeatureWrapper.getBoolean(
            "SEC_FLOATING_FEATURE_COMMON_SUPPORT_KNOX_DESKTOP"
        )
        if (isDesktopModeSupported) {
            // Fetched on each call rather than injected, and reached only when the feature flag is
            // true.
            val desktopModeManager: SemDesktopModeManager = getKoin().get()
            val desktopModeState = desktopModeManager.desktopModeState
            // A null state yields false; for example, enabled state 4 on any display other than
            // the default one moves on to the setting check.
            if (desktopModeState != null && isThisContextDesktopMode(desktopModeState, context.display.displayId))
            {
                return isDexOnPcMode()
            }
        }
        return false
    }

    /**
     * Check this is Dex on Pc mode or not.
     */
    private fun isDexOnPcMode(): Boolean {
        // True only when the stored value is exactly 3; a missing value falls back to 0, giving
        // false.
        return settingsWrapper.getIntForUser(
            name = "dexonpc_connection_state",
            def = 0,
            userId = 0,
            targetClassName = "system"
        ) == 3
    }

    private fun isDefaultDisplayId(displayId: Int): Boolean {
        val isDefaultDisplayId = displayId == Display.DEFAULT_DISPLAY
        history.i(tag, "isDefaultDisplayId() - $isDefaultDisplayId")
        return isDefaultDisplayId
    }

    private fun isDesktopModeEnabled(desktopModeState: SemDesktopModeState): Boolean {
        // 4 is the enabled state of the desktop mode
        val isDesktopModeEnabled = desktopModeState.enabled == 4
        history.i(tag, "isDesktopModeEnabled() - $isDesktopModeEnabled")
        return isDesktopModeEnabled
    }

    private fun isThisContextDesktopMode(
        desktopModeState: SemDesktopModeState,
        displayId: Int
    ): Boolean {
        // Short-circuits, so the display check and its log line are skipped when desktop mode is
        // not enabled.
        val isDesktopMode =
            isDesktopModeEnabled(desktopModeState) && !isDefaultDisplayId(displayId)
        history.i(tag, "isThisContextDesktopMode() - $isDesktopMode")
        return isDesktopMode
    }

    /**
     * Routes every inject and get in this class to the global Koin context, which must already be
     * started.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}
