/*
 * Declares queries for the current and the maximum window metrics.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.view.WindowMetrics

interface WindowManagerWrapper {
    fun getCurrentWindowMetrics(): WindowMetrics
    fun getMaximumWindowMetrics(): WindowMetrics
}
