/*
 * Chooses horizontal padding by the width band of the configuration's dp width, but computes it
 * from the caller's widthPixels. Below 589 dp it is a fixed dimension. From 589 to 959 dp it is
 * 14% of the width split across both sides when screenHeightDp reaches 412, and otherwise the
 * fixed dimension. From 960 dp it is half of what remains after subtracting a fixed large-display
 * dimension.
 */
package com.samsung.knox.common.util.ui

import android.content.res.Resources
import com.samsung.knox.common.R
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.common.wrapper.android.isOrientationLandscape
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HorizontalPaddingHelperImpl : HorizontalPaddingHelper, KoinComponent {
    private companion object

    private val resources by inject<Resources>()
    private val configurationWrapper by inject<ConfigurationWrapper>()

    private fun getDefaultContentPadding(): Int =
        resources.getDimensionPixelSize(R.dimen.device_contents_default_margin)

    private fun Int.getPaddingFromScreenWidth589UntilScreenWidth960(): Int =
        if (isOverScreenHeight412) {
            getPaddingOverScreenHeight412(this)
        } else {
            getDefaultContentPadding()
        }

    /**
     * With widthPixels 2000, 2000 * 0.13999999 / 2 is just under 140, and toInt truncates it to
     * 139.
     */
    private fun getPaddingOverScreenHeight412(widthPixels: Int): Int =
        (widthPixels * 0.13999999f / 2).toInt() // 14 % of screen width, split between both sides

    private fun Int.getPaddingOverSw960(): Int =
        (this - resources.getDimensionPixelSize(
            R.dimen.side_margin_activity_content_frame_height_in_large_display
        )) / 2

    private val isOverScreenHeight412: Boolean
        get() = configurationWrapper.screenHeightDp >= 412

    override fun getHorizontalPadding(widthPixels: Int): Int {
        val SCREEN_SIZE_589DP = 589
        val SCREEN_SIZE_960DP = 960

        var screenWidth = configurationWrapper.screenWidthDp

        // In landscape, 94 dp is taken off before banding, so a width of 683 dp becomes 589 and
        // falls in the middle band.
        val navigationBarWidth = if (configurationWrapper.isOrientationLandscape) {
            94
        } else {
            0
        }

        screenWidth -= navigationBarWidth
        return when {
            screenWidth in 0 until SCREEN_SIZE_589DP -> getDefaultContentPadding()
            screenWidth in SCREEN_SIZE_589DP until SCREEN_SIZE_960DP -> widthPixels.getPaddingFromScreenWidth589UntilScreenWidth960()
            else -> widthPixels.getPaddingOverSw960()
        }
    }
}
