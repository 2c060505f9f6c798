/*
 * Shows a quick-menu popup anchored to an item's app icon and reports its lifecycle to a state
 * listener. show measures the icon's bounds in the window, asks the injected helper for an arrow
 * type and offsets, builds a PopupLayout inside a PopupWindow, and places it at those offsets. The
 * window is stored so that dismiss and the layout's completion callback can close it. Set the
 * listener before calling show, or the default DummyOnStateChangeListener receives the callbacks.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.view

import android.graphics.Point
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.quickmenu.helper.QuickMenuPopupHelper
import com.samsung.knox.securefolder.launcher.quickmenu.interfaces.OnCompleteListener
import com.samsung.knox.securefolder.launcher.quickmenu.interfaces.OnStateChangeListener
import com.samsung.knox.securefolder.launcher.quickmenu.model.DummyOnStateChangeListener
import com.samsung.knox.securefolder.launcher.quickmenu.type.PopupArrowType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class QuickMenuPopupImpl : QuickMenuPopup, KoinComponent {

    private val quickMenuPopupHelper: QuickMenuPopupHelper by inject()

    private var quickMenuPopupWindow: PopupWindow? = null

    /**
     * Starting with a non-null default means the callbacks never need a null check.
     */
    private var onStateChangeListener: OnStateChangeListener = DummyOnStateChangeListener()

    override fun setOnStateChangeListener(listener: OnStateChangeListener) {
        onStateChangeListener = listener
    }

    override fun show(view: View, item: Item) {
        val appIconBound = getAppIconBound(view)

        // The arrow type is worked out first because both position calls take it as input.
        val arrowType: PopupArrowType = quickMenuPopupHelper.getArrowType(appIconBound, view.rootWindowInsets)

        val horizontalPosition =
            quickMenuPopupHelper.getHorizontalPosition(
                appIconBound,
                arrowType,
                view.rootWindowInsets
            )

        val verticalPosition =
            quickMenuPopupHelper.getVerticalPosition(
                appIconBound,
                arrowType,
                view.rootWindowInsets
            )

        val appIconView = getItemIcon(view)

        // Throws IllegalStateException when the view has no app_icon child; getAppIconBound would
        // only have returned an empty Rect.
        checkNotNull(appIconView) { "Cannot item's icon view!!" }
        val popupLayout = PopupLayout(view.context).apply {
            setOnCompleteListener(object : OnCompleteListener {
                override fun onComplete() {
                    quickMenuPopupWindow?.dismiss()
                }

                override fun onSelection(): Boolean {
                    return onStateChangeListener.onSelection()
                }
            })
            setItem(item)
            // horizontalPosition[0] is the popup's x offset, while element 1 is the arrow's centre
            // inside the layout.
            setArrowCenterPosition(horizontalPosition[1])
            setArrowType(arrowType)
        }
        val popupWindow = PopupWindow(popupLayout, WRAP_CONTENT, WRAP_CONTENT).apply {
            isOutsideTouchable = true
            isFocusable = true
            // Given the same point used by showAtLocation below, so layout passes work from the
            // intended position.
            val globalLayoutListener =
                QuickMenuOnGlobalLayoutListener(
                    this,
                    Point(horizontalPosition[0], verticalPosition)
                )
            contentView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            setOnDismissListener {
                // The listener is removed on dismiss so the view tree observer stops calling it.
                contentView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
                onStateChangeListener.onDismiss()
            }
            animationStyle = R.style.PopupWindowAnimation
        }
        popupWindow.showAtLocation(
            appIconView,
            Gravity.NO_GRAVITY,
            horizontalPosition[0],
            verticalPosition
        )

        // Only the most recent window is kept; a second show replaces this reference.
        this.quickMenuPopupWindow = popupWindow
        onStateChangeListener.onShow()
    }

    private fun getAppIconBound(view: View): Rect {
        return Rect().apply {
            // With no icon found, the Rect stays at all zeros.
            val iconView = getItemIcon(view) ?: return@apply
            val location = getAppIconLocation(iconView)
            this.left = location[0]
            this.top = location[1]
            // For example, an icon at (120, 400) sized 96x96 gives Rect(120, 400, 216, 496).
            this.right = this.left + iconView.width
            this.bottom = this.top + iconView.height
        }
    }

    private fun getAppIconLocation(currentView: View): IntArray {
        val appIconLocation = IntArray(2)
        // The coordinates are relative to the window, not the screen.
        currentView.getLocationInWindow(appIconLocation)
        return appIconLocation
    }

    private fun getItemIcon(view: View): View? {
        return view.findViewById(R.id.app_icon)
    }

    override fun dismiss() {
        // Does nothing if show has never run.
        quickMenuPopupWindow?.dismiss()
    }
}
