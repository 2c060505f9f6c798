/*
 * Limits how far the system font scale enlarges a TextView's text.
 */
package com.samsung.knox.common.util.ui

import android.content.Context
import android.util.TypedValue
import android.widget.TextView

class FontScaleImpl : FontScale {
    companion object {
        private const val DEFAULT_MAX_SCALE_LIMITATION = 1.3f
    }

    override fun setMaxFontScale(context: Context, textView: TextView) {
        val curFontScale = context.resources.configuration.fontScale
        val maxScaleRate = curFontScale.coerceAtMost(DEFAULT_MAX_SCALE_LIMITATION)
        textView.apply {
            // Divides out the current scale and reapplies the capped one. For example, 30 px at
            // fontScale 1.5 becomes 30 / 1.5 * 1.3 = 26 px, while at 1.3 or below the size is
            // unchanged.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.div(curFontScale).times(maxScaleRate))
        }
    }
}
