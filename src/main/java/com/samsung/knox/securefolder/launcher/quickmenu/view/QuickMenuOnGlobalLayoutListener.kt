/*
 * Moves a shown PopupWindow up when the on-screen keyboard appears and returns it to its starting
 * offset when the keyboard hides. On each global layout pass it compares current IME visibility
 * with the last value seen. A visible-to-hidden change restores startOffset; otherwise, while the
 * IME has a bottom inset, the popup is lifted by that inset.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.view

import android.graphics.Insets
import android.graphics.Point
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.widget.PopupWindow

class QuickMenuOnGlobalLayoutListener(private val popupWindow: PopupWindow, private val startOffset: Point) :
    ViewTreeObserver.OnGlobalLayoutListener {

    private val popupContentView: View by lazy { popupWindow.contentView }
    private var lastImeVisible = false

    private val ime: Insets
        get() = popupContentView.rootWindowInsets.getInsets(WindowInsets.Type.ime())

    private val isImeVisible: Boolean
        get() = popupContentView.rootWindowInsets.isVisible(WindowInsets.Type.ime())

    /**
     * Reading this getter updates lastImeVisible, so it is true only once per visible-to-hidden
     * change and must be read once per pass.
     */
    private val isDismissIme: Boolean
        get() {
            val findImeVisible = isImeVisible
            if (lastImeVisible == findImeVisible) {
                return false
            }
            lastImeVisible = findImeVisible
            return !lastImeVisible
        }

    /**
     * A bottom IME inset above zero means the keyboard covers part of the window.
     */
    private val isHidePopupOnIme: Boolean
        get() = ime.bottom > 0

    private fun rollbackPopupOffset() {
        // Returns to the original position and size passed in at construction.
        popupWindow.update(startOffset.x, startOffset.y, WRAP_CONTENT, WRAP_CONTENT)
    }

    private fun updatePopupOffset() {
        val location = IntArray(2)
        popupContentView.getLocationOnScreen(location)
        // For example, start y 1500 with an IME bottom of 800 moves the popup to 700, on every
        // layout pass while the IME shows.
        location[1] = startOffset.y - ime.bottom
        popupWindow.update(location[0], location[1], WRAP_CONTENT, WRAP_CONTENT)
    }

    override fun onGlobalLayout() {
        if (popupWindow.isShowing) {
            // The hide transition is checked first so a rollback wins over a lift on the same
            // pass.
            if (isDismissIme) {
                rollbackPopupOffset()
            } else if (isHidePopupOnIme) {
                updatePopupOffset()
            }
        }
    }
}
