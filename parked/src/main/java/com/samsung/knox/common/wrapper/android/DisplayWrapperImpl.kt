/*
 * Fills a DisplayMetrics supplied by Koin with the real size of the context's display.
 */
package com.samsung.knox.common.wrapper.android

import android.content.Context
import android.util.DisplayMetrics

import org.koin.core.component.KoinComponent

class DisplayWrapperImpl : KoinComponent, DisplayWrapper {
    override fun getRealMetrics(context: Context): DisplayMetrics {
        val metrics = getKoin().get<DisplayMetrics>()
        // When the context has no display, the metrics are returned just as Koin supplied them.
        context.display?.getRealMetrics(metrics)
        return metrics
    }
}
