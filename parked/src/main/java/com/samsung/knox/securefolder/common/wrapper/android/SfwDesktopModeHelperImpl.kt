/*
 * Derives desktop-mode flags for a context from the desktop mode manager's state and a system
 * setting, and stores them in public fields. Both queries refresh those fields before combining
 * them. If the refresh throws, it logs the error and stops, so any flag not yet assigned keeps its
 * earlier value.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.content.Context
import android.view.Display
import com.samsung.android.desktopmode.SemDesktopModeManager
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SfwDesktopModeHelperImpl : SfwDesktopModeHelper, KoinComponent {
    private val tag = SfwDesktopModeHelperImpl::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))
    var isDesktopModeEnabled = false
    var isStandAloneMode = false
    var isThisContextDesktopMode = false

    // Represents the value of the dexonpc_connection_state setting
    var isDexOnPc = false

    /**
     * True off the default display while desktop mode is enabled, or whenever the standalone
     * display type is reported.
     */
    override fun isDesktopMode(context: Context): Boolean {
        updateDesktopModeState(context)
        return isThisContextDesktopMode || isStandAloneMode
    }

    override fun isDexOnPcMode(context: Context): Boolean {
        updateDesktopModeState(context)
        return isThisContextDesktopMode && isDexOnPc
    }

    override fun updateDesktopModeState(context: Context) {
        try {
            val desktopModeManager: SemDesktopModeManager by inject()
            val settings: SfwSettingsWrapper by inject()
            // Reset first because the enabled flag below is only ever set to true.
            isThisContextDesktopMode = false
            isDesktopModeEnabled = false
            // A context without a display gives null, which does not equal DEFAULT_DISPLAY, so it
            // counts as non-default.
            val displayId = context.display?.displayId
            val defaultDisplay = displayId == Display.DEFAULT_DISPLAY
            if (4 == desktopModeManager.desktopModeState.enabled) {
                isDesktopModeEnabled = true
            }
            isThisContextDesktopMode = isDesktopModeEnabled && (!defaultDisplay)
            // 101: standalone display type
            isStandAloneMode = 101 == desktopModeManager.desktopModeState.displayType
            // Any stored value other than SETTING_SOURCE_CONNECT_DEX_ON_PC leaves isDexOnPc false.
            isDexOnPc = settings.getIntForUser(
                "dexonpc_connection_state",
                0, 0, "system"
            ) == SETTING_SOURCE_CONNECT_DEX_ON_PC
        } catch (e: Exception) {
            history.e(tag, e.message.toString())
        }
    }

    companion object {
        const val SETTING_SOURCE_CONNECT_DEX_ON_PC = 3
    }
}
