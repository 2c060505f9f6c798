/*
 * Creates a b_2 from the parent's context on the first seslOnDispatchDraw call. On each later call
 * that has a canvas, it copies the canvas clip bounds into the b_2's h and then passes it the
 * canvas.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.widget

import android.content.Context
import android.graphics.Canvas

import androidx.recyclerview.widget.RecyclerView

import i.b_2

import i2.c1_2
import i2.q1_2

class RoundedCornerItemDecoration : c1_2() {
    private var listRoundedCorner: b_2? = null

    private fun initListRoundedCorner(context: Context) {
        listRoundedCorner = b_2(context, false)
        listRoundedCorner!!.d(3)
    }

    override fun seslOnDispatchDraw(c: Canvas?, parent: RecyclerView, state: q1_2?) {
        if (listRoundedCorner == null) {
            initListRoundedCorner(parent.context)
        }
        // A null canvas skips drawing, but the b_2 has already been created.
        if (c != null) {
            c.getClipBounds(listRoundedCorner!!.h)
            listRoundedCorner!!.b(c)
        }
    }

}
