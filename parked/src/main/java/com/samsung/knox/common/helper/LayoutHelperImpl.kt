/*
 * Works out the content width ratio, the side padding and the bottom-button width from a screen
 * size in pixels. Each public method first converts pixels to dp using the display density, then
 * sorts the screen by the dp thresholds in isLargeDevice. It then picks either a fixed ratio or a
 * dimension resource.
 */
package com.samsung.knox.common.helper

import org.koin.core.component.KoinComponent
import android.content.Context
import android.util.TypedValue
import com.samsung.knox.common.R

class LayoutHelperImpl : KoinComponent, LayoutHelper {

    /**
     * A first argument of 960 or more is always large, and one below 589 never is. In between, the
     * second argument must exceed 411, so 700x420 counts as large and 700x400 does not.
     */
    private fun isLargeDevice(biggerDp: Int, lowerDp: Int): Boolean {
        return if (biggerDp >= 960) {
            true
        } else if (biggerDp < 589) {
            false
        } else {
            lowerDp > 411
        }
    }

    private fun convertPixelToDp(pixel: Int): Int {
        val density = getKoin().get<Context>().resources.displayMetrics.density
        // This rounds to the nearest dp: 1080 px at density 2.625 is 411.43, plus 0.5 gives
        // 411.93, which truncates to 411.
        return (pixel / density + 0.5).toInt()
    }

    private fun dpToPixel(value: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value,
            getKoin().get<Context>().resources.displayMetrics
        ).toInt()
    }

    private fun getContentsWidthHomeRatio(widthDp: Int, heightDp: Int): Float {
        // This check comes before isLargeDevice, which would also accept these widths. For
        // example, 1200 dp gives 840/1200 = 0.7, which keeps the content at 840 dp.
        return if (widthDp >= 960) {
            840f / widthDp
        } else if (isLargeDevice(widthDp, heightDp)) {
            val value = TypedValue()
            getKoin().get<Context>().resources.getValue(R.dimen.device_contents_width_ratio_home_86, value, true)
            value.float
        } else {
            val value = TypedValue()
            getKoin().get<Context>().resources.getValue(R.dimen.device_contents_width_ratio_home, value, true)
            value.float
        }
    }

    override fun getContentsPadding(widthPX: Int, heightPX: Int): Int {
        val screenWidthDP = convertPixelToDp(widthPX)
        val screenHeightDP = convertPixelToDp(heightPX)
        val ratioWidthHome = getContentsWidthHomeRatio(screenWidthDP, screenHeightDP)
        var padding = 0
        // A ratio of exactly 1 leaves no spare width, so the fixed default margin is used.
        // Otherwise the spare width is split between the two sides: 1200 dp at 0.7 gives 180 dp
        // per side.
        if (ratioWidthHome == 1f) {
            padding = getKoin().get<Context>().resources.getDimensionPixelSize(R.dimen.device_contents_default_margin_home)
        } else {
            padding = dpToPixel((1 - ratioWidthHome) * screenWidthDP / 2)
        }
        return padding
    }

    override fun getContentsWidthPixel(screenWidthPX: Int, screenHeightPX: Int): Int {
        val percent = getWidthPercent(screenWidthPX, screenHeightPX)
        // toInt truncates, so the result is rounded down.
        return (screenWidthPX * percent).toInt()
    }

    override fun getBottomButtonPercentWidth(widthPX: Int, heightPX: Int): Float {
        val screenWidthDP = convertPixelToDp(widthPX)
        val screenHeightDP = convertPixelToDp(heightPX)
        return if (isLargeDevice(screenWidthDP, screenHeightDP)) 0.75f else 1.0f
    }

    override fun getWidthPercent(screenWidthPX: Int, screenHeightPX: Int): Float {
        val screenWidthDP = convertPixelToDp(screenWidthPX)
        val screenHeightDP = convertPixelToDp(screenHeightPX)
        return getContentsWidthHomeRatio(screenWidthDP, screenHeightDP)
    }

    companion object {

    }
}
