package com.samsung.knox.securefolder.settings.util

import android.content.res.Configuration
import android.view.View
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.settings.constant.AboutSpaceType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Helper class to set UI fields for AboutActivity
 *
 */
class AboutUiUtil : KoinComponent {

    /**
     * Get height of space
     */
    fun getSpaceHeight(
        type: AboutSpaceType,
        orientation: Int,
        screenHeight: Int,
        isVisibleOnLowerTopSpace: Boolean
    ): Int {
        // Both upper spaces share one height. Any type not listed is treated as the lower top
        // space.
        return when (type) {
            AboutSpaceType.UPPER_TOP_SPACE,
            AboutSpaceType.UPPER_BOTTOM_SPACE -> {
                getUpperSpaceHeightOnAbout(
                    orientation,
                    screenHeight
                )
            }
            // For example, a screen height of 2000 gives 100.
            AboutSpaceType.LOWER_BOTTOM_SPACE -> {
                ((screenHeight * 0.05).toInt())
            }
            else -> {
                getLowerTopSpaceHeight(isVisibleOnLowerTopSpace, screenHeight)
            }
        }
    }

    /**
     * Get Button width
     */
    fun getButtonWidthOnAbout(
        orientation: Int,
        screenWidth: Int,
        viewList: List<View>
    ): Int {
        // Both branches clamp the widest measured view into a share of the screen width.
        return if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getAboutButtonWidthOnPortrait(getMaxMeasuredWidth(viewList), screenWidth)
        } else {
            getAboutButtonWidthOnLandscape(getMaxMeasuredWidth(viewList), screenWidth)
        }
    }

    /**
     * Get Maximum measured width of View list
     */
    private fun getMaxMeasuredWidth(viewList: List<View>): Int {
        // An empty list yields 0, which the callers then raise to the lower bound.
        var maxMeasuredButtonWidth = 0
        for (view in viewList) {
            maxMeasuredButtonWidth = Integer.max(maxMeasuredButtonWidth, view.measuredWidth)
        }
        return maxMeasuredButtonWidth
    }

    /**
     * height of view from title to bottom layout
     */
    private fun getUpperSpaceHeightOnAbout(orientation: Int, screenHeight: Int) =
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            (screenHeight * 0.07).toInt()
        } else {
            // On tablets in landscape this returns NO_HEIGHT (-1), a marker rather than a pixel
            // size.
            if (get<DeviceUtil>().isTablet()) {
                (NO_HEIGHT)
            } else {
                (screenHeight * 0.036).toInt()
            }
        }

    /**
     * width of About button. Width of button depends on largest width of view in buttonList.
     * In Landscape mode, buttons are 30% ~ 37.5% of the screen width
     */
    private fun getAboutButtonWidthOnLandscape(
        maxMeasuredButtonWidth: Int,
        screenWidth: Int
    ): Int {
        // Clamps to [30%, 37.5%]. For example, at a width of 2000 the range is 600..750: 500
        // becomes 600, 800 becomes 750, and 700 is kept.
        var buttonWidth = maxMeasuredButtonWidth
        if (maxMeasuredButtonWidth.toDouble() < screenWidth * 0.3) {
            buttonWidth = (screenWidth * 0.3).toInt()
        } else if (maxMeasuredButtonWidth.toDouble() > screenWidth * 0.375) {
            buttonWidth = (screenWidth * 0.375).toInt()
        }
        return buttonWidth
    }

    /**
     * width of About button. Width of button depends on largest width of view in buttonList.
     * In Portrait mode, buttons are 60% ~ 75% of the screen width
     */
    private fun getAboutButtonWidthOnPortrait(
        maxMeasuredButtonWidth: Int,
        screenWidth: Int
    ): Int {
        // Clamps to [60%, 75%]. For example, at a width of 1080 the range is 648..810.
        var buttonWidth = maxMeasuredButtonWidth
        if (maxMeasuredButtonWidth.toDouble() < screenWidth * 0.6) {
            buttonWidth = (screenWidth * 0.6).toInt()
        } else if (maxMeasuredButtonWidth.toDouble() > screenWidth * 0.75) {
            buttonWidth = (screenWidth * 0.75).toInt()
        }
        return buttonWidth
    }

    /**
     * get Lower Top space height
     */
    private fun getLowerTopSpaceHeight(isVisibleOnLowerTopSpace: Boolean, screenHeight: Int) =
        if (isVisibleOnLowerTopSpace) {
            (screenHeight * 0.05).toInt()
        } else {
            // A hidden lower top space takes no height.
            0
        }

    companion object {
        /**
         * Returned in place of a height and must not be used as a size.
         */
        const val NO_HEIGHT = -1
    }
}
