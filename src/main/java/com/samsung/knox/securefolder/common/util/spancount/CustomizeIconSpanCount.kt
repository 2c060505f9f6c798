/*
 * Maps the display type to a span count: 4 on PHONE, 6 on TABLET and FOLD_MAIN, and on FOLD_SUB 3
 * in portrait or 4 otherwise. Koin resolves both dependencies lazily on first use, and orientation
 * is re-read on every call.
 */
package com.samsung.knox.securefolder.common.util.spancount

import android.content.res.Configuration
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.launcher.model.DisplayType

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CustomizeIconSpanCount() : SpanCount, KoinComponent {
    private val configurationWrapper: ConfigurationWrapper by inject()
    private val deviceUtil: DeviceUtil by inject()

    override fun getSpanCount(): Int {
        return when (deviceUtil.getDisplayType()) {
            DisplayType.PHONE -> 4
            DisplayType.TABLET -> 6
            DisplayType.FOLD_MAIN -> 6
            DisplayType.FOLD_SUB -> if (isPortrait) 3 else 4
        }
    }

    /**
     * Any orientation other than portrait, including undefined, gives 4 on FOLD_SUB.
     */
    private val isPortrait: Boolean
        get() = configurationWrapper.orientation == Configuration.ORIENTATION_PORTRAIT
}
