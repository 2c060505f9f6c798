/*
 * Computes search root layout padding for phones and fold sub displays. A dimension resource gives
 * the base side padding, and in landscape the display rotation decides which side also takes the
 * status bar or navigation bar height. Every value is recomputed on each read from the injected
 * configuration, FolderUtil and the Display passed in by the factory.
 */
package com.samsung.knox.securefolder.launcher.util.search

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.view.Display
import android.view.Surface
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.launcher.util.FolderUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SmallDevicesParams(
    private val activityDisplay: Display
) : SearchRootLayoutParams, KoinComponent {
    private val context: Context by inject()
    /**
     * Initialized at construction, which forces the lazy Context injection, so Koin must already
     * provide a Context when this object is created.
     */
    private val resources: Resources = context.resources
    private val configurationWrapper: ConfigurationWrapper by inject()
    private val folderUtil: FolderUtil by inject()

    override val leftPadding: Int
        get() {
            val defaultLeftPadding = resources.getDimensionPixelSize(R.dimen.search_root_layout_padding)
            return if (isLandScape) {
                defaultLeftPadding + leftAdditionalPadding
            } else {
                defaultLeftPadding
            }
        }

    override val topPadding: Int
        get() = folderUtil.statusBarHeight

    override val rightPadding: Int
        get() {
            val defaultRightPadding = resources.getDimensionPixelSize(R.dimen.search_root_layout_padding)
            return if (isLandScape) {
                defaultRightPadding + rightAdditionalPadding
            } else {
                defaultRightPadding
            }
        }

    /**
     * In landscape the navigation bar height goes into leftAdditionalPadding or
     * rightAdditionalPadding instead, so the bottom padding is 0.
     */
    override val bottomPadding: Int
        get() = if (isLandScape) {
            0
        } else {
            folderUtil.navigationBarHeight
        }

    /**
     * ROTATION_90 adds the status bar height on the left and the navigation bar height on the
     * right, and ROTATION_270 swaps them. With base 16, status 40 and nav 96 at ROTATION_90, left
     * is 56 and right is 112; other rotations add nothing.
     */
    private val leftAdditionalPadding
        get() = when(activityDisplay.rotation) {
            Surface.ROTATION_90 -> {
                folderUtil.statusBarHeight
            }
            Surface.ROTATION_270 -> {
                folderUtil.navigationBarHeight
            }
            else -> 0
        }

    private val rightAdditionalPadding
        get() = when(activityDisplay.rotation) {
            Surface.ROTATION_90 -> {
                folderUtil.navigationBarHeight
            }
            Surface.ROTATION_270 -> {
                folderUtil.statusBarHeight
            }
            else -> 0
        }

    private val isLandScape get() = configurationWrapper.orientation == Configuration.ORIENTATION_LANDSCAPE

    override val widthPercent: Float
        get() = 1f
}
