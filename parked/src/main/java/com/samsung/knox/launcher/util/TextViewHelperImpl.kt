/*
 * Derives label and title layout values from the current display type, orientation, desktop mode
 * and font scale, reading each collaborator from Koin on every access. Title text sizes come from
 * LauncherUtil dimen lookups scaled by the stored window height, so windowHeight must be set
 * before they are useful. The limited-size methods build a throwaway TextView with the given text
 * or line count. They then step its pixel size down until its measured height fits.
 */
package com.samsung.knox.launcher.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

import com.samsung.knox.common.constant.DisplayType
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.common.util.ui.isOrientationLandscape
import com.samsung.knox.common.util.ui.isOrientationPortrait
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.launcher.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class TextViewHelperImpl : TextViewHelper, KoinComponent {

    override val labelMaxLines: Int
        get() {
            val displayType = get<DeviceUtil>().getDisplayType()
            // Tablets and the fold main display show one line in landscape and two otherwise;
            // phones and the fold sub display always allow two.
            val result = if (
                displayType == DisplayType.FoldMain ||
                displayType == DisplayType.Tablet
            ) {
                if (get<ConfigurationWrapper>().isOrientationLandscape()) {
                    1
                } else {
                    2
                }
            } else {
                2
            }
            return result
        }

    override val labelGravity: Int
        get() {
            val configurationWrapper: ConfigurationWrapper = get<ConfigurationWrapper>()
            // Desktop mode is checked through the raw flag equal to 1 and always centres
            // horizontally. Fold main and tablet also centre horizontally; other displays centre
            // horizontally in portrait and vertically otherwise.
            val result = if (configurationWrapper.getSemDesktopModeEnabled() == 1) {
                Gravity.CENTER_HORIZONTAL
            } else {
                when (get<DeviceUtil>().getDisplayType()) {
                    DisplayType.FoldMain, DisplayType.Tablet -> {
                        Gravity.CENTER_HORIZONTAL
                    }
                    else -> {
                        if (configurationWrapper.isOrientationPortrait()) {
                            Gravity.CENTER_HORIZONTAL
                        } else {
                            Gravity.CENTER_VERTICAL
                        }
                    }
                }
            }
            return result
        }


    override val titleGravity: Int
        get() {
            val orientation: Int = get<ConfigurationWrapper>().getOrientation()
            // Any orientation other than portrait, including undefined, gets CENTER_VERTICAL.
            val result = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                Gravity.CENTER
            } else {
                Gravity.CENTER_VERTICAL
            }
            return result
        }

    override fun getTitleTextSize(title: String): Float {
        val orientation: Int = get<ConfigurationWrapper>().getOrientation()
        // Landscape allows two more characters before switching to the small size, e.g. a
        // 13-character title is big in landscape but small in portrait. An undefined orientation
        // always gives the small size.
        val textSize = if ((orientation == Configuration.ORIENTATION_PORTRAIT) && (title.length <= 12)) {
            getTitleTextBigSize()
        } else if ((orientation == Configuration.ORIENTATION_LANDSCAPE) && (title.length <= 14)) {
            getTitleTextBigSize()
        } else {
            getTitleTextSmallSize()
        }
        return textSize
    }

    private fun getTitleTextBigSize(): Float {
        val launcherUtil: LauncherUtil = get<LauncherUtil>()
        // The string resource holds the dimen name. Its value is multiplied by windowHeight and by
        // the font scale capped at 1.3, e.g. 0.03 × 2000 × min(1.5, 1.3) = 78 pixels.
        val textSize: Float = (launcherUtil.getConvertedResourceValue(get<Resources>().getString(
            R.string.title_big)) * launcherUtil.windowHeight * (Math.min(
            get<ConfigurationWrapper>().getFontScale(), 1.3f
        )
        ))
        return textSize
    }

    private fun getTitleTextSmallSize(): Float {
        val launcherUtil: LauncherUtil = get<LauncherUtil>()
        // Same formula as the big size, using the title_small dimen name.
        val textSize: Float = (launcherUtil.getConvertedResourceValue(get<Resources>().getString(
            R.string.title_small)) * launcherUtil.windowHeight * (Math.min(
            get<ConfigurationWrapper>().getFontScale(), 1.3f
        )
        ))
        return textSize
    }


    override fun getLimitedTextSize(
        width: Int,
        maxHeight: Int,
        text: String,
        textSize: Float
    ): Float {
        val pairHelper = TextView(get<Context>())
        pairHelper.text = text
        // Setting width fixes the view at exactly that many pixels, so the text wraps at that
        // width and the measured height grows with its line count.
        pairHelper.width = width
        return getLimitedTextSizeInternal(pairHelper, maxHeight, textSize)
    }

    override fun getLimitedTextSize(
        maxHeight: Int,
        lineCount: Int,
        textSize: Float
    ): Float {
        var text: String = ""
        // Appends lineCount − 1 separators so the empty text spans lineCount lines, e.g. 3 gives
        // two separators; a lineCount of 1 or less leaves the text empty.
        for(i: Int in 1..lineCount - 1) {
            text = text + System.lineSeparator()
        }
        val pairHelper = TextView(get<Context>())
        pairHelper.text = text
        return getLimitedTextSizeInternal(pairHelper, maxHeight, textSize)
    }

    // Starting at textSize, lowers the pixel size by one until the measured height fits maxHeight.
    private fun getLimitedTextSizeInternal(
        helper: TextView,
        maxHeight: Int,
        textSize: Float
    ): Float {
        // Starting one above makes the first pass test textSize itself, so a size that already
        // fits is returned unchanged; e.g. 40 that only fits at 37 tries 40, 39, 38 and 37.
        var tempTextSize: Float = textSize + 1

        do {
            tempTextSize = tempTextSize - 1f
            helper.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempTextSize)
            // Both measure specs are 0, which is MeasureSpec.UNSPECIFIED, so the measured height
            // follows the content at the current size.
            helper.measure(0, 0)
        } while (helper.measuredHeight > maxHeight)

        return tempTextSize
    }

}
