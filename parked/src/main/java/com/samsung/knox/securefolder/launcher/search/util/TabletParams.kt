/*
 * Gives tablet search root insets: top and bottom match the status and navigation bar heights, the
 * sides are zero, and only the width fraction depends on configuration.
 */
package com.samsung.knox.securefolder.launcher.search.util

import com.samsung.knox.common.util.ui.isNormalZoom
import com.samsung.knox.common.util.ui.isOrientationLandscape
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.launcher.util.AndroidUiHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TabletParams : SearchRootLayoutParams, KoinComponent {

    private val configurationWrapper: ConfigurationWrapper by inject()
    private val androidUiHelper: AndroidUiHelper by inject()

    override val topPadding: Int
        get() = androidUiHelper.getStatusBarHeight()

    override val bottomPadding: Int
        get() = androidUiHelper.getNavigationBarHeight()

    override val rightPadding: Int
        get() = 0

    override val leftPadding: Int
        get() = 0

    override val widthPercent: Float
        get() {
            // The width narrows to 0.6 only when the screen is landscape and not at normal zoom;
            // portrait, or landscape at normal zoom, keeps 0.9.
            val isLandscape = configurationWrapper.isOrientationLandscape() && !configurationWrapper.isNormalZoom()
            return if (isLandscape) 0.6f else 0.9f
        }
}
