/*
 * GridView that, after setExpanded(true), measures itself tall enough for all its rows rather than
 * the height its parent offers.
 */
package com.samsung.knox.securefolder.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridView

class ExpandedGridView : GridView {

    private var expanded: Boolean = false

    private val isExpanded: Boolean
        get() = expanded

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr)



    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (this.isExpanded) {
            // MAX_VALUE shr 7 is 16777215, which fits in the spec's size bits; AT_MOST lets the
            // grid take only the height its rows need.
            val expandSpec =
                View.MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE shr 7,
                    View.MeasureSpec.AT_MOST
                )
            super.onMeasure(widthMeasureSpec, expandSpec)
            val lp = layoutParams
            // Copies that height into the layout params so later layouts keep it.
            lp.height = measuredHeight
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }
}
