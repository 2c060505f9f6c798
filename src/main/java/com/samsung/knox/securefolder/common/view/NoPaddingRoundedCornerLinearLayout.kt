package com.samsung.knox.securefolder.common.view

import android.content.Context
import android.util.AttributeSet

/**
 * The base dispatchDraw reads this override, so the bounds span the full width until drawPadding
 * is set.
 */
class NoPaddingRoundedCornerLinearLayout : RoundedCornerLinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // Own padding value, zero unless set, used instead of the parent's default margin
    override var drawPadding: Int = 0
}
