/*
 * Limits text views to at most 1.3 times the unscaled text size, whatever the system font scale.
 */
package com.samsung.knox.securefolder.common.util.ui

import android.content.Context
import android.util.TypedValue
import android.widget.TextView
import kotlin.math.min

class FontScaleImpl : FontScale {

    fun setMaxFontScale(context: Context, textView: TextView) {
        val resources = context.resources
        val configuration = resources.configuration
        val currentScale = configuration.fontScale
        val maxFontSizeMultiplier = 1.3f
        val newScale = min(currentScale, maxFontSizeMultiplier)
        textView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textView.textSize / currentScale * newScale
        )
    }

    companion object {
    }
}
