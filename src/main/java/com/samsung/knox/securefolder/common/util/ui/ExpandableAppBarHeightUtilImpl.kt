/*
 * Works out the pixel height of an expandable app bar from the current orientation and screen
 * height. The public property first picks a height rate: the landscape or portrait ladder walks
 * ExpandableAppBarHeightType entries in a fixed order. It then multiplies the display's pixel
 * height by that rate, or falls back to the default bar dimension when the rate is zero.
 * Configuration values are read afresh on every access, so the result follows rotation and
 * resizing. Dependencies come from Koin.
 */
package com.samsung.knox.securefolder.common.util.ui

import android.content.Context
import android.content.res.Configuration
import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.constant.ExpandableAppBarHeightType
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.android.DisplayMetricsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ExpandableAppBarHeightUtilImpl : ExpandableAppBarHeightUtil, KoinComponent {
    /**
     * Resolved from Koin on first use. Later reads go through the wrapper, so orientation and
     * screenHeightDp are current at each call.
     */
    private val configurationWrapper: ConfigurationWrapper by lazy { get() }
    /**
     * Used only when the chosen rate is zero. It is read from resources once and then cached.
     */
    private val defaultAppBarHeight by lazy {
        get<Context>().resources.getDimensionPixelSize(
            R.dimen.sesl_action_bar_height_with_padding
        )
    }

    private val orientation: Int
        get() = configurationWrapper.orientation

    private val screenHeightDp: Int
        get() = configurationWrapper.screenHeightDp

    /**
     * Display height in pixels, resolved from Koin on every read. The rate is applied to this
     * value, not to screenHeightDp.
     */
    private val height: Int
        get() = get<DisplayMetricsWrapper>().heightPixels

    private val heightRate: Float
        get() {
            return if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                heightRateOnLandscape()
            } else {
                heightRateOnPortrait()
            }
        }

    /**
     * Returns the rate of the first landscape type whose range's last value is at least
     * screenHeightDp. Only upper bounds are compared, so these checks must stay in ascending order
     * of range end. A reordered entry would shadow the ones after it.
     */
    private fun heightRateOnLandscape(): Float {
        val height = screenHeightDp
        var heightType: ExpandableAppBarHeightType =
            ExpandableAppBarHeightType.LANDSCAPE_PHONE_AND_WINNER_HEIGHT_TYPE
        if (height <= heightType.screenHeightRange.last) {
            return heightType.heightRateOnAppBar
        }

        heightType = ExpandableAppBarHeightType.LANDSCAPE_WINNER_360DPI_AND_TOP_HEIGHT_TYPE
        if (height <= heightType.screenHeightRange.last) {
            return heightType.heightRateOnAppBar
        }

        heightType = ExpandableAppBarHeightType.LANDSCAPE_TAB_A8_AND_S8_HEIGHT_TYPE
        if (height <= heightType.screenHeightRange.last) {
            return heightType.heightRateOnAppBar
        }

        heightType = ExpandableAppBarHeightType.LANDSCAPE_TAB_S8_ULTRA_AND_TAB_S8_PLUS_HEIGHT_TYPE
        if (height <= heightType.screenHeightRange.last) {
            return heightType.heightRateOnAppBar
        }

        heightType = ExpandableAppBarHeightType.LANDSCAPE_TAB_A4_HEIGHT_TYPE
        if (height <= heightType.screenHeightRange.last) {
            return heightType.heightRateOnAppBar
        }

        heightType = ExpandableAppBarHeightType.LANDSCAPE_TAB_S8_ULTRA_A4_HEIGHT_TYPE
        if (height <= heightType.screenHeightRange.last) {
            return heightType.heightRateOnAppBar
        }

        heightType = ExpandableAppBarHeightType.LANDSCAPE_TAB_S8_340DPI_HEIGHT_TYPE
        if (height <= heightType.screenHeightRange.last) {
            return heightType.heightRateOnAppBar
        }

        heightType = ExpandableAppBarHeightType.LANDSCAPE_TAB_A8_AND_A4_240DPI_HEIGHT_TYPE
        if (height <= heightType.screenHeightRange.last) {
            return heightType.heightRateOnAppBar
        }

        // Any height above every earlier upper bound lands here without a range check.
        heightType = ExpandableAppBarHeightType.LANDSCAPE_DEX_HEIGHT_TYPE
        return heightType.heightRateOnAppBar
    }

    /**
     * Works like the landscape ladder: first portrait type whose range end is at least
     * screenHeightDp. Taller screens fall through to the tablet type.
     */
    private fun heightRateOnPortrait(): Float {
        val height = screenHeightDp
        var heightType: ExpandableAppBarHeightType =
            ExpandableAppBarHeightType.PORTRAIT_SMALL_PHONE_HEIGHT_TYPE
        if (height <= heightType.screenHeightRange.last) {
            return heightType.heightRateOnAppBar
        }

        heightType = ExpandableAppBarHeightType.PORTRAIT_LOW_RESOLUTION_PHONE_HEIGHT_TYPE
        if (height <= heightType.screenHeightRange.last) {
            return heightType.heightRateOnAppBar
        }

        heightType = ExpandableAppBarHeightType.PORTRAIT_PHONE_AND_WINNER_HEIGHT_TYPE
        if (height <= heightType.screenHeightRange.last) {
            return heightType.heightRateOnAppBar
        }

        heightType = ExpandableAppBarHeightType.PORTRAIT_TABLET_HEIGHT_TYPE
        return heightType.heightRateOnAppBar
    }

    /**
     * With heightPixels 2400 and a rate of 0.25, the result is 600 px. The product is truncated
     * toward zero by toInt.
     */
    private fun getHeightWithRate(rate: Float): Int {
        // A rate of zero in a type means "use the standard bar height", not a collapsed bar.
        if (rate == 0f)
            return defaultAppBarHeight
        return (height * rate).toInt()
    }

    override val expandableAppBarHeight: Int
        get() = getHeightWithRate(heightRate)
}
