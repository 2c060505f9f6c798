/*
 * Data-binding adapters for the setup views. Each one is bound to the attribute named in its
 * @BindingAdapter. They forward editor actions, select all of an EditText's text, set a movement
 * method, size text with a capped font scale and set spannable text.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import android.text.Selection
import android.text.SpannableString
import android.text.method.MovementMethod
import android.util.TypedValue
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.BindingAdapter
import kotlin.math.min

@BindingAdapter("onEditorAction")
fun EditText.onEditorAction(function: (Int) -> Boolean) =
    setOnEditorActionListener { _, actionId, _ -> function(actionId) }

@BindingAdapter("android:setSelection")
fun allSelection(editText: EditText, allSelection: Boolean) {
    if (allSelection) {
        // Null text is skipped. Otherwise the selection spans from 0 to the full length.
        editText.text?.let {
            Selection.setSelection(it, 0, it.length)
        }
    }
}

@BindingAdapter("setLinkTextMovementMethod")
fun movementMethod(textView: TextView, movementMethod: MovementMethod) {
    textView.movementMethod = movementMethod
}

@BindingAdapter("setFontScaleTextSize")
fun setFontScaleTextSize(textView: TextView, size: Float) {
    textView.setFontScaleTextSizeInternal(size)
}

// Caps the effective font scale at 1.3
private fun TextView.setFontScaleTextSizeInternal(size: Float) {
    val context = resources
    val configuration = context.configuration
    val fontScale = configuration.fontScale
    val maxScale = min(fontScale, 1.3f)
    // The size is divided by the current font scale and multiplied by the capped scale. At scale
    // 1.5, 30 px becomes 30 / 1.5 * 1.3 = 26 px; at scale 1.0 it stays 30 px.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, size / fontScale * maxScale)
}

@BindingAdapter("setVisibility")
fun setVisibility(textView: TextView, spannableString: SpannableString) {
    // This adapter only assigns the spannable text and does not touch visibility.
    textView.text = spannableString
}
