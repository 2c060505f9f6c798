/*
 * Keeps a shown PopupWindow above the soft keyboard by reacting to every global layout pass. While
 * the IME has a bottom inset, the popup keeps its current screen x and moves its y to
 * startOffset.y minus that inset. When the IME changes from shown to hidden, the popup returns to
 * startOffset. lastImeVisible carries the last seen IME state between passes.
 */
package com.samsung.knox.launcher.quickmenu.view

import android.graphics.Insets
import android.graphics.Point
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.widget.PopupWindow

class QuickMenuOnGlobalLayoutListener(private val popupWindow: PopupWindow, private val startOffset: Point) :
    ViewTreeObserver.OnGlobalLayoutListener {
    private val popupContentView by lazy { popupWindow.contentView }
    private var lastImeVisible = false

    private fun getIsImeVisible(): Boolean {
        return popupContentView.rootWindowInsets.isVisible(WindowInsets.Type.ime())
    }

    private fun getImeInsets(): Insets {
        return popupContentView.rootWindowInsets.getInsets(WindowInsets.Type.ime())
    }

    /**
     * Returns true only when the IME changes from shown to hidden, and stores the new state on any
     * change. A change from false to true returns false, one from true to false returns true, and
     * no change returns false.
     */
    private fun isDismissIme(): Boolean {
        val imeVisible = getIsImeVisible()
        return if (lastImeVisible == imeVisible) {
            false
        } else {
            lastImeVisible = imeVisible
            !imeVisible
        }
    }

    /**
     * A positive bottom IME inset means the keyboard covers the lower part of the window.
     */
    private fun isHidePopupOnIme(): Boolean {
        return getImeInsets().bottom > 0
    }

    private fun rollbackPopupOffset() {
        popupWindow.update(startOffset.x, startOffset.y, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun updatePopupOffset() {
        val windowPos = IntArray(2)
        // Only the x from the current screen location is kept; y is replaced below.
        popupContentView.getLocationOnScreen(windowPos)
        // Moves the popup up from its start position by the IME height, e.g. start y 1500 with a
        // 800 inset becomes 700, however many layout passes follow.
        windowPos[1] = startOffset.y - getImeInsets().bottom
        popupWindow.update(
            windowPos[0], windowPos[1],
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onGlobalLayout() {
        if (popupWindow.isShowing) {
            // Returning after the rollback means the pass that sees the keyboard close never
            // applies an inset offset.
            if (isDismissIme()) {
                rollbackPopupOffset()
                return
            }
            if (isHidePopupOnIme()) {
                updatePopupOffset()
            }
        }
    }
}
