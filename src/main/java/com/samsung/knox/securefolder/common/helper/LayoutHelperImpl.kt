/*
 * Works out what fraction of the screen width the content should take and the side padding that
 * centres it. Pixel sizes are converted to dp using display density, the screen is classified by
 * its dp width and height, and the results are converted back to pixels. getWidthPercent and
 * getContentsPadding both use getContentsWidthHomeRatio, so width and padding always agree. For
 * screens narrower than 960dp, the ratios are read from dimension resources through
 * TypedValueWrapper.
 */
package com.samsung.knox.securefolder.common.helper

import android.content.Context

import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.wrapper.android.TypedValueWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * A Helper to provide various layout properties so that the folder contents appear in the center of the screen.
 */
class LayoutHelperImpl : KoinComponent, LayoutHelper {
    private val typedValueWrapper by inject<TypedValueWrapper>()

    override fun getWidthPercent(screenWidthPX: Int, screenHeightPX: Int): Float {
        val widthDP = convertPixelToDp(screenWidthPX)
        val heightDP = convertPixelToDp(screenHeightPX)

        return getContentsWidthHomeRatio(widthDP, heightDP)
    }

    override fun getContentsWidthPixel(screenWidthPX: Int, screenHeightPX: Int): Int {
        val percent = getWidthPercent(screenWidthPX, screenHeightPX)
        // The pixel width is truncated, for example 1080px at a ratio of 0.9 gives 972px.
        return (screenWidthPX * percent).toInt()
    }

    override fun getContentsPadding(widthPX: Int, heightPX: Int): Int {
        val widthDp = convertPixelToDp(widthPX)
        val heightDp = convertPixelToDp(heightPX)

        val contentsWidthHomeRatio = getContentsWidthHomeRatio(widthDp, heightDp)
        // A ratio of exactly 1 uses the default margin dimension instead of zero padding.
        // Otherwise the padding is half the unused dp width: at 1200dp the ratio is 0.7, so the
        // padding is 0.3 × 1200 / 2 = 180dp before conversion to pixels.
        return if (contentsWidthHomeRatio == 1f) {
            get<Context>().resources.getDimensionPixelSize(R.dimen.device_contents_default_margin_home)
        } else {
            (((1 - contentsWidthHomeRatio) * widthDp / 2).dpToPixel())
        }
    }

    private fun getContentsWidthHomeRatio(widthDP: Int, heightDP: Int): Float {
        return when {
            // At 960dp or wider the content is held at 840dp, so 1200dp gives a ratio of 0.7.
            widthDP >= 960f -> {
                840f / widthDP
            }

            // Screens from 589dp to 959dp wide that are taller than 411dp use the _86 ratio
            // resource.
            isLargeDevice(widthDP, heightDP) -> {
                typedValueWrapper.getValue(R.dimen.device_contents_width_ratio_home_86)
            }

            else -> {
                typedValueWrapper.getValue(R.dimen.device_contents_width_ratio_home)
            }
        }
    }


    private fun isLargeDevice(checkDeviceWidth: Int, deviceHeight: Int): Boolean {
        // At 960dp or more the result is true, below 589dp it is false, and in between it depends
        // on the height being over 411dp.
        return if (checkDeviceWidth >= 960) {
            true
        } else if (checkDeviceWidth < 589) {
            false
        } else deviceHeight > 411
    }

    private fun Float.dpToPixel(): Int {
        return typedValueWrapper.dpToPixel(this)
    }

    private fun convertPixelToDp(px: Int): Int {
        val metrics = get<Context>().resources.displayMetrics
        val dp = px / metrics.density
        // Adding 0.5 before truncating rounds to the nearest dp for non-negative input, for
        // example 1081px at density 2.625 is 411.8, which becomes 412.
        return (dp + 0.5).toInt()
    }

    companion object
}
