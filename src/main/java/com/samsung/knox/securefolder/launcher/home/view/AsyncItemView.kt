/*
 * Supplies the item_view layout to its AsyncInflateView parent and sets itself up as a full-width,
 * non-focusable RecyclerView row whose height is fixed when it is built.
 */
package com.samsung.knox.securefolder.launcher.home.view

import android.content.Context
import android.view.ViewGroup
import com.samsung.knox.securefolder.common.view.AsyncInflateView
import com.samsung.knox.securefolder.launcher.R
import androidx.recyclerview.widget.RecyclerView

class AsyncItemView(context: Context) : AsyncInflateView(context) {

    override val layoutResourceId: Int = R.layout.item_view

    init {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getLayoutHeight())
        isFocusable = false
    }

    /**
     * Row height is the item height plus the icon and label top margins; the item height is a
     * truncated float, while the margins come as whole pixels.
     */
    private fun getLayoutHeight(): Int {
        return context.resources.getDimension(R.dimen.item_height).toInt() +
                context.resources.getDimensionPixelSize(R.dimen.icon_margin_top) +
                context.resources.getDimensionPixelSize(R.dimen.app_label_margin_top)
    }

}
