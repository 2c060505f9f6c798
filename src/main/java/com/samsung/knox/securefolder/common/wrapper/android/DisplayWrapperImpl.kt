/*
 * Fills a DisplayMetrics from Koin with the context's real display size.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.content.Context
import android.util.DisplayMetrics
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class DisplayWrapperImpl : KoinComponent, DisplayWrapper {
    override fun getRealMetrics(context: Context): DisplayMetrics {
        val metrics = get<DisplayMetrics>()
        val display = context.display
        // If the context has no display, the metrics come back unfilled.
        display?.getRealMetrics(metrics)
        return metrics
    }
}
