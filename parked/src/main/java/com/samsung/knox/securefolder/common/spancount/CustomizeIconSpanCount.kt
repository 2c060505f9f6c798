/*
 * Returns a column count: 4 in desktop mode or on a phone, and 6 on a tablet or fold main display.
 * The fold sub display gets 3 in portrait and 4 otherwise. Koin supplies the collaborators lazily.
 */
package com.samsung.knox.securefolder.common.spancount

import android.content.res.Configuration
import com.samsung.knox.common.constant.DisplayType
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.common.wrapper.android.DesktopModeWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CustomizeIconSpanCount : SpanCount, KoinComponent {
    private val deviceUtil: DeviceUtil by inject()
    private val desktopMode: DesktopModeWrapper by inject()
    private val configurationWrapper: ConfigurationWrapper by inject()

    override fun getSpanCount(): Int {
        // This check runs before the display type, so desktop mode yields 4 even on a tablet that
        // would otherwise get 6.
        if (desktopMode.isDesktopMode) {
            return 4
        }
        return when (deviceUtil.displayType) {
            DisplayType.Phone -> 4
            DisplayType.Tablet -> 6
            DisplayType.FoldMain -> 6
            DisplayType.FoldSub -> if (isPortrait()) 3 else 4
        }
    }

    private fun isPortrait() =
        configurationWrapper.orientation == Configuration.ORIENTATION_PORTRAIT
}
