/*
 * Declares helpers that read the Context's configured font scale to compute, cap or apply text
 * sizes, either as return values or directly on a TextView.
 */
package com.samsung.knox.securefolder.common.util

import android.content.Context
import android.widget.TextView

interface FontScale {
    fun getFontScale(context: Context): Float
    fun getScaledTextSize(context: Context, textSize: Int): Int
    fun applyMaxFont(context: Context, textSize: Float): Int
    fun getScaledTextSizeUseSameDefaultFontScale(context: Context, textSize: Int): Int
    fun setMaxFontScale(context: Context, textView: TextView)
}
