/*
 * Grid decoration for the home app list that evens out per-column insets and paints the background
 * around and below the items. getItemOffsets gives every column the same total horizontal inset
 * while keeping the outer edges at the configured padding. onDraw works out where the item area
 * ends from the row count, the first child's height, the scroll position and the offset set
 * through setBottomOffset. It then fills the side padding strips and the space below that edge
 * with the background colour, and rounds the corners of the remaining item rectangle.
 */
package com.samsung.knox.securefolder.launcher.home.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.launcher.R
import kotlin.math.max
import kotlin.math.min
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import androidx.appcompat.util.SeslRoundedCorner

class GridItemDecoration(
    context: Context,
    private val padding: Int,
    private val itemSpacing: Int
) : RecyclerView.ItemDecoration(), KoinComponent {
    /**
     * The corners are painted in the same background colour as paddingPaint, so they blend into
     * the filled strips.
     */
    private val seslRoundedCorner = SeslRoundedCorner(context).apply {
        setRoundedCorners(15)
        setRoundedCornerColor(15, context.getColor(R.color.home_activity_background_color))
    }
    private val paddingPaint: Paint = Paint()
    private val verticalPadding by lazy {
        context.resources.getDimensionPixelSize(R.dimen.listview_padding_vertical)
    }
    private var drawBackground = true
    private var bottomOffset = 0

    init {
        context.getColor(R.color.home_activity_background_color).let {
            paddingPaint.color = it
        }
    }

    /**
     * The value is read by calculateBottomPadding on the next draw; this setter does not request a
     * redraw itself.
     */
    fun setBottomOffset(bottomOffset: Int) {
        this.bottomOffset = bottomOffset
    }

    // Spreads the horizontal padding and the item spacing evenly over the columns.
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        (parent.layoutManager as GridLayoutManager).let {
            // The column comes from the adapter position, which matches the on-screen column only
            // while every item takes one span.
            val column = parent.getChildAdapterPosition(view) % it.spanCount
            // Example: padding 40 and spanCount 4 give 20; column 0 gets left 40 and right -20,
            // and column 3 gets left -20 and right 40, so every column's sum is 20.
            val theoreticalPadding = padding * 2 / it.spanCount
            if (column == 0) {
                outRect.left = padding
                outRect.right = -(padding - theoreticalPadding)
            } else {
                outRect.left = padding - theoreticalPadding * column
                outRect.right = theoreticalPadding * (column + 1) - padding
            }
            // With itemSpacing 12 and 4 spans, column 1 gains 3 on the left and 6 on the right,
            // and column 3 gains 9 and 0, keeping each column's total equal.
            outRect.left += column * itemSpacing / it.spanCount
            outRect.right += itemSpacing - (column + 1) * itemSpacing / it.spanCount
        }
    }

    // Fills the areas beside and below the items with the background colour
    // and rounds the corners of the item area.
    override fun onDraw(canvas: Canvas, recyclerView: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, recyclerView, state)
        if (drawBackground) {
            recyclerView.adapter?.also {
                val layoutManager = recyclerView.layoutManager as GridLayoutManager
                // This is a ceiling division, so 10 items in 4 spans give 3 rows.
                val rowCount = it.itemCount / layoutManager.spanCount +
                    (if (it.itemCount % layoutManager.spanCount == 0) 0 else 1)
                // Every row is assumed to be as tall as the first attached child; with no child
                // attached, nothing is painted.
                recyclerView.getChildAt(0)?.also {
                    val itemHeight = it.height
                    val contentHeight = itemHeight * rowCount
                    // The vertical list padding is counted once above and once below the rows.
                    val calculateHeight = contentHeight + verticalPadding * 2 
                    val bottom = recyclerView.calculateBottom(calculateHeight, canvas.height)

                    val rightBound = canvas.width.toFloat()
                    val bottomBound = canvas.height.toFloat()

                    canvas.drawRect(0F, 0F, recyclerView.paddingStart.toFloat(), bottomBound, paddingPaint)
                    canvas.drawRect(rightBound - recyclerView.paddingEnd, 0F, rightBound, bottomBound, paddingPaint)
                    canvas.drawRect(0F, bottom.toFloat(), rightBound, bottomBound, paddingPaint)

                    Rect(
                        recyclerView.paddingStart,
                        0,
                        canvas.width - recyclerView.paddingEnd,
                        bottom
                    ).also { clipRect ->
                        seslRoundedCorner.drawRoundedCorner(clipRect, canvas)
                    }
                }
            }
        }
    }

    /**
     * Returns the larger of the content height capped at the canvas minus the bottom padding, and
     * the content height minus the scroll offset; with content 1200, canvas 1000, offset 300 and
     * padding 50 this gives max(950, 900) = 950.
     */
    fun RecyclerView.calculateBottom(contentHeight: Int, canvasHeight: Int): Int {
        val bottomPadding = calculateBottomPadding()
        val offset = contentHeight - computeVerticalScrollOffset()
        val padding = if (bottomPadding < 0) 0 else bottomPadding
        return max(
            min(contentHeight, canvasHeight - padding),
            offset
        )
    }

    // How far the list is scrolled into the area reserved by the bottom offset.
    fun RecyclerView.calculateBottomPadding(): Int {
        val scrollOffset = computeVerticalScrollOffset()
        val scrollRange = computeVerticalScrollRange() - computeVerticalScrollExtent()
        // When the content fits without scrolling, no bottom padding is applied.
        return if (scrollRange == 0) {
            0
        } else {
            // The result is positive only once the scroll offset passes the last bottomOffset
            // pixels of the range; a range of 500, a bottomOffset of 100 and an offset of 450 give
            // 50.
            scrollOffset - (scrollRange - bottomOffset)
        }
    }

    override fun getKoin(): Koin = GlobalContext.get()
}
