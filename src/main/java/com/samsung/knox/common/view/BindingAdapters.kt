/*
 * Data binding adapters that write bound values directly into a view's layout params, or pass them
 * to a Samsung button extension.
 */
package com.samsung.knox.common.view

import android.view.View
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import com.samsung.android.widget.semSetButtonShapeEnabled

import com.google.android.material.appbar.AppBarLayout

object BindingAdapters {

    @BindingAdapter("app:layout_widthPercent")
    @JvmStatic
    fun setLayoutWidth(view: View, width: Int) {
        // The bound int is stored unchanged as the width, so it is read as pixels or as a
        // LayoutParams constant.
        view.layoutParams.width = width
    }

    @BindingAdapter("app:layout_expandableHeight")
    @JvmStatic
    fun setExpandableAppBarHeight(layout: AppBarLayout, height: Int) {
        layout.layoutParams.height = height
    }

    /**
     * The cast requires the view's layout params to be ConstraintLayout.LayoutParams; params of
     * any other type make it throw ClassCastException.
     */
    @BindingAdapter("app:layout_constraintWidth_percent")
    @JvmStatic
    fun setContentFrameWidthPercent(view: View, percent: Float) {
        (view.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = percent
    }

    @BindingAdapter("app:semIsShapeEnabled")
    @JvmStatic
    fun setButtonShapeEnabled(button: Button, enabled: Boolean) {
        button.semSetButtonShapeEnabled(enabled)
    }
}
