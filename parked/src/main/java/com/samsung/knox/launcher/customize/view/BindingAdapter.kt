/*
 * Data-binding adapters for icon items: they size text with a capped font scale, show either an
 * image icon or a letter icon depending on whether a position is IconList.LAST_ICON_POSITION, and
 * set icon and background drawables by index from IconList.
 */
package com.samsung.knox.launcher.customize.view

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.samsung.knox.common.customize.constants.IconList
import kotlin.math.min

private fun isLast(position: Int) = position == IconList.LAST_ICON_POSITION

@BindingAdapter("app:setFontScaleTextSize")
fun TextView.setFontScaleTextSize(textSize: Float) {
    setFontScaleTextSizeInternal(textSize)
}

// Caps the effective font scale at 1.3 for the given pixel size
private fun TextView.setFontScaleTextSizeInternal(textSize: Float) {
    val scale = resources.configuration.fontScale
    // Example: with fontScale 2.0 and textSize 40, the size becomes 40 / 2.0 * 1.3 = 26 px; with
    // fontScale 1.0 it stays at 40.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / scale * min(scale, 1.3f))
}

@BindingAdapter("app:setImageIconVisibility")
fun View.setImageIconVisibility(position: Int) {
    bringToFront()
    // Mirrors setLetterIconVisibility, so exactly one of the image and letter views is visible for
    // any position.
    visibility = if (isLast(position)) View.GONE else View.VISIBLE
}

@BindingAdapter("app:setLetterIconVisibility")
fun View.setLetterIconVisibility(position: Int) {
    bringToFront()
    visibility = if (isLast(position)) View.VISIBLE else View.GONE
}

@BindingAdapter("app:setLetterIconText")
fun TextView.setLetterIconText(appName : String) {
    // Shows only the first character, and an empty name yields empty text.
    text = appName.take(1)
}

@BindingAdapter("app:setIconResource")
fun ImageView.setIconResource(index: Int) {
    // The index must be within iconList, otherwise the lookup throws IndexOutOfBoundsException;
    // setBgResource has the same rule for bgList.
    setImageResource(IconList.iconList[index])
}

@BindingAdapter("app:setBgResource")
fun ImageView.setBgResource(index: Int) {
    setImageResource(IconList.bgList[index])
}
