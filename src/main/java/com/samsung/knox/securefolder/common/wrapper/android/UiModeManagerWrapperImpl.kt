/*
 * Reports the night mode setting from a Koin-injected UiModeManager.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.app.UiModeManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class UiModeManagerWrapperImpl : UiModeManagerWrapper, KoinComponent {
    private val uiModeManager: UiModeManager by inject()
    /**
     * Only an explicit MODE_NIGHT_YES setting counts; MODE_NIGHT_AUTO and every other setting
     * yield false.
     */
    override fun isNightMode(): Boolean {
        return (uiModeManager.nightMode == UiModeManager.MODE_NIGHT_YES)
    }
}
