/*
 * Computes an expandable app bar's height in pixels as a fraction of the display height. The
 * orientation picks one of two ordered lookups. Each lookup tests the current screenHeightDp
 * against a height type's screenHeightRange and returns the first matching heightRateOnAppBar,
 * falling back to a fixed type when nothing matches. getExpandableAppBarHeight multiplies
 * DisplayMetricsWrapper.heightPixels by that rate, or returns a resource-defined default when the
 * rate is 0. Orientation, screen height and metrics are read again on every call, so the result
 * follows the current configuration.
 */
package com.samsung.knox.common.util.ui

import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import com.samsung.knox.common.R
import com.samsung.knox.common.constant.ExpandableAppBarHeightType.LANDSCAPE_DEX_HEIGHT_TYPE
import com.samsung.knox.common.constant.ExpandableAppBarHeightType.LANDSCAPE_PHONE_AND_WINNER_HEIGHT_TYPE
import com.samsung.knox.common.constant.ExpandableAppBarHeightType.LANDSCAPE_TAB_A4_HEIGHT_TYPE
import com.samsung.knox.common.constant.ExpandableAppBarHeightType.LANDSCAPE_TAB_A8_AND_A4_240DPI_HEIGHT_TYPE
import com.samsung.knox.common.constant.ExpandableAppBarHeightType.LANDSCAPE_TAB_A8_AND_S8_HEIGHT_TYPE
import com.samsung.knox.common.constant.ExpandableAppBarHeightType.LANDSCAPE_TAB_S8_340DPI_HEIGHT_TYPE
import com.samsung.knox.common.constant.ExpandableAppBarHeightType.LANDSCAPE_TAB_S8_ULTRA_A4_HEIGHT_TYPE
import com.samsung.knox.common.constant.ExpandableAppBarHeightType.LANDSCAPE_TAB_S8_ULTRA_AND_TAB_S8_PLUS_HEIGHT_TYPE
import com.samsung.knox.common.constant.ExpandableAppBarHeightType.LANDSCAPE_WINNER_360DPI_AND_TOP_HEIGHT_TYPE
import com.samsung.knox.common.constant.ExpandableAppBarHeightType.PORTRAIT_LOW_RESOLUTION_PHONE_HEIGHT_TYPE
import com.samsung.knox.common.constant.ExpandableAppBarHeightType.PORTRAIT_PHONE_AND_WINNER_HEIGHT_TYPE
import com.samsung.knox.common.constant.ExpandableAppBarHeightType.PORTRAIT_SMALL_PHONE_HEIGHT_TYPE
import com.samsung.knox.common.constant.ExpandableAppBarHeightType.PORTRAIT_TABLET_HEIGHT_TYPE
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.common.wrapper.android.DisplayMetricsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ExpandableAppBarHeightUtilImpl : ExpandableAppBarHeightUtil, KoinComponent {

    private val configurationWrapper by inject<ConfigurationWrapper>()

    override fun getExpandableAppBarHeight(): Int =
        getHeightWithRate(heightRate)

    /**
     * Fetched through getKoin().get on every access, not held in a field.
     */
    private val height: Int
        get() = getKoin().get<DisplayMetricsWrapper>().heightPixels

    private val heightRate: Float
        get() = if (orientation == ORIENTATION_LANDSCAPE) {
            getHeightRateOnLandscape()
        } else {
            getHeightRateOnPortrait()
        }

    /**
     * Types are checked in this fixed order and the first range containing screenHeight wins, so
     * if ranges overlap, reordering these blocks changes the result. apply only supplies the type
     * as receiver; the return inside exits this whole function.
     */
    private fun getHeightRateOnLandscape(): Float {
        val screenHeight = screenHeightDp

        LANDSCAPE_PHONE_AND_WINNER_HEIGHT_TYPE.apply {
            if (screenHeight in screenHeightRange) {
                return heightRateOnAppBar
            }
        }
        LANDSCAPE_WINNER_360DPI_AND_TOP_HEIGHT_TYPE.apply {
            if (screenHeight in screenHeightRange) {
                return heightRateOnAppBar
            }
        }
        LANDSCAPE_TAB_A8_AND_S8_HEIGHT_TYPE.apply {
            if (screenHeight in screenHeightRange) {
                return heightRateOnAppBar
            }
        }
        LANDSCAPE_TAB_S8_ULTRA_AND_TAB_S8_PLUS_HEIGHT_TYPE.apply {
            if (screenHeight in screenHeightRange) {
                return heightRateOnAppBar
            }
        }
        LANDSCAPE_TAB_A4_HEIGHT_TYPE.apply {
            if (screenHeight in screenHeightRange) {
                return heightRateOnAppBar
            }
        }
        LANDSCAPE_TAB_S8_ULTRA_A4_HEIGHT_TYPE.apply {
            if (screenHeight in screenHeightRange) {
                return heightRateOnAppBar
            }
        }
        LANDSCAPE_TAB_S8_340DPI_HEIGHT_TYPE.apply {
            if (screenHeight in screenHeightRange) {
                return heightRateOnAppBar
            }
        }
        LANDSCAPE_TAB_A8_AND_A4_240DPI_HEIGHT_TYPE.apply {
            if (screenHeight in screenHeightRange) {
                return heightRateOnAppBar
            }
        }
        // Any landscape height outside all eight ranges above uses the DEX type's rate.
        return LANDSCAPE_DEX_HEIGHT_TYPE.heightRateOnAppBar
    }

    /**
     * Same first-match scan as the landscape case, over three portrait types, with the tablet type
     * as fallback.
     */
    private fun getHeightRateOnPortrait(): Float {
        val screenHeight = screenHeightDp

        PORTRAIT_SMALL_PHONE_HEIGHT_TYPE.apply {
            if (screenHeight in screenHeightRange) {
                return heightRateOnAppBar
            }
        }
        PORTRAIT_LOW_RESOLUTION_PHONE_HEIGHT_TYPE.apply {
            if (screenHeight in screenHeightRange) {
                return heightRateOnAppBar
            }
        }
        PORTRAIT_PHONE_AND_WINNER_HEIGHT_TYPE.apply {
            if (screenHeight in screenHeightRange) {
                return heightRateOnAppBar
            }
        }
        return PORTRAIT_TABLET_HEIGHT_TYPE.heightRateOnAppBar
    }

    /**
     * A rate of exactly 0 selects defaultAppBarHeight instead of a zero-height bar. Otherwise the
     * product is truncated: with heightPixels 2400 and a rate of 0.4, 2400 * 0.4 gives 960 px.
     */
    private fun getHeightWithRate(heightRate: Float): Int =
        if (heightRate == 0f) {
            defaultAppBarHeight
        } else {
            (height * heightRate).toInt()
        }

    /**
     * Read from resources once, on first use, and then cached for this object's lifetime, unlike
     * height and the configuration values.
     */
    private val defaultAppBarHeight by lazy {
        getKoin().get<Context>().resources.getDimensionPixelSize(R.dimen.sesl_action_bar_height_with_padding)
    }

    private val orientation: Int
        get() = configurationWrapper.orientation

    private val screenHeightDp: Int
        get() = configurationWrapper.screenHeightDp
}
