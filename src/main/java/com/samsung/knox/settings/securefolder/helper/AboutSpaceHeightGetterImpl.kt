/*
 * Computes the about screen's three spacing heights as fractions of the current screen height in
 * pixels. Each getSpaceHeight call first refreshes the cached height from the configuration's dp
 * height, then reads it through two computed properties; the upper height also depends on
 * orientation and on whether the device is a tablet.
 */
package com.samsung.knox.settings.securefolder.helper

import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.android.DisplayMetricsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.isOrientationPortrait
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.LazyThreadSafetyMode

class AboutSpaceHeightGetterImpl : AboutSpaceHeightGetter, KoinComponent {

    private val displayMetricsWrapper: DisplayMetricsWrapper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private val configurationWrapper: ConfigurationWrapper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private val deviceUtil: DeviceUtil by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Cached pixel height; it is zero until setScreenHeight runs, so the height getters yield 0 if
     * read before that.
     */
    private var screenHeight = 0f

    private val lowerSpaceHeight: Int
        get() = (screenHeight * 0.05).toInt()

    /**
     * For a 2000 px screen: portrait gives 100, a landscape phone 72, a landscape tablet 0;
     * fractions truncate through toInt.
     */
    private val upperSpaceHeight: Int
        get() = if (configurationWrapper.isOrientationPortrait) {
            (screenHeight * 0.05).toInt()
        } else {
            if (deviceUtil.isTablet()) {
                0
            } else {
                (screenHeight * 0.036).toInt()
            }
        }

    override fun getSpaceHeight(isLowerTopVisible: Boolean): SpaceHeight {
        setScreenHeight()
        // The middle slot is zero when the lower top area is hidden, otherwise it equals the lower
        // height.
        val lowerTopSpaceHeight = if (isLowerTopVisible) lowerSpaceHeight else 0
        return SpaceHeight(
            upperSpaceHeight,
            lowerTopSpaceHeight,
            lowerSpaceHeight
        )
    }

    private fun setScreenHeight() {
        screenHeight = (displayMetricsWrapper.dpToPx(configurationWrapper.screenHeightDp.toFloat()))
    }
}
