/*
 * Returns a span count chosen by display type and, on PHONE and FOLD_SUB, by orientation. Both are
 * read on every call, so the value follows rotation: a PHONE in landscape gets 5, and FOLD_SUB in
 * portrait gets 4.
 */
package com.samsung.knox.securefolder.common.util.spancount

import android.content.res.Configuration
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.launcher.model.DisplayType

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppChooserSpanCount() : SpanCount, KoinComponent {
    private val configurationWrapper: ConfigurationWrapper by inject()
    private val deviceUtil: DeviceUtil by inject()
    override fun getSpanCount(): Int {
        return when (deviceUtil.getDisplayType()) {
            DisplayType.PHONE -> {
                if (isPortrait) {
                    4
                } else {
                    5
                }
            }

            DisplayType.TABLET -> 6
            DisplayType.FOLD_MAIN -> 5
            DisplayType.FOLD_SUB -> if (isPortrait) 4 else 5
        }
    }

    /**
     * Only ORIENTATION_PORTRAIT counts as portrait, so landscape or undefined take the 5 branch.
     */
    private val isPortrait: Boolean
        get() = configurationWrapper.orientation == Configuration.ORIENTATION_PORTRAIT
}
