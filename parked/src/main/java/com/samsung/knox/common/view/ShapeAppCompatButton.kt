/*
 * Button subclass of r_2 that, in its constructor, turns on the button shape setting and passes
 * itself to FontScaleImpl.setMaxFontScale.
 */
package com.samsung.knox.common.view

import android.content.Context
import android.util.AttributeSet
import com.samsung.knox.common.util.ui.FontScaleImpl
import p.r_2

class ShapeAppCompatButton(context: Context, attrs: AttributeSet?) : r_2(context, attrs)
{
    init {
        semSetButtonShapeEnabled(true)
        FontScaleImpl().setMaxFontScale(context, this)
    }
}
