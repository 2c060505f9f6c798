/*
 * Computes the expandable app bar height in pixels from the current configuration. Each read of
 * expandableAppBarHeight picks a rate from ExpandableAppBarHeightType by orientation and screen
 * height in dp. It then multiplies the display height in pixels by that rate. A rate of exactly 0
 * falls back to a fixed dimension resource. The configuration wrapper is injected once, while
 * Context and DisplayMetricsWrapper are resolved from Koin when needed.
 */
package com.samsung.knox.securefolder.common.util

import android.content.Context
import android.content.res.Configuration
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.constant.ExpandableAppBarHeightType
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.android.DisplayMetricsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class ExpandableAppBarHeightUtilImpl : ExpandableAppBarHeightUtil, KoinComponent {

    private val configurationWrapper: ConfigurationWrapper by inject()

    /**
     * Resolved on first use and cached after that; it is read only when the chosen rate is 0.
     */
    private val defaultAppBarHeight: Int by lazy {
        val context: Context = get()
        context.resources.getDimensionPixelSize(R.dimen.sesl_action_bar_height_with_padding)
    }

    /**
     * Not cached: each access runs the orientation check, the range lookup and the multiplication
     * again.
     */
    override val expandableAppBarHeight: Int
        get() = getHeightWithRate(getHeightRate())

    private fun getHeightWithRate(heightRate: Float): Int {
        // 0f serves as the invalid marker and is compared exactly. Any other rate scales the pixel
        // height, truncated toward zero: a 2400 px display with rate 0.39 gives 936.
        return if (heightRate == 0f) { // When height rate is invalid, sets to default height
            defaultAppBarHeight
        } else {
            (getHeight() * heightRate).toInt()
        }
    }

    private fun getHeightRate(): Float {
        // Any orientation other than landscape, including an undefined one, uses the portrait
        // table.
        return if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            getHeightRateOnLandscape()
        } else {
            getHeightRateOnPortrait()
        }
    }

    /**
     * Ranges are tested in the order listed and the first one containing the height wins, so
     * overlapping ranges resolve to the earlier type. A height outside all of them takes
     * LANDSCAPE_DEX_HEIGHT_TYPE's rate.
     */
    private fun getHeightRateOnLandscape() = when (getScreenHeightDp()) {
        in ExpandableAppBarHeightType.LANDSCAPE_PHONE_AND_WINNER_HEIGHT_TYPE.screenHeightRange -> {
            ExpandableAppBarHeightType.LANDSCAPE_PHONE_AND_WINNER_HEIGHT_TYPE.heightRateOnAppBar
        }
        in ExpandableAppBarHeightType.LANDSCAPE_WINNER_360DPI_AND_TOP_HEIGHT_TYPE.screenHeightRange -> {
            ExpandableAppBarHeightType.LANDSCAPE_WINNER_360DPI_AND_TOP_HEIGHT_TYPE.heightRateOnAppBar
        }
        in ExpandableAppBarHeightType.LANDSCAPE_TAB_A8_AND_S8_HEIGHT_TYPE.screenHeightRange -> {
            ExpandableAppBarHeightType.LANDSCAPE_TAB_A8_AND_S8_HEIGHT_TYPE.heightRateOnAppBar
        }
        in ExpandableAppBarHeightType.LANDSCAPE_TAB_S8_ULTRA_AND_TAB_S8_PLUS_HEIGHT_TYPE.screenHeightRange -> {
            ExpandableAppBarHeightType.LANDSCAPE_TAB_S8_ULTRA_AND_TAB_S8_PLUS_HEIGHT_TYPE.heightRateOnAppBar
        }
        in ExpandableAppBarHeightType.LANDSCAPE_TAB_A4_HEIGHT_TYPE.screenHeightRange -> {
            ExpandableAppBarHeightType.LANDSCAPE_TAB_A4_HEIGHT_TYPE.heightRateOnAppBar
        }
        in ExpandableAppBarHeightType.LANDSCAPE_TAB_S8_ULTRA_A4_HEIGHT_TYPE.screenHeightRange -> {
            ExpandableAppBarHeightType.LANDSCAPE_TAB_S8_ULTRA_A4_HEIGHT_TYPE.heightRateOnAppBar
        }
        in ExpandableAppBarHeightType.LANDSCAPE_TAB_S8_340DPI_HEIGHT_TYPE.screenHeightRange -> {
            ExpandableAppBarHeightType.LANDSCAPE_TAB_S8_340DPI_HEIGHT_TYPE.heightRateOnAppBar
        }
        in ExpandableAppBarHeightType.LANDSCAPE_TAB_A8_AND_A4_240DPI_HEIGHT_TYPE.screenHeightRange -> {
            ExpandableAppBarHeightType.LANDSCAPE_TAB_A8_AND_A4_240DPI_HEIGHT_TYPE.heightRateOnAppBar
        }
        else -> {
            ExpandableAppBarHeightType.LANDSCAPE_DEX_HEIGHT_TYPE.heightRateOnAppBar
        }
    }

    /**
     * Same first-match rule over three ranges; any height outside them takes
     * PORTRAIT_TABLET_HEIGHT_TYPE's rate.
     */
    private fun getHeightRateOnPortrait() = when (getScreenHeightDp()) {
        in ExpandableAppBarHeightType.PORTRAIT_SMALL_PHONE_HEIGHT_TYPE.screenHeightRange -> {
            ExpandableAppBarHeightType.PORTRAIT_SMALL_PHONE_HEIGHT_TYPE.heightRateOnAppBar
        }
        in ExpandableAppBarHeightType.PORTRAIT_LOW_RESOLUTION_PHONE_HEIGHT_TYPE.screenHeightRange -> {
            ExpandableAppBarHeightType.PORTRAIT_LOW_RESOLUTION_PHONE_HEIGHT_TYPE.heightRateOnAppBar
        }
        in ExpandableAppBarHeightType.PORTRAIT_PHONE_AND_WINNER_HEIGHT_TYPE.screenHeightRange -> {
            ExpandableAppBarHeightType.PORTRAIT_PHONE_AND_WINNER_HEIGHT_TYPE.heightRateOnAppBar
        }
        else -> {
            ExpandableAppBarHeightType.PORTRAIT_TABLET_HEIGHT_TYPE.heightRateOnAppBar
        }
    }

    private fun getOrientation() = configurationWrapper.orientation

    /**
     * The range lookup uses dp, so the choice does not depend on pixel density, while the chosen
     * rate multiplies the pixel height from getHeight.
     */
    private fun getScreenHeightDp() = configurationWrapper.screenHeightDp

    /**
     * Fetched from Koin on every call rather than injected once.
     */
    private fun getHeight() = get<DisplayMetricsWrapper>().heightPixels
}
