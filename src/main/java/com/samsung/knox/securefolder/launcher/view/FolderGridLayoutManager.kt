/*
 * Grid layout manager for a folder's app grid that takes over horizontal focus moves at row edges.
 * The grid size is read once from SamsungLauncherUtil, at construction, as columns times rows, and
 * each focus search scans that many adapter positions for the focused view. Moving left from a
 * row's first cell or right from a row's last cell jumps to the neighbouring position, so focus
 * wraps between rows. At either end of the grid the OnInterceptFocusSearchListener is told
 * instead, and other moves fall through to GridLayoutManager.
 */
package com.samsung.knox.securefolder.launcher.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.samsung.knox.securefolder.launcher.util.SamsungLauncherUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/* This class is made in order to intercept focus search on last column of each row and last row's last column */
class FolderGridLayoutManager(
    context: Context,
    spanCount: Int,
    private val onInterceptFocusSearchListener: OnInterceptFocusSearchListener
) : GridLayoutManager(context, spanCount), KoinComponent {
    /**
     * Koin resolves this lazily, but the two fields below read it during construction, so a
     * SamsungLauncherUtil binding must exist before this manager is created.
     */
    private val samsungLauncherUtil: SamsungLauncherUtil by inject()

    /**
     * Index 0 of the current grid is used as the column count and index 1 as the row count; both
     * stay fixed for the life of this manager.
     */
    private val currentCol = samsungLauncherUtil.getCurrentGrid()[0]
    private val currentRow = samsungLauncherUtil.getCurrentGrid()[1]

    override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
        // This is the number of positions checked: a 4 by 5 grid gives 20, positions 0 to 19. A
        // zero in either dimension skips the scan.
        val count = currentCol * currentRow
        /* search for component this position is at first or last column*/
        if (count > 0) {
            for (i in 0 until count) {
                // Positions that are not laid out give null and so never match the focused view.
                if ((findViewByPosition(i) == focused)) {
                    // With spanCount 4, position 4 pressed left returns position 3, the end of the
                    // row above. Position 0 has no predecessor and goes to the listener.
                    if((i % spanCount == 0) && (direction == DIRECTION_LEFT)){
                        if(i != 0){
                            return findViewByPosition(i-1)
                        }
                        // After notifying, the scan keeps going, and the method ends in the
                        // default search unless a later check returns.
                        onInterceptFocusSearchListener.searchNextFocus(focused, direction)
                    }
                    if((i % spanCount == (spanCount - 1)) && (direction == DIRECTION_RIGHT)) {
                        // Position 3 pressed right returns position 4, the start of the next row.
                        // The last grid position, 19 in a 4 by 5 grid, goes to the listener.
                        if (i != (currentCol * currentRow - 1)) {
                            return findViewByPosition(i + 1)
                        }
                        onInterceptFocusSearchListener.searchNextFocus(focused, direction)
                    }
                    // Returning the focused view itself keeps focus in place when moving right
                    // from the last attached child.
                    if((i == (childCount - 1)) && (direction == DIRECTION_RIGHT)) {
                        return focused
                    }
                }
            }
        }

        return super.onInterceptFocusSearch(focused, direction)
    }

    companion object {
        /**
         * These are compared with the direction argument passed to onInterceptFocusSearch.
         */
        const val DIRECTION_LEFT: Int = 17
        const val DIRECTION_RIGHT: Int = 66
    }
}
