/*
 * Picks the horizontal content padding from the screen's dp size. The landscape width has a fixed
 * navigation bar allowance taken off first. Below 589 dp the default margin is used. From 589 to
 * under 960 dp, a 0.14-of-width split is used, but only if the screen height is at least 412 dp.
 * From 960 dp up, padding is half of what is left after a large-display side margin. Resources and
 * configuration come from Koin.
 */
package com.samsung.knox.securefolder.common.util.ui

import android.content.res.Resources
import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.android.isOrientationLandscape
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class HorizontalPaddingHelperImpl : HorizontalPaddingHelper, KoinComponent {
    private val resources: Resources by lazy { get() }
    private val configurationWrapper: ConfigurationWrapper by lazy { get() }

    /**
     * Screens that are too short keep the default margin even at medium width.
     */
    private fun getPaddingFromScreenWidth589UntilScreenWidth960(width: Int): Int {
        return if (isOverScreenHeight412()) {
            getPaddingOverScreenHeight412(width)
        } else {
            defaultContentPadding
        }
    }

    private fun getPaddingOverSw960(width: Int): Int {
        val marginHorizontal = resources.getDimensionPixelSize(
            R.dimen.side_margin_activity_content_frame_height_in_large_display
        )

        // Centres content: half of the width that remains after the large-display margin on each
        // side. Widths smaller than the margin give a negative padding.
        return (width - marginHorizontal) / 2
    }

    private fun getPaddingOverScreenHeight412(width: Int): Int {
        // With width 2000 px the result is 2000 × 0.13999999 / 2, truncated to 139 px per side.
        return (width * SCREEN_RATIO / 2).toInt()
    }

    private val defaultContentPadding: Int
        get() = resources.getDimensionPixelSize(
            R.dimen.device_contents_default_margin
        )

    private fun isOverScreenHeight412(): Boolean {
        return configurationWrapper.screenHeightDp >= MIN_SCREEN_HEIGHT_DP
    }

    override fun getHorizontalPadding(widthPixels: Int): Int {
        var swDp = configurationWrapper.screenWidthDp

        // For example, landscape screenWidthDp 1000 becomes 906, which uses the middle band
        // instead of the over-960 band.
        if (configurationWrapper.isOrientationLandscape) {
            swDp -= DEFAULT_NAVIGATION_BAR_WIDTH
        }

        return when {
            // Bands are checked in ascending order, so each branch's lower bound is the previous
            // branch's limit.
            swDp < MIN_SCREEN_WIDTH_DP_FROM_589 -> defaultContentPadding

            swDp < MIN_SCREEN_WIDTH_DP_FROM_960 -> getPaddingFromScreenWidth589UntilScreenWidth960(
                widthPixels
            )

            else -> getPaddingOverSw960(widthPixels)
        }
    }

    private companion object {
        private const val SCREEN_RATIO = 0.13999999f
        private const val DEFAULT_NAVIGATION_BAR_WIDTH = 94
        private const val MIN_SCREEN_HEIGHT_DP = 412
        private const val MIN_SCREEN_WIDTH_DP_FROM_589 = 589
        private const val MIN_SCREEN_WIDTH_DP_FROM_960 = 960
    }
}
