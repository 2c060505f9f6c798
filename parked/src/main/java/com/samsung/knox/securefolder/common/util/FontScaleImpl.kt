/*
 * Scales text sizes by the configured font scale, capped at MAX_FONT_SCALE (1.3). Unscaled sizes
 * are multiplied by the capped scale. Already-scaled sizes are divided by the raw scale and then
 * multiplied by the capped one. getScaledTextSizeUseSameDefaultFontScale is the one method that
 * uses the raw scale without the cap.
 */
package com.samsung.knox.securefolder.common.util

import android.content.Context
import android.widget.TextView
import kotlin.math.min

class FontScaleImpl : FontScale {

    override fun getFontScale(context: Context): Float {
        return min(context.resources.configuration.fontScale, MAX_FONT_SCALE)
    }

    override fun getScaledTextSize(context: Context, textSize: Int): Int {
        return (textSize * min(context.resources.configuration.fontScale, MAX_FONT_SCALE)).toInt()
    }

    override fun applyMaxFont(context: Context, textSize: Float): Int {
        val fontScale = context.resources.configuration.fontScale
        // Undoes the raw scale, then reapplies the capped one. For example, 30 with fontScale 1.5
        // gives 30 / 1.5 * 1.3 = 26.
        return (textSize / fontScale * min(fontScale, MAX_FONT_SCALE)).toInt()
    }

    override fun getScaledTextSizeUseSameDefaultFontScale(context: Context, textSize: Int): Int {
        return (textSize * context.resources.configuration.fontScale).toInt()
    }

    override fun setMaxFontScale(context: Context, textView: TextView) {
        val fontScale: Float = context.resources.configuration.fontScale
        val fontScale1 = min(fontScale, MAX_FONT_SCALE)
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel value returned by
        // getTextSize.
        textView.setTextSize(0, textView.getTextSize() / fontScale * fontScale1)
    }

    companion object {
        const val MAX_FONT_SCALE = 1.3f
    }
}
