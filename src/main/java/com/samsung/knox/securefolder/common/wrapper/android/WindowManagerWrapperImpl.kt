/*
 * Returns window metrics from a Koin-injected WindowManager.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.view.WindowManager
import android.view.WindowMetrics

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class WindowManagerWrapperImpl : WindowManagerWrapper, KoinComponent {
    private val windowManager: WindowManager by inject()
    override fun getCurrentWindowMetrics(): WindowMetrics {
        // NewApi is suppressed, so nothing here checks the API level; these getters exist only
        // from API 30, and callers must ensure that.
        @Suppress("NewApi")
        return windowManager.currentWindowMetrics
    }

    override fun getMaximumWindowMetrics(): WindowMetrics {
        @Suppress("NewApi")
        return windowManager.maximumWindowMetrics
    }
}
