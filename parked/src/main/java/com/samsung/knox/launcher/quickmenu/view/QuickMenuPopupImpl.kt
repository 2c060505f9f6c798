/*
 * Shows a quick menu for a launcher item in a popup placed beside the item's app icon. show
 * measures the icon's bounds in window coordinates and asks the injected helper for an arrow type
 * and positions. It then builds a PopupLayout holding the item and shows it in a focusable
 * PopupWindow. The last window shown is kept so that dismiss and the layout's completion callback
 * can close it. The state listener hears onShow, onDismiss and onSelection.
 */
package com.samsung.knox.launcher.quickmenu.view

import android.graphics.Point
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import com.samsung.knox.common.model.Item
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.quickmenu.helper.QuickMenuPopupHelper
import com.samsung.knox.launcher.quickmenu.interfaces.OnCompleteListener
import com.samsung.knox.launcher.quickmenu.interfaces.OnStateChangeListener
import com.samsung.knox.launcher.quickmenu.model.DummyOnStateChangeListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class QuickMenuPopupImpl : QuickMenuPopup, KoinComponent {
    private val quickMenuPopupHelper: QuickMenuPopupHelper by inject()

    /**
     * Holds only the most recently shown window, so a second show replaces the reference and
     * dismiss then closes only the newer one.
     */
    private var quickMenuPopupWindow: PopupWindow? = null
    /**
     * Starts as a do-nothing listener, so calls need no null check; it is read at call time, so a
     * listener set later also gets callbacks from a popup already shown.
     */
    private var onStateChangeListener: OnStateChangeListener = DummyOnStateChangeListener()

    private fun getItemIcon(view: View): View? {
        return view.findViewById(R.id.app_icon)
    }

    private fun getAppIconLocation(currentView: View): IntArray {
        val location = IntArray(2)
        // getLocationInWindow(int[] output)
        // output = location of this view in the window. int[0] -> x location, int[1] -> y location.
        currentView.getLocationInWindow(location)
        return location
    }

    private fun getAppIconBound(view: View): Rect {
        val viewBound = Rect()
        // Without an app_icon child, an empty Rect is returned.
        val appIcon = getItemIcon(view) ?: return viewBound
        val appIconLocation = getAppIconLocation(appIcon)
        viewBound.left = appIconLocation[0]
        viewBound.top = appIconLocation[1]
        // Example: an icon at window position (40, 300) that is 96 by 96 gives left 40, top 300,
        // right 136 and bottom 396.
        viewBound.right = viewBound.left + appIcon.width
        viewBound.bottom = viewBound.top + appIcon.height

        return viewBound
    }

    override fun show(view: View, item: Item) {
        // Step 1: Get start pos and arrow type
        val appIconBound = getAppIconBound(view)
        val arrowType = quickMenuPopupHelper.getArrowType(appIconBound, view.rootWindowInsets)
        val horizontalPosition =
            quickMenuPopupHelper.getHorizontalPosition(
                appIconBound,
                arrowType,
                view.rootWindowInsets
            )
        val verticalPosition =
            quickMenuPopupHelper.getVerticalPosition(appIconBound, arrowType, view.rootWindowInsets)

        val itemIcon = getItemIcon(view) ?: throw IllegalStateException("Cannot item's icon view!!")

        // Step 2 : Instantiate PopupLayout
        val popupLayout =
            PopupLayout(view.context).apply {
                setOnCompleteListener(
                    object : OnCompleteListener {
                        override fun onComplete() {
                            quickMenuPopupWindow?.dismiss()
                        }

                        override fun onSelection(): Boolean {
                            return onStateChangeListener.onSelection()
                        }
                    }
                )
                setItem(item)
                // Index 1 of the horizontal result is the arrow's center, while index 0 is the
                // popup's x position used below.
                setArrowCenterPosition(horizontalPosition[1])
                setArrowType(arrowType)
            }

        // Step 3: Instantiate PopupWindow and listener
        val popupWindow =
            PopupWindow(
                popupLayout,
                WRAP_CONTENT,
                WRAP_CONTENT
            )
        // With both flags set, a touch outside the popup dismisses it, which runs the dismiss
        // listener below.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true

        val startPoint = Point(horizontalPosition[0], verticalPosition)

        val listener = QuickMenuOnGlobalLayoutListener(popupWindow, startPoint)

        popupWindow.contentView.viewTreeObserver.addOnGlobalLayoutListener(listener)

        popupWindow.setOnDismissListener {
            // Removing the layout listener here ties it to this window's lifetime before onDismiss
            // is reported.
            popupWindow.contentView.viewTreeObserver.removeOnGlobalLayoutListener(listener)

            onStateChangeListener.onDismiss()
        }

        // Step 4: Set Animation & Display PopupWindow
        popupWindow.animationStyle = R.style.PopupWindowAnimation
        // With NO_GRAVITY, x and y are offsets from the window's top-left, matching the window
        // coordinates of the icon bounds; the icon view supplies the window token.
        popupWindow.showAtLocation(
            itemIcon,
            Gravity.NO_GRAVITY,
            horizontalPosition[0],
            verticalPosition
        )

        // Step 5: Set PopupWindow to manager
        quickMenuPopupWindow = popupWindow

        onStateChangeListener.onShow()
    }

    override fun dismiss() {
        quickMenuPopupWindow?.dismiss()
    }

    override fun setOnStateChangeListener(listener: OnStateChangeListener) {
        onStateChangeListener = listener
    }
}
