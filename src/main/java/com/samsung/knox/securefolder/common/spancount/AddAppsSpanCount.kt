/*
 * Returns a column count from desktop mode, display type and orientation. Desktop mode gives 4, a
 * tablet 6 and a fold main display 5, while a phone or fold sub display gets 4 in portrait and 5
 * otherwise. It implements the SpanCount imported from the util package, not the interface
 * declared in the parked sources.
 */
package com.samsung.knox.securefolder.common.spancount

import com.samsung.knox.securefolder.common.util.spancount.SpanCount
import android.content.res.Configuration
import com.samsung.knox.securefolder.common.constant.DisplayType
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.android.DesktopModeWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AddAppsSpanCount : SpanCount, KoinComponent {
    /**
     * This field is named deviceUtil but typed DeviceHelper, and only its displayType is read.
     */
    private val deviceUtil: DeviceHelper by inject()
    private val desktopMode: DesktopModeWrapper by inject()
    private val configuration: ConfigurationWrapper by inject()

    override fun getSpanCount(): Int {
        if (desktopMode.isDesktopMode) {
            return 4
        }
        return when (deviceUtil.displayType) {
            DisplayType.Phone -> if (isPortrait()) 4 else 5
            DisplayType.Tablet -> 6
            DisplayType.FoldMain -> 5
            DisplayType.FoldSub -> if (isPortrait()) 4 else 5
        }
    }

    /**
     * Any orientation other than portrait, including an undefined one, counts as not portrait,
     * giving 5 on phones and fold sub displays.
     */
    private fun isPortrait() = configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}
