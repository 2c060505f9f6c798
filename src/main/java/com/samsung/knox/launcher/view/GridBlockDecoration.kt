/*
 * Paints a filled rectangle with a 1-pixel outline over the RecyclerView's items, using two paint
 * colours from resources. The area starts at zero size and is changed only by updateRect. A new
 * area shows on the RecyclerView's next draw, because nothing here requests a redraw.
 */
package com.samsung.knox.launcher.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.launcher.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class GridBlockDecoration : RecyclerView.ItemDecoration(), KoinComponent {
    private val solidPaint = Paint().apply {
        color = get<Context>().resources.getColor(R.color.grid_block_decoration_solid, null)
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val strokePaint = Paint().apply {
        color = get<Context>().resources.getColor(R.color.grid_block_decoration_stroke, null)
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 1f
    }
    private val rect = Rect()

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        c.drawRect(rect.left.toFloat(), rect.top.toFloat(), rect.right.toFloat(), rect.bottom.toFloat(), solidPaint)
        c.drawRect(rect.left.toFloat(), rect.top.toFloat(), rect.right.toFloat(), rect.bottom.toFloat(), strokePaint)
    }

    fun updateRect(rect: Rect) {
        // The values are copied, so the caller may keep reusing its own Rect.
        this.rect.set(rect)
    }
}
