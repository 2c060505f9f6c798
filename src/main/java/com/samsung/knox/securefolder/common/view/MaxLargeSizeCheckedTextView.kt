package com.samsung.knox.securefolder.common.view

import android.content.Context
import android.util.AttributeSet
import com.samsung.knox.securefolder.common.util.ui.FontScaleImpl
import t.c3

open class MaxLargeSizeCheckedTextView(context: Context, attrs: AttributeSet?) :
    c3(context, attrs, 0) {
        /**
         * The font scale cap is applied once, at construction.
         */
        init {
            FontScaleImpl().setMaxFontScale(context, this)
        }
    }
