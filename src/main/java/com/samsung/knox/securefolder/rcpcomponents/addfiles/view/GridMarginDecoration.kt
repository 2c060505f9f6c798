/*
 * Spaces grid items in a RecyclerView: every item gets a left margin, and items after the first
 * row also get a top margin. The margin size and the column count are read lazily from resources
 * through the injected context.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.view

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.securefolder.rcpcomponents.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GridMarginDecoration : RecyclerView.ItemDecoration(), KoinComponent {
    private val context: Context by inject()
    private val margin by lazy {
        context.resources
            .getDimension(R.dimen.category_item_margin).toInt()
    }
    private val gridColumnCount by lazy {
        context.resources.getInteger(R.integer.chooser_grid_colCount)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        //add margin to left for every view
        outRect.left = margin
        // Adapter positions below the column count form the first row; with 3 columns, positions 0
        // to 2 get no top margin and positions 3 onward do.
        if (parent.getChildAdapterPosition(view) >= gridColumnCount) {
            //add margin to top for views on rows 2,3...
            outRect.top = margin
        }
    }
}
