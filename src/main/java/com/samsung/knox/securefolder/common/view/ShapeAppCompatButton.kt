/*
 * A button created from layout attributes with button shapes enabled and its font scale capped.
 */
package com.samsung.knox.securefolder.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.samsung.android.widget.semSetButtonShapeEnabled
import com.samsung.knox.securefolder.common.util.ui.FontScaleImpl

class ShapeAppCompatButton : AppCompatButton {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.semSetButtonShapeEnabled(true)

        // A new FontScaleImpl is created for each button built.
        FontScaleImpl().setMaxFontScale(context, this);
    }
}
