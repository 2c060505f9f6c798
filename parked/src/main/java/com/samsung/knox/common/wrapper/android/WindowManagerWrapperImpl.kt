/*
 * Exposes current and maximum window metrics from the Koin-injected WindowManager, read again on
 * every access.
 */
package com.samsung.knox.common.wrapper.android

import android.view.WindowManager
import android.view.WindowMetrics
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WindowManagerWrapperImpl : WindowManagerWrapper, KoinComponent {
    private val windowManager: WindowManager by inject()

    override val currentWindowMetrics: WindowMetrics
        get() = windowManager.currentWindowMetrics

    /**
     * The largest bounds the window could take, which can exceed the current bounds.
     */
    override val maximumWindowMetrics: WindowMetrics
        get() = windowManager.maximumWindowMetrics
}
