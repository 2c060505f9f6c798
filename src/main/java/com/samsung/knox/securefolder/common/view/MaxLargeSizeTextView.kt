/*
 * Text view that, when constructed, passes itself and its context to FontScaleImpl's
 * setMaxFontScale, after the superclass constructor has applied XML attributes.
 */
package com.samsung.knox.securefolder.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.samsung.knox.securefolder.common.util.ui.FontScaleImpl

open class MaxLargeSizeTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs, 0) {
        init {
            FontScaleImpl().setMaxFontScale(context, this)
        }
    }
