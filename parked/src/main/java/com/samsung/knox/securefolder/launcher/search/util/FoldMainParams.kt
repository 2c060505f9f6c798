/*
 * Supplies search root insets for the fold main-screen layout: top and bottom match the status and
 * navigation bar heights, and the width fraction is fixed at 0.9. Each value is recomputed from
 * the injected helpers on every read.
 */
package com.samsung.knox.securefolder.launcher.search.util

import com.samsung.knox.common.util.ui.isOrientationLandscape
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.launcher.util.AndroidUiHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FoldMainParams : SearchRootLayoutParams, KoinComponent {

    private val androidUiHelper: AndroidUiHelper by inject()
    private val configurationWrapper: ConfigurationWrapper by inject()

    /**
     * Both side paddings read this getter, so left and right stay equal: the status bar height in
     * landscape, zero in portrait.
     */
    private val sidePadding: Int
        get() =
            if (configurationWrapper.isOrientationLandscape()) androidUiHelper.getStatusBarHeight() else 0

    override val topPadding: Int
        get() = androidUiHelper.getStatusBarHeight()

    override val bottomPadding: Int
        get() = androidUiHelper.getNavigationBarHeight()

    override val rightPadding: Int
        get() = sidePadding

    override val leftPadding: Int
        get() = sidePadding

    override val widthPercent: Float
        get() = 0.9f
}
