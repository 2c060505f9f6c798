/*
 * Returns 6 for every display type except FOLD_SUB, where portrait lowers it to 4. Orientation is
 * read through the injected wrapper on each call, so only the sub screen's count changes with
 * rotation.
 */
package com.samsung.knox.securefolder.common.util.spancount

import android.content.res.Configuration
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.launcher.model.DisplayType

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CustomizeColorSpanCount() : SpanCount, KoinComponent {
    private val configurationWrapper: ConfigurationWrapper by inject()
    private val deviceUtil: DeviceUtil by inject()

    override fun getSpanCount(): Int {
        // There is no else branch, so a new DisplayType value needs its own case here.
        return when (deviceUtil.getDisplayType()) {
            DisplayType.PHONE -> 6
            DisplayType.TABLET -> 6
            DisplayType.FOLD_MAIN -> 6
            DisplayType.FOLD_SUB -> if (isPortrait) 4 else 6
        }
    }

    private val isPortrait: Boolean
        get() = configurationWrapper.orientation == Configuration.ORIENTATION_PORTRAIT
}
