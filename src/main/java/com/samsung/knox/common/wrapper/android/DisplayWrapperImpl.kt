package com.samsung.knox.common.wrapper.android

import com.samsung.knox.securefolder.common.wrapper.android.DisplayWrapper

import android.content.Context
import android.util.DisplayMetrics

import org.koin.core.component.KoinComponent

class DisplayWrapperImpl : KoinComponent, DisplayWrapper {
    override fun getRealMetrics(context: Context): DisplayMetrics {
        // Koin supplies the DisplayMetrics to fill. If the context has no display, the metrics are
        // returned unfilled.
        val metrics = getKoin().get<DisplayMetrics>()
        context.display?.getRealMetrics(metrics)
        return metrics
    }
}
