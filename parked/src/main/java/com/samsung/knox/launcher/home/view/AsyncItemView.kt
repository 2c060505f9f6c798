/*
 * Builds the root view for one launcher item by inflating item_view asynchronously through the
 * base class, and sizes it to full width and to a height computed from dimension resources. Focus
 * is turned off so the view itself is never a focus target.
 */
package com.samsung.knox.launcher.home.view

import android.content.Context
import android.view.ViewGroup
import com.samsung.knox.common.view.AsyncInflateView
import com.samsung.knox.launcher.R

class AsyncItemView(context: Context) : AsyncInflateView(context) {
    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight)
        isFocusable = false
    }

    override val layoutResourceId: Int = R.layout.item_view

    /**
     * Recomputed on every read from resources: item_height plus the icon and label top margins.
     * For example, 80dp, 8px and 4px at density 1 give 92. item_height is truncated to an Int
     * before the margins are added.
     */
    private val layoutHeight: Int
        get() {
            val itemHeight = context.resources.run {
                getDimension(R.dimen.item_height)
            }

            val iconMarginTop = context.resources.run {
                getDimensionPixelSize(R.dimen.icon_margin_top)
            }

            val labelMarginTop = context.resources.run {
                getDimensionPixelSize(R.dimen.app_label_margin_top)
            }
            return itemHeight.toInt() + iconMarginTop + labelMarginTop
        }
}
