/*
 * Splits edge padding and item spacing across grid columns so that each column's left plus right
 * offset totals the same amount.
 */
package com.samsung.knox.launcher.home.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridItemDecoration(private val padding: Int, private val itemSpacing: Int) :RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Throws unless the layout manager is a GridLayoutManager.
        val spanCount = (parent.layoutManager as GridLayoutManager).spanCount
        // Example: padding 30, spacing 12 and three columns give offsets (30,-2), (14,14) and
        // (-2,30), each summing to 28.
        val position = parent.getChildAdapterPosition(view) % spanCount
        val indexPadding = padding*2/spanCount
        if(position == 0) {
            outRect.left = padding
            outRect.right = -(padding-indexPadding)
        } else {
            outRect.left = padding - indexPadding*position
            outRect.right = indexPadding*(position+1) - padding
        }
        outRect.left += position*itemSpacing/spanCount
        outRect.right += itemSpacing - itemSpacing*(position+1)/spanCount
    }
}
