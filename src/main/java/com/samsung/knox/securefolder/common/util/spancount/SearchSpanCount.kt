/*
 * Returns a span count from the display type alone: 4 on PHONE and FOLD_SUB, and 6 on TABLET and
 * FOLD_MAIN. Orientation plays no part, so rotation never changes it.
 */
package com.samsung.knox.securefolder.common.util.spancount

import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.launcher.model.DisplayType

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SearchSpanCount() : SpanCount, KoinComponent {
    private val deviceUtil: DeviceUtil by inject()

    override fun getSpanCount(): Int {
        return when (deviceUtil.getDisplayType()) {
            DisplayType.PHONE -> 4
            DisplayType.TABLET -> 6
            DisplayType.FOLD_MAIN -> 6
            DisplayType.FOLD_SUB -> 4
        }
    }
}
