/*
 * Computes search root insets for small screens from the current orientation and the rotation of
 * the activity's display. In portrait, top and bottom take the status and navigation bar heights,
 * and each side gets only the dimension padding. In landscape, the bottom is zero and each side
 * adds a system bar height chosen by rotation. Width always stays full, and every value is
 * recomputed on each read.
 */
package com.samsung.knox.securefolder.launcher.search.util

import android.content.Context
import android.content.res.Resources
import android.view.Display
import android.view.Surface

import com.samsung.knox.common.util.ui.isOrientationLandscape
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.launcher.util.AndroidUiHelper
import com.samsung.knox.securefolder.launcher.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SmallDevicesParams(private val activityDisplay: Display) : SearchRootLayoutParams,
    KoinComponent {

    private val context: Context by inject()
    /**
     * Resources are read eagerly here, so the injected Context must already be resolvable when
     * this object is constructed.
     */
    private val resources: Resources = context.getResources()

    private val configurationWrapper: ConfigurationWrapper by inject()
    private val androidUiHelper: AndroidUiHelper by inject()

    private val leftAdditionalPadding: Int
        get() {
            // ROTATION_90 puts the status bar height on the left and ROTATION_270 the navigation
            // bar height; any other rotation adds nothing.
            val rotation = activityDisplay.rotation
            return if (rotation == Surface.ROTATION_90) {
                androidUiHelper.getStatusBarHeight()
            } else if (rotation == Surface.ROTATION_270) {
                androidUiHelper.getNavigationBarHeight()
            } else {
                0
            }
        }

    private val rightAdditionalPadding: Int
        get() {
            // Mirrors the left side: ROTATION_90 gives the navigation bar height and ROTATION_270
            // the status bar height.
            val rotation = activityDisplay.rotation
            return if (rotation == Surface.ROTATION_90) {
                androidUiHelper.getNavigationBarHeight()
            } else if (rotation == Surface.ROTATION_270) {
                androidUiHelper.getStatusBarHeight()
            } else {
                0
            }
        }

    override val topPadding: Int
        get() = androidUiHelper.getStatusBarHeight()

    /**
     * Only portrait reserves the navigation bar height at the bottom.
     */
    override val bottomPadding: Int
        get() = if (configurationWrapper.isOrientationLandscape()) 0 else androidUiHelper.getNavigationBarHeight()

    override val rightPadding: Int
        get() {
            val rootLayoutPaddingMargin = resources.getDimensionPixelSize(R.dimen.search_root_layout_padding)
            // For example, if the dimension resolves to 16, the rotation is 90 and the navigation
            // bar is 48, landscape gives 64 and portrait gives 16.
            return if (configurationWrapper.isOrientationLandscape()) rootLayoutPaddingMargin + rightAdditionalPadding else rootLayoutPaddingMargin
        }

    override val leftPadding: Int
        get() {
            val rootLayoutPaddingMargin = resources.getDimensionPixelSize(R.dimen.search_root_layout_padding)
            return if (configurationWrapper.isOrientationLandscape()) rootLayoutPaddingMargin + leftAdditionalPadding else rootLayoutPaddingMargin
        }

    override val widthPercent: Float
        get() = 1.0f
}
