/*
 * Sets item offsets so the columns and rows of a grid sit at a target spacing. All sizes are fixed
 * at construction as window-size fractions, looked up by resource keys that end in the column and
 * row counts. Every item is shifted left by its column index times the difference between the
 * target column gap and the even gap that equal-width items would leave. Every row except the
 * first gets a top gap.
 */
package com.samsung.knox.launcher.view

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.util.LauncherUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GridMarginDecoration(private val numOfColumn: Int, numOfRow: Int) : RecyclerView.ItemDecoration(), KoinComponent {
    val launcherUtil: LauncherUtil by inject()
    val context: Context by inject()
    private val screenWidth = launcherUtil.getWindowWidth()
    private val screenHeight = launcherUtil.getWindowHeight()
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
    private val recyclerViewWidth = (launcherUtil
        .getConvertedResourceValue(
            context.resources.getString(R.string.recycler_width) + numOfColumn + numOfRow,
        ) * screenWidth
        ).toInt()
    private val recyclerViewPaddingLeft = (launcherUtil
        .getConvertedResourceValue(
            context.resources.getString(R.string.recycler_padding_left) + numOfColumn + numOfRow,
        ) * screenWidth
        ).toInt()
    private val recyclerViewPaddingRight = (launcherUtil
        .getConvertedResourceValue(
            context.resources.getString(R.string.recycler_padding_right) + numOfColumn + numOfRow,
        ) * screenWidth
        ).toInt()
    private val recyclerViewWidthInternal = recyclerViewWidth - recyclerViewPaddingLeft - recyclerViewPaddingRight
    private val itemViewWidth = (launcherUtil
        .getConvertedResourceValue(
            context.resources.getString(R.string.app_width) + numOfColumn + numOfRow,
        ) * screenWidth
        ).toInt()
    /**
     * This uses integer division, and numOfColumn must be nonzero. With an inner width of 1000, an
     * item width of 200 and 4 columns, it gives (1000 − 800) / 4 = 50.
     */
    private val defaultHorizontalMargin = (recyclerViewWidthInternal - itemViewWidth * numOfColumn) / numOfColumn

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)

        // 1. left
        outRect.left = (pos % numOfColumn) * (widthOfVerticalMargin - defaultHorizontalMargin)

        // 2. top, for every row but the first
        if (pos >= numOfColumn) {
            // The first row (pos below numOfColumn) gets no top offset, so the grid starts flush
            // at the top padding.
            outRect.top = heightOfHorizontalMargin
        }
    }
}
