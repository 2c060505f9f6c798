/*
 * Checked text view that, when constructed, passes itself and its context to FontScaleImpl's
 * setMaxFontScale; init runs after the superclass constructor, so XML attributes are already
 * applied.
 */
package com.samsung.knox.securefolder.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckedTextView
import com.samsung.knox.securefolder.common.util.ui.FontScaleImpl

open class MaxLargeSizeCheckedTextView(context: Context, attrs: AttributeSet?) :
    AppCompatCheckedTextView(context, attrs, 0) {
        init {
            FontScaleImpl().setMaxFontScale(context, this)
        }
    }
