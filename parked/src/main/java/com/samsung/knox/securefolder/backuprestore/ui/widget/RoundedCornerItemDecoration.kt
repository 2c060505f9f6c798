/*
 * Paints rounded corners over a RecyclerView on every dispatch draw, using one corner drawer that
 * is built from the list's own context on the first draw and reused afterwards.
 */
package com.samsung.knox.securefolder.backuprestore.ui.widget

import android.content.Context
import android.graphics.Canvas
import androidx.appcompat.util.SeslRoundedCorner
import androidx.recyclerview.widget.RecyclerView

class RoundedCornerItemDecoration : RecyclerView.ItemDecoration() {

    private var listRoundedCorner: SeslRoundedCorner? = null

    override fun seslOnDispatchDraw(c: Canvas?, parent: RecyclerView, state: RecyclerView.State?) {
        // The superclass draws first, so the corners are painted on top of whatever it drew.
        super.seslOnDispatchDraw(c, parent, state)
        // Created once, on the first draw, because the Context comes from the parent RecyclerView
        // passed in here.
        if (listRoundedCorner == null) initListRoundedCorner(parent.context)
        // A null canvas skips corner drawing for that pass.
        c?.let { listRoundedCorner?.drawRoundedCorner(it) }
    }

    private fun initListRoundedCorner(context: Context) {
        listRoundedCorner = SeslRoundedCorner(context).apply {
            setRoundedCorners(3)
        }
    }
}
