/*
 * Data-binding adapters that push a permission list into the RecyclerView's PermissionsAdapter and
 * set text sizes whose font scaling is capped.
 */
package com.samsung.knox.securefolder.common.view

import android.util.TypedValue
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.securefolder.common.viewmodel.PermissionItem

@BindingAdapter("setPermissionItems")
fun setPermissionItems(recyclerView: RecyclerView, items: List<PermissionItem>?) {
    // A null list leaves the rows unchanged, and the cast fails unless a PermissionsAdapter is
    // already attached.
    items?.let {
        val adapter = recyclerView.adapter as PermissionsAdapter
        adapter.submitList(it)
    }
}

@BindingAdapter("setFontScaleTextSize")
fun setFontScaleTextSize(textView: TextView, size: Float) {
    setFontScaleTextSizeInternal(textView, size)
}

// Size is given in pixels; the font scale applied to it is capped at 1.3.
private fun setFontScaleTextSizeInternal(textView: TextView, size: Float) {
    val fontScale = textView.resources.configuration.fontScale
    val scale = if (fontScale > 1.3f) { 1.3f } else { fontScale }
    // Dividing by fontScale removes the system scaling and the capped scale is then applied: 26 px
    // at fontScale 2.0 becomes 26 / 2.0 * 1.3 = 16.9 px.
    val textSize = size / fontScale * scale
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
}
