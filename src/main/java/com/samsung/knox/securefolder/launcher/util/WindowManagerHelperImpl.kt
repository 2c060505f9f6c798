/*
 * Computes window size from the current window metrics' bounds, fetching the wrapper from Koin on
 * each call.
 */
package com.samsung.knox.securefolder.launcher.util

import com.samsung.knox.securefolder.common.wrapper.android.WindowManagerWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class WindowManagerHelperImpl : WindowManagerHelper, KoinComponent {
    /**
     * Width is right minus left, so bounds from 0 to 1080 give 1080.
     */
    override fun getWindowWidth(): Int = with(get<WindowManagerWrapper>().getCurrentWindowMetrics()) {
        bounds.right - bounds.left
    }

    override fun getWindowHeight(): Int = with(get<WindowManagerWrapper>().getCurrentWindowMetrics()) {
        bounds.bottom - bounds.top
    }
}
