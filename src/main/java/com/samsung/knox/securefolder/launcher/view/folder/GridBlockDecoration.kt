/*
 * Paints the mouse-drag selection rectangle on top of the list's children, first as a filled area
 * and then as an outline, in two colors taken from resources. FolderRecyclerView feeds it new
 * bounds through updateRect on each move and empties it on release. It draws whatever rectangle it
 * last received.
 */
package com.samsung.knox.securefolder.launcher.view.folder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.securefolder.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GridBlockDecoration : RecyclerView.ItemDecoration(), KoinComponent {
    val solidPaint = Paint()
    val strokePaint = Paint()
    /**
     * Its own copy: Rect.set copies the values, so later changes to the caller's Rect do not
     * affect it.
     */
    val rect = Rect()

    init {
        solidPaint.color = inject<Context>().value.resources.getColor(R.color.grid_block_decoration_solid, null)
        solidPaint.isAntiAlias = true
        solidPaint.style = Paint.Style.FILL

        strokePaint.color = inject<Context>().value.resources.getColor(R.color.grid_block_decoration_stroke, null)
        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE
        // The outline is one pixel wide.
        strokePaint.strokeWidth = 1f
    }

    fun updateRect(rect: Rect) {
        this.rect.set(rect)
    }

    /**
     * onDrawOver runs after the children are drawn, so the rectangle covers the app icons.
     */
    override fun onDrawOver(canvas: Canvas, recyclerView: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, recyclerView, state)
        canvas.drawRect(rect.left.toFloat(), rect.top.toFloat(),
                rect.right.toFloat(), rect.bottom.toFloat(), solidPaint)
        // The outline is drawn after the fill so it stays visible on top of it.
        canvas.drawRect(rect.left.toFloat(), rect.top.toFloat(),
                rect.right.toFloat(), rect.bottom.toFloat(), strokePaint)
    }
}
