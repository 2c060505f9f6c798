/*
 * Lazily creates one helper object from the RecyclerView's context during the first dispatch draw
 * and keeps it. On each draw that has a canvas, it copies the canvas clip bounds into the helper
 * and passes it the canvas.
 */
package com.samsung.knox.securefolder.backupandrestore.widget

import P0.c0_2
import P0.r0

import android.content.Context
import android.graphics.Canvas

import androidx.recyclerview.widget.RecyclerView

import m.b_2

class RoundedCornerItemDecoration : c0_2() {
    private var listRoundedCorner : b_2? = null

    private fun initListRoundedCorner(context : Context) {
        listRoundedCorner = b_2(context).apply {
            d(3)
        }
    }

    override fun seslOnDispatchDraw(c: Canvas?, parent: RecyclerView, state: r0?) {
        super.seslOnDispatchDraw(c, parent, state)
        // The helper is created on the first draw and reused on every later draw.
        if (listRoundedCorner == null) {
            initListRoundedCorner(parent.context)
        }
        // A null canvas skips the drawing step, but the helper has still been created above.
        if (c != null) {
            c.getClipBounds(listRoundedCorner!!.k)
            listRoundedCorner!!.b(c)
        }
    }
}
