/*
 * Data binding adapters for the icon customization items, all driven by the item's position.
 * Position 20 shows the letter icon and hides the image icon, and every other position does the
 * reverse. Background and default icon images come from the IconList arrays at the same index.
 */
package com.samsung.knox.securefolder.launcher.customize.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.samsung.knox.securefolder.common.constant.IconList

/**
 *  bind image icon visibility
 */
@BindingAdapter("imageIconVisibility")
fun setImageIconVisibility(view: View, position: Int) {
    // Moves the view to the top of its parent's child order before its visibility is set.
    view.bringToFront()
    view.visibility = if (isLast(position)) View.GONE else View.VISIBLE
}

/**
 *  bind letter icon visibility
 */
@BindingAdapter("letterIconVisibility")
fun setLetterIconVisibility(view: View, position: Int) {
    view.bringToFront()
    view.visibility = if (isLast(position)) View.VISIBLE else View.GONE
}

private fun isLast(position: Int): Boolean {
    return position == 20
}

/**
 *  bind icon background
 */
@BindingAdapter("iconBackground")
fun setBgResource(view: ImageView, position: Int) {
    // The position must be a valid index into IconList.bgList, or the lookup throws.
    view.setImageResource(IconList.bgList[position])
}

/**
 *  bind default icon
 */
@BindingAdapter("defaultIcon")
fun setIconResource(view: ImageView, position: Int) {
    view.setImageResource(IconList.iconList[position])
}

/**
 *  bind letter icon text
 */
@BindingAdapter("letterIcon")
fun setLetterIconText(view: TextView, editAppName: String) {
    // Shows only the first character; an empty name makes substring(0, 1) throw.
    view.text = editAppName.substring(0, 1)
}
