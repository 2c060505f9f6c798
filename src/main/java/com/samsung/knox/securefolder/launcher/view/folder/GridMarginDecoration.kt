package com.samsung.knox.securefolder.launcher.view.folder

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.launcher.util.FolderUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Calculate margin including vertical and horizontal margin.
 * Calculate width and padding of recycler view.
 */
class GridMarginDecoration(

    private val numOfColumn: Int, //Number of column
    numOfRow: Int
) : RecyclerView.ItemDecoration(), KoinComponent {

    /**
     * Injected lazily, but the size and margin properties below read it during construction, so
     * FolderUtil and Context must already be registered in Koin when this decoration is created.
     */
    val folderUtil: FolderUtil by inject() // Util : query and calculate dimension value

    val context: Context by inject()

    /**
     * The window size is read only once, here. Later size changes are not reflected until a new
     * decoration is built.
     */
    val screenWidth: Int = folderUtil.windowWidth

    val screenHeight: Int = folderUtil.windowHeight


    /**
     * Calculate the height of horizontal margin.
     */
    private val heightOfHorizontalMargin = (folderUtil.getSuitableResourceValue(
        context.resources.getString(R.string.app_margin_horizontal)
                + numOfColumn + numOfRow
    ) * screenHeight).toInt()

    /**
     * Calculate the width of vertical margin.
     */
    private val widthOfVerticalMargin = (folderUtil.getSuitableResourceValue(
        context.resources.getString(R.string.app_margin_vertical)
                + numOfColumn + numOfRow
    ) * screenWidth).toInt()

    /**
     * Calculate the width of recycler view.
     */
    val recyclerViewWidth: Int = (folderUtil.getSuitableResourceValue(
        context.resources.getString(R.string.recycler_width)
                + numOfColumn + numOfRow
    ) * screenWidth).toInt()

    /**
     * Calculate the left padding of recycler view.
     */
    val recyclerViewPaddingLeft: Int = (folderUtil.getSuitableResourceValue(
        context.resources.getString(R.string.recycler_padding_left)
                + numOfColumn + numOfRow
    ) * screenWidth).toInt()

    /**
     * Calculate the right padding of recycler view.
     */
    val recyclerViewPaddingRight: Int = (folderUtil.getSuitableResourceValue(
        context.resources.getString(R.string.recycler_padding_right)
                + numOfColumn + numOfRow
    ) * screenWidth).toInt()

    /**
     * Calculate the width excluding padding.
     */
    val recyclerViewWidthInternal: Int =
        recyclerViewWidth - recyclerViewPaddingLeft - recyclerViewPaddingRight

    /**
     * Each item's width.
     */
    val itemViewWidth: Int = (folderUtil.getSuitableResourceValue(
        context.resources.getString(R.string.app_width)
                + numOfColumn + numOfRow
    ) * screenWidth).toInt()

    /**
     * The width of horizontal margin which is dependent on the number of column.
     */
    private val defaultHorizontalMargin: Int =
        (recyclerViewWidthInternal - itemViewWidth * numOfColumn) / numOfColumn


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The base call zeroes outRect, so right and bottom stay 0, and so does top for the first
        // row.
        super.getItemOffsets(outRect, view, parent, state)

        //Shift each column by its index times the difference between
        //widthOfVerticalMargin and defaultHorizontalMargin
        val position = parent.getChildAdapterPosition(view)
        // For example, with 4 columns, position 6 gives column 2 and left = 2 *
        // (widthOfVerticalMargin - defaultHorizontalMargin). numOfColumn must be non-zero here and
        // in defaultHorizontalMargin.
        val column = position % numOfColumn
        outRect.left = column * (widthOfVerticalMargin - defaultHorizontalMargin)

        // Positions 0 to numOfColumn - 1 form the first row and get no top gap. Every later row is
        // pushed down by heightOfHorizontalMargin.
        if (position >= numOfColumn) {
            //Horizontal margin
            outRect.top = heightOfHorizontalMargin
        }
    }


}
