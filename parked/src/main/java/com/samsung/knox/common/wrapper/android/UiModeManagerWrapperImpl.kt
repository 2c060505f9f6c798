/*
 * Reports whether the injected UiModeManager has night mode explicitly set on.
 */
package com.samsung.knox.common.wrapper.android

import android.app.UiModeManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UiModeManagerWrapperImpl : UiModeManagerWrapper, KoinComponent {
    private val uiModeManager: UiModeManager by inject()

    /**
     * Automatic or custom night modes yield false.
     */
    override val isNightMode: Boolean
        get() = uiModeManager.nightMode == UiModeManager.MODE_NIGHT_YES
}
