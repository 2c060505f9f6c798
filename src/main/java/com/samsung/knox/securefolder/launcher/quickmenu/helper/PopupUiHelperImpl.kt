/*
 * Sizes the quick menu popup in pixels and works out the screen rectangle it may occupy. Heights
 * and widths are built from dimension resources, with the elevation shadow counted on both sides
 * and the arrow's height added only when an arrow is shown. The boundary is the window shrunk on
 * each edge by that edge's navigation bar inset plus a margin given as a fraction of window width
 * or height. Resources, window size and insets come from Koin-injected helpers resolved lazily on
 * first use, so no call order is required.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.helper

import android.content.res.Resources
import android.graphics.Rect
import android.view.WindowInsets
import com.samsung.knox.securefolder.common.model.Insets
import com.samsung.knox.securefolder.common.wrapper.WindowInsetsWrapper
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.quickmenu.type.PopupArrowType
import com.samsung.knox.securefolder.launcher.util.ResourcesHelper
import com.samsung.knox.securefolder.launcher.util.WindowManagerHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class PopupUiHelperImpl : PopupUiHelper, KoinComponent {

    private val resourcesHelper: ResourcesHelper by inject()
    private val windowManagerHelper: WindowManagerHelper by inject()
    private val resources: Resources by inject()
    private val windowInsetsWrapper: WindowInsetsWrapper by inject()

    override fun getPopupHeight(arrowType: PopupArrowType): Int {
        val titleLayoutHeight = resources.getDimension(R.dimen.quick_title_layout_height)
        val containerHeight =
            (resources.getDimension(R.dimen.quick_menu_container_height) + titleLayoutHeight).toInt() +
                    getElevationSizeForPopup()
        val arrowHeight =
            (resources.getDimension(R.dimen.quick_arrow_height) +
                    resources.getDimension(R.dimen.quick_menu_arrow_margin)).toInt()
        // Example: container 200f plus title 48f plus elevation 2*4 gives 256; arrow 12f plus
        // margin 6f gives 18, so UP or DOWN returns 274 and NONE returns 256.
        return when (arrowType) {
            PopupArrowType.NONE -> containerHeight
            else -> containerHeight + arrowHeight
        }
    }

    override fun getPopupWidth(arrowType: PopupArrowType): Int {
        val containerWidth =
            resources.getDimension(R.dimen.quick_menu_layout_max_width).toInt() + getElevationSizeForPopup()
        val spaceToIcon = resources.getDimension(R.dimen.quick_popup_margin_to_icon).toInt()
        val windowWidth = windowManagerHelper.getWindowWidth()
        // If the window is narrower than the maximum layout width plus shadow, the minimum layout
        // width is used, and that fallback carries no elevation padding.
        val totalWidth = when (windowWidth < containerWidth) {
            true -> resources.getDimension(R.dimen.quick_menu_layout_min_width).toInt()
            else -> containerWidth
        }
        // Only the arrowless popup is widened by the icon gap.
        return when (arrowType) {
            PopupArrowType.NONE -> totalWidth + spaceToIcon
            else -> totalWidth
        }
    }

    /**
     * Doubled so the shadow is counted on both opposite edges.
     */
    private fun getElevationSizeForPopup(): Int = resources.getDimension(R.dimen.quick_menu_elevation).toInt() * 2

    /**
     * Without an arrow the gap to the icon is the icon margin, otherwise the arrow margin, the
     * same one added to the height in getPopupHeight.
     */
    override fun getPopupMarginWithIcon(arrowType: PopupArrowType): Int = when (arrowType) {
        PopupArrowType.NONE -> resources.getDimension(R.dimen.quick_popup_margin_to_icon).toInt()
        else -> resources.getDimension(R.dimen.quick_menu_arrow_margin).toInt()
    }

    /**
     * All four edges of the Koin-supplied Rect are overwritten, each computed from fresh insets
     * and window size.
     */
    override fun getPossibleBoundary(windowInsets: WindowInsets?): Rect = get<Rect>().apply{
        left = getLeftBoundary(windowInsets)
        top = getTopBoundary(windowInsets)
        right = getRightBoundary(windowInsets)
        bottom = getBottomBoundary(windowInsets)
    }

    private fun getLeftBoundary(windowInsets: WindowInsets?): Int {
        val insets = getNavigationBars(windowInsets)
        val windowWidth = windowManagerHelper.getWindowWidth()
        // An edge with a navigation bar uses the navigation bar margin, other edges their own
        // minimum margin; both are fractions of the window dimension.
        val margin = when {
            insets.left > 0 -> resourcesHelper.getFloatDimen(R.dimen.quick_menu_navigation_bar_margin)
            else -> resourcesHelper.getFloatDimen(R.dimen.quick_menu_min_left_margin)
        }
        // Example: window width 1080 and fraction 0.05 give 54 px, so with no left bar the left
        // edge is 54; any fractional pixel is dropped.
        val marginInPixel = windowWidth * margin
        return insets.left + marginInPixel.toInt()
    }

    private fun getTopBoundary(windowInsets: WindowInsets?): Int {
        val insets = getNavigationBars(windowInsets)
        val windowHeight = windowManagerHelper.getWindowHeight()
        val margin = when {
            insets.top > 0 -> resourcesHelper.getFloatDimen(R.dimen.quick_menu_navigation_bar_margin)
            else -> resourcesHelper.getFloatDimen(R.dimen.quick_menu_min_top_margin)
        }
        val marginInPixel = windowHeight * margin
        return insets.top + marginInPixel.toInt()
    }

    private fun getRightBoundary(windowInsets: WindowInsets?): Int {
        val insets = getNavigationBars(windowInsets)
        val windowWidth = windowManagerHelper.getWindowWidth()
        val margin = when {
            insets.right > 0 -> resourcesHelper.getFloatDimen(R.dimen.quick_menu_navigation_bar_margin)
            else -> resourcesHelper.getFloatDimen(R.dimen.quick_menu_min_right_margin)
        }
        val marginInPixel = windowWidth * margin
        // Measured back from the window width: 1080 wide, no right bar, fraction 0.05 gives 1080 -
        // 54 = 1026.
        return windowManagerHelper.getWindowWidth() - (insets.right + marginInPixel.toInt())
    }

    private fun getNavigationBars(windowInsets: WindowInsets?): Insets {
        // Null insets yield zero Insets, so every edge then takes its minimum margin and no bar
        // inset.
        return windowInsets?.let {
            windowInsetsWrapper.getNavigationBars(windowInsets)
        } ?: Insets(0, 0, 0, 0)
    }

    private fun getBottomBoundary(windowInsets: WindowInsets?): Int {
        val insets = getNavigationBars(windowInsets)
        val windowHeight = windowManagerHelper.getWindowHeight()
        val margin = when {
            insets.bottom > 0 -> resourcesHelper.getFloatDimen(R.dimen.quick_menu_navigation_bar_margin)
            else -> resourcesHelper.getFloatDimen(R.dimen.quick_menu_min_bottom_margin)
        }
        val marginInPixel = windowHeight * margin
        return windowHeight - (insets.bottom + marginInPixel.toInt())
    }
}
