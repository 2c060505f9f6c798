package com.samsung.knox.securefolder.common.view

import android.content.Context
import android.util.AttributeSet
import com.samsung.knox.securefolder.common.util.ui.FontScaleImpl
import t.q_2

class ShapeAppCompatButton : q_2 {
    /**
     * Both settings run in the constructor, so they apply from creation, with a new FontScaleImpl
     * per button.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.semSetButtonShapeEnabled(true)

        FontScaleImpl().setMaxFontScale(context, this);
    }
}
