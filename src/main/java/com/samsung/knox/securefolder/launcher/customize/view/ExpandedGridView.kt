package com.samsung.knox.securefolder.launcher.customize.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridView

/**
 * This class is a custom implementation of GridView that allows for dynamic height adjustment
 * based on its content. It can be used to display items in a grid layout in a UI.
 *
 * @param context The context to use for initializing the ExpandedGridView.
 * @param attrs The attribute set containing the configuration for the ExpandedGridView.
 */
class ExpandedGridView : GridView {

    /**
     * False by default, so the grid measures like a normal GridView until setExpanded(true).
     */
    private var isExpanded = false

    /**
     * Constructor for ExpandedGridView.
     *
     * @param context The context to use for initializing the ExpandedGridView.
     * @param attrs The attribute set containing the configuration for the ExpandedGridView.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Called to measure the view and its content to determine the measured width and height.
     *
     * @param widthMeasureSpec The width measurement specifications from the parent.
     * @param heightMeasureSpec The height measurement specifications from the parent.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Int.MAX_VALUE shr 7 is 16777215 (0x00FFFFFF). This is the largest size that still fits
        // the measured-size bits of a View, so AT_MOST lets the grid take its full content height.
        if (this.isExpanded) {
            // set the height to a very large number before measure
            // so that we won't run out of space and it will fit everything
            super.onMeasure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 7, View.MeasureSpec.AT_MOST)
            )
            // match the layout height to the measured content height
            layoutParams.height = measuredHeight
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Sets whether the grid view should be in an expanded state, allowing it to adjust
     * its height based on its content when measured.
     *
     * @param expanded True if the grid view should be expanded, false otherwise.
     */
    fun setExpanded(expanded: Boolean) {
        // No layout is requested here, so the change applies on the next measure pass.
        isExpanded = expanded
    }
}
