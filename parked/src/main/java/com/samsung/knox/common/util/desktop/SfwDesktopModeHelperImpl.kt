/*
 * Decides whether a given context is shown in DeX on PC mode. The check first requires the
 * floating feature flag. It then fetches the desktop mode manager from Koin and reads its state.
 * Only when that state counts as enabled and the context's display is not the default display does
 * it read the system setting. Each intermediate decision is logged to the injected application
 * history. A disabled feature, a null state or the default display all give false.
 */
package com.samsung.knox.common.util.desktop

import android.content.Context
import android.view.Display

import com.samsung.android.desktopmode.SemDesktopModeManager
import com.samsung.android.desktopmode.SemDesktopModeState
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.wrapper.samsung.FloatingFeatureWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SfwDesktopModeHelperImpl : SfwDesktopModeHelper, KoinComponent {
    private val tag = "SfwDesktopModeHelperImpl"

    private val history: History by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        qualifier = named("applicationHistory"),
    )

    private val settingsWrapper: SettingsWrapper by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
    )

    private val floatingFeatureWrapper: FloatingFeatureWrapper by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
    )

    override fun isDexOnPcMode(context: Context): Boolean {
        if (floatingFeatureWrapper.getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_KNOX_DESKTOP")) {
            // The manager is resolved from Koin on every call rather than injected once into a
            // field like the other dependencies.
            getKoin().get<SemDesktopModeManager>().let { mgr ->
                mgr.desktopModeState?.let { desktopModeState ->
                    if (isThisContextDesktopMode(desktopModeState, context.display.displayId)) {
                        // This inner return exits the whole method with the setting's result, so
                        // every other path falls through to false.
                        return isDexOnPcMode()
                    }
                }
            }
        }
        return false
    }

    // Connection state 3 of the system setting means DeX on PC
    private fun isDexOnPcMode(): Boolean =
        settingsWrapper.getIntForUser("dexonpc_connection_state", 0, 0, "system") == 3

    private fun isDefaultDisplayId(displayId: Int): Boolean {
        val b = displayId == Display.DEFAULT_DISPLAY
        history.i(tag, "isDefaultDisplayId() - $b")
        return b
    }

    private fun isDesktopModeEnabled(desktopModeState: SemDesktopModeState): Boolean {
        val b = desktopModeState.enabled == 4
        history.i(tag, "isDesktopModeEnabled() - $b")
        return b
    }

    private fun isThisContextDesktopMode(
        desktopModeState: SemDesktopModeState,
        displayId: Int
    ): Boolean {
        // Because && short-circuits, a state that is not enabled skips isDefaultDisplayId and its
        // log line. For example, enabled 4 on display 1 gives true, while enabled 4 on display 0
        // gives false.
        val b = isDesktopModeEnabled(desktopModeState) && !isDefaultDisplayId(displayId)
        history.i(tag, "isThisContextDesktopMode() - $b")
        return b
    }
}
