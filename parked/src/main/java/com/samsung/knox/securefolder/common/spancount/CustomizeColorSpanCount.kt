/*
 * Returns a column count of 6 in desktop mode and for every display type, except the fold sub
 * display in portrait, which gets 4. The three collaborators are resolved lazily through Koin on
 * first access.
 */
package com.samsung.knox.securefolder.common.spancount

import android.content.res.Configuration
import com.samsung.knox.common.constant.DisplayType
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.common.wrapper.android.DesktopModeWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CustomizeColorSpanCount : SpanCount, KoinComponent {
    private val deviceUtil: DeviceUtil by inject()
    private val desktopMode: DesktopModeWrapper by inject()
    private val configurationWrapper: ConfigurationWrapper by inject()
    override fun getSpanCount(): Int {
        if (desktopMode.isDesktopMode) {
            return 6
        }
        return when (deviceUtil.displayType) {
            DisplayType.Phone -> 6
            DisplayType.Tablet -> 6
            DisplayType.FoldMain -> 6
            // Orientation is read only here, on each call, so a fold sub display gives 4 in
            // portrait and 6 for any other orientation value.
            DisplayType.FoldSub -> if (isPortrait()) 4 else 6
        }
    }

    private fun isPortrait() =
        configurationWrapper.orientation == Configuration.ORIENTATION_PORTRAIT
}
