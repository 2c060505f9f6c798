/*
 * Draws a dot drawable at each interior crossing between grid cells, centred in the gaps between
 * rows and columns. Cell size comes from the first child view. Margins and padding come from
 * resource lookups through FolderUtil, scaled by the window size. All of these values are computed
 * once at construction, so later changes to the window or counts are not reflected. A grid of 4
 * columns by 3 rows draws 3 × 2 = 6 dots.
 */
package com.samsung.knox.securefolder.launcher.view.folder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect

import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.launcher.util.FolderUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GridDotDecoration(private val numOfColumn: Int, private val numOfRow: Int) : RecyclerView.ItemDecoration(), KoinComponent {
    private val folderUtil: FolderUtil by inject()
    val context: Context by inject()

    /**
     * The window size is read once here and never refreshed.
     */
    val screenWidth = folderUtil.windowWidth
    val screenHeight = folderUtil.windowHeight
    /**
     * The key is the string resource's text with the column and row counts appended; for example,
     * 4 and 6 append "46". The returned factor times the window height, truncated, gives the
     * vertical gap between rows.
     */
    private val heightOfHorizontalMargin =
            (folderUtil.getSuitableResourceValue(context.resources.getString(R.string.app_margin_horizontal) + numOfColumn + numOfRow) * screenHeight).toInt()
    /**
     * Same lookup for the horizontal gap between columns, scaled by the window width.
     */
    private val widthOfVerticalMargin =
            (folderUtil.getSuitableResourceValue(context.resources.getString(R.string.app_margin_vertical) + numOfColumn + numOfRow) * screenWidth).toInt()

    private val drawable = context.resources.getDrawable(R.drawable.ic_homescreen_edit_grid_dot, null)
    /**
     * Left and top list padding, found the same way, shift every dot into the content area.
     */
    val recyclerViewPaddingLeft =
            (folderUtil.getSuitableResourceValue(context.resources.getString(R.string.recycler_padding_left) + numOfColumn + numOfRow) * screenWidth).toInt()
    val recyclerViewPaddingTop =
            (folderUtil.getSuitableResourceValue(context.resources.getString(R.string.recycler_padding_top) + numOfColumn + numOfRow) * screenHeight).toInt()

    override fun onDraw(canvas: Canvas, recyclerView: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, recyclerView, state)
        // With no children nothing is drawn. Every cell is assumed to have the first child's size.
        recyclerView.getChildAt(0)?.let {
            // Starting at 1 covers only lines between rows and columns, so a count of 1 or less
            // draws no dots on that axis.
            for (h in 1 until numOfRow) {
                for (w in 1 until numOfColumn) {
                    // Example: width 100, gap 20, dot width 10, padding 30, w=1 gives 120 − 10 − 5
                    // + 30 = 135. That centres the dot at 140, midway between the cell edge at 130
                    // and the next cell at 150.
                    val left = w * (it.width + widthOfVerticalMargin) - (widthOfVerticalMargin / 2) - (drawable.intrinsicWidth / 2) + recyclerViewPaddingLeft
                    val top = h * (it.height + heightOfHorizontalMargin) - (heightOfHorizontalMargin / 2) - (drawable.intrinsicHeight / 2) + recyclerViewPaddingTop
                    // The shared drawable gets new bounds before each draw, one Rect per dot.
                    drawable.bounds = Rect(left, top, left + drawable.intrinsicWidth, top + drawable.intrinsicHeight)
                    drawable.draw(canvas)
                }
            }
        }
    }
}
