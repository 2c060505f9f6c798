/*
 * Draws a dot drawable at each interior corner where grid cells meet, before the items themselves
 * are drawn. Gaps and paddings are fixed at construction as fractions of the window size. Each
 * fraction is looked up by a key made of a string resource followed by the column count and then
 * the row count. Cell size comes from the first child, which assumes all cells are equal.
 */
package com.samsung.knox.launcher.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect

import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.util.LauncherUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GridDotDecoration(private val numOfColumn: Int, private val numOfRow: Int) : RecyclerView.ItemDecoration(), KoinComponent {
    private val launcherUtil: LauncherUtil by inject()
    val context: Context by inject()
    private val screenWidth = launcherUtil.getWindowWidth()
    private val screenHeight = launcherUtil.getWindowHeight()
    /**
     * The "horizontal" margin is scaled by window height, so it is the gap between rows;
     * widthOfVerticalMargin is the gap between columns.
     */
    private val heightOfHorizontalMargin = (launcherUtil
        .getConvertedResourceValue(
            context.resources.getString(R.string.app_margin_horizontal) + numOfColumn + numOfRow,
        ) * screenHeight
            ).toInt()
    private val widthOfVerticalMargin = (launcherUtil
        .getConvertedResourceValue(
            context.resources.getString(R.string.app_margin_vertical) + numOfColumn + numOfRow,
        ) * screenWidth
        ).toInt()
    private val drawable = context.resources.getDrawable(R.drawable.ic_homescreen_edit_grid_dot, null)
    private val recyclerViewPaddingLeft = (launcherUtil
        .getConvertedResourceValue(
            context.resources.getString(R.string.recycler_padding_left) + numOfColumn + numOfRow,
        ) * screenWidth
            ).toInt()
    private val recyclerViewPaddingTop = (launcherUtil
        .getConvertedResourceValue(
            context.resources.getString(R.string.recycler_padding_top) + numOfColumn + numOfRow,
        ) * screenHeight
            ).toInt()

    /**
     * This method is invoked before drawing the items in this RecyclerView.
     * Any item Decorations are allowed to draw onto the Canvas.
     * Here the grid dots are drawn between the items of this layout.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // If there are no children, nothing is drawn.
        parent.getChildAt(0)?.let { view ->
            for (row in 1 until numOfRow) {
                for (col in 1 until numOfColumn) {
                    // This centres the dot in the gap after column col−1. With width 100, gap 20,
                    // drawable 10 and padding 30, left is 120 − 10 − 5 + 30 = 135, so the dot
                    // spans 135 to 145 around the gap centre 140.
                    val left = (view.width + widthOfVerticalMargin) * col -
                        widthOfVerticalMargin / 2 - drawable.intrinsicWidth / 2 + recyclerViewPaddingLeft
                    val top = (view.height + heightOfHorizontalMargin) * row -
                        heightOfHorizontalMargin / 2 - drawable.intrinsicHeight / 2 + recyclerViewPaddingTop
                    val bounds = Rect(
                        left,
                        top,
                        left + drawable.intrinsicWidth,
                        top + drawable.intrinsicHeight,
                    )
                    // One drawable is reused, so its bounds must be reset before each draw.
                    drawable.bounds = bounds
                    drawable.draw(c)
                }
            }
        }
    }
}
