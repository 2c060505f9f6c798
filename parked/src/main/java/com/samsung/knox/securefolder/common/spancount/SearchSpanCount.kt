/*
 * Returns a column count from desktop mode and display type alone, with no orientation check.
 * Desktop, phone and fold sub display get 4, while tablet and fold main display get 6.
 */
package com.samsung.knox.securefolder.common.spancount

import com.samsung.knox.common.constant.DisplayType
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.common.wrapper.android.DesktopModeWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SearchSpanCount : SpanCount, KoinComponent {
    private val deviceUtil: DeviceUtil by inject()
    private val desktopMode: DesktopModeWrapper by inject()

    override fun getSpanCount(): Int {
        if (desktopMode.isDesktopMode) {
            return 4
        }
        // The when has no else branch, so it must cover every DisplayType value to compile.
        return when (deviceUtil.displayType) {
            DisplayType.Phone -> 4
            DisplayType.Tablet -> 6
            DisplayType.FoldMain -> 6
            DisplayType.FoldSub -> 4
        }
    }
}
