/*
 * Lays items out in a grid with the launcher util's column count and overrides D-pad focus search
 * so left and right moves wrap between rows. At a row's left edge focus goes to the previous item,
 * and at its right edge to the next one, except at the first item or the last cell of a full page.
 * In those cases the listener is notified.
 */
package com.samsung.knox.launcher.view

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import org.koin.core.component.KoinComponent

class FolderGridLayoutManager(context: Context, private val onInterceptFocusSearchListener: OnInterceptFocusSearchListener):
    GridLayoutManager(context, getLauncherUtil().gridColumn), KoinComponent {
    override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
        val position = getPosition(focused)
        // With 4 columns, position 4 pressing left lands on position 3; if that view is not laid
        // out, null is returned and normal focus search takes over.
        if (position % spanCount == 0 && direction == View.FOCUS_LEFT) {
            if (position != 0) {
                // Move the focus backward to the previous item
                val previousView = findViewByPosition(position - 1)
                return previousView
            }
            // The listener's result is not returned, so the later checks and the default search
            // still decide the focus.
            onInterceptFocusSearchListener.searchNextFocus(focused, direction)
        }
        if (position % spanCount == spanCount - 1 && direction == View.FOCUS_RIGHT) {
            // The last cell of a full page is column count times row count minus one, for example
            // 4 × 5 − 1 = 19.
            if (position != getLauncherUtil().gridColumn * getLauncherUtil().gridRow - 1) {
                // Move the focus forward to the next item
                val nextView = findViewByPosition(position + 1)
                return nextView
            }
            onInterceptFocusSearchListener.searchNextFocus(focused, direction)
        }
        // When the last attached child presses right, focus stays on it instead of leaving the
        // grid.
        if (position == childCount - 1 && direction == View.FOCUS_RIGHT)
            return focused
        return super.onInterceptFocusSearch(focused, direction)
    }

    companion object
}
