/*
 * Computes quick-menu popup sizes in pixels and the window rectangle a popup may occupy. Each side
 * of that rectangle starts at the navigation-bar inset on that side and adds a margin taken as a
 * fraction of the window width or height. The margin uses the navigation-bar fraction when an
 * inset exists on that side, and a per-side minimum fraction otherwise. Popup height and width
 * come from dimension resources plus twice the elevation, and grow by arrow space or icon-margin
 * space depending on the arrow type.
 */
package com.samsung.knox.launcher.quickmenu.helper

import android.content.res.Resources
import android.graphics.Rect
import android.view.WindowInsets
import com.samsung.knox.common.model.Insets
import com.samsung.knox.common.wrapper.WindowInsetsWrapper
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.quickmenu.type.PopupArrowType
import com.samsung.knox.launcher.util.ResourcesHelper
import com.samsung.knox.launcher.util.WindowManagerHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Dependencies are resolved lazily through Koin, so nothing is read from the container until a
 * size or boundary is first requested.
 */
class PopupUiHelperImpl : PopupUiHelper, KoinComponent {
    private val resourcesHelper by inject<ResourcesHelper>()

    private val windowManagerHelper by inject<WindowManagerHelper>()

    private val resources by inject<Resources>()

    private val windowInsetsWrapper by inject<WindowInsetsWrapper>()

    private fun getLeftBoundary(windowInsets: WindowInsets?): Int {
        val navigationBars = getNavigationBars(windowInsets)
        // The margin product is truncated by toInt before the inset is added. For example, with a
        // 1080-pixel-wide window, no left inset and a minimum left fraction of 0.05, the left edge
        // is 0 + 54 = 54.
        return navigationBars.left + if (navigationBars.left > 0) {
            windowManagerHelper.windowWidth * resourcesHelper.getFloatDimen(R.dimen.quick_menu_navigation_bar_margin)
        } else {
            windowManagerHelper.windowWidth * resourcesHelper.getFloatDimen(R.dimen.quick_menu_min_left_margin)
        }.toInt()
    }

    // Without insets the navigation bars are treated as empty.
    private fun getNavigationBars(windowInsets: WindowInsets?) =
        windowInsets?.let { windowInsetsWrapper.getNavigationBars(it) } ?: Insets(0, 0, 0, 0)

    private fun getTopBoundary(windowInsets: WindowInsets?): Int {
        val navigationBars = getNavigationBars(windowInsets)
        return navigationBars.top + if (navigationBars.top > 0) {
            windowManagerHelper.windowHeight * resourcesHelper.getFloatDimen(R.dimen.quick_menu_navigation_bar_margin)
        } else {
            windowManagerHelper.windowHeight * resourcesHelper.getFloatDimen(R.dimen.quick_menu_min_top_margin)
        }.toInt()
    }

    private fun getRightBoundary(windowInsets: WindowInsets?): Int {
        val navigationBars = getNavigationBars(windowInsets)
        // The right and bottom edges are measured back from the window's far side by subtracting
        // inset plus margin. For example, a 1080-wide window with a 48 right inset and a 0.02
        // fraction gives 1080 - (48 + 21) = 1011.
        return windowManagerHelper.windowWidth - (navigationBars.right + if (navigationBars.right > 0) {
            windowManagerHelper.windowWidth * resourcesHelper.getFloatDimen(R.dimen.quick_menu_navigation_bar_margin)
        } else {
            windowManagerHelper.windowWidth * resourcesHelper.getFloatDimen(R.dimen.quick_menu_min_right_margin)
        }.toInt())
    }

    private fun getBottomBoundary(windowInsets: WindowInsets?): Int {
        val navigationBars = getNavigationBars(windowInsets)
        val windowHeight = windowManagerHelper.windowHeight
        return windowHeight - (navigationBars.bottom + if (navigationBars.bottom > 0) {
            windowHeight * resourcesHelper.getFloatDimen(R.dimen.quick_menu_navigation_bar_margin)
        } else {
            windowHeight * resourcesHelper.getFloatDimen(R.dimen.quick_menu_min_bottom_margin)
        }.toInt())
    }

    override fun getPopupHeight(arrowType: PopupArrowType): Int {
        // The title and container dimensions are summed as floats before truncation, then the
        // doubled elevation is added.
        val popupHeight = (resources.getDimension(R.dimen.quick_title_layout_height) + resources.getDimension(
            R.dimen.quick_menu_container_height
        )).toInt() + getElevationSizeForPopup()

        val arrowHeight = (resources.getDimension(R.dimen.quick_arrow_height) + resources.getDimension(
            R.dimen.quick_menu_arrow_margin
        )).toInt()

        // Every arrow type other than NONE reserves the arrow height plus the arrow margin on top
        // of the body height.
        return when (arrowType) {
            PopupArrowType.NONE -> popupHeight
            else -> popupHeight + arrowHeight
        }
    }

    private fun getElevationSizeForPopup(): Int {
        val elevationSize = resources.getDimension(R.dimen.quick_menu_elevation).toInt()
        // The elevation is counted twice, and the same total is added to both height and the
        // maximum width.
        return elevationSize * 2
    }

    override fun getPopupMarginWithIcon(arrowType: PopupArrowType): Int {
        return when (arrowType) {
            // Popups without an arrow keep the icon-margin distance from the icon; arrowed popups
            // use the arrow margin instead.
            PopupArrowType.NONE -> resources.getDimension(R.dimen.quick_popup_margin_to_icon)
            else -> resources.getDimension(R.dimen.quick_menu_arrow_margin)
        }.toInt()
    }

    override fun getPopupWidth(arrowType: PopupArrowType): Int {
        var popupWidth = resources.getDimension(R.dimen.quick_menu_layout_max_width).toInt() + getElevationSizeForPopup()
        // When the window is narrower than the maximum width plus elevation, the popup falls back
        // to the minimum width, and no elevation is added to it.
        if (windowManagerHelper.windowWidth < popupWidth) {
            popupWidth = resources.getDimension(R.dimen.quick_menu_layout_min_width).toInt()
        }
        val popupMargin = resources.getDimension(R.dimen.quick_popup_margin_to_icon).toInt()

        // Only popups without an arrow get the extra icon-margin width; arrowed popups keep their
        // width unchanged.
        popupWidth += when (arrowType) {
            PopupArrowType.NONE -> popupMargin
            else -> 0
        }

        return popupWidth
    }

    /**
     * A Rect is obtained from Koin on each call and filled in place with the four edges computed
     * from the same insets.
     */
    override fun getPossibleBoundary(windowInsets: WindowInsets?): Rect = get<Rect>().apply {
        left = getLeftBoundary(windowInsets)
        top = getTopBoundary(windowInsets)
        right = getRightBoundary(windowInsets)
        bottom = getBottomBoundary(windowInsets)
    }
}
