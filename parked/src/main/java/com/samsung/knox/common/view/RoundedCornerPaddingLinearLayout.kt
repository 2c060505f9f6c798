/*
 * A rounded-corner linear layout whose draw padding starts at the LayoutHelper contents padding
 * and can be reassigned later.
 */
package com.samsung.knox.common.view

import A8.a_2

import F6.y_2

import F8.c_2

import android.content.Context
import android.util.AttributeSet

import com.samsung.knox.common.helper.LayoutHelper

class RoundedCornerPaddingLinearLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet
) : RoundedCornerLinearLayout(context, attrs), a_2 {

    private val layoutHelper: LayoutHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(y_2.a.b(LayoutHelper::class.java), null, null) as LayoutHelper
    }

    /**
     * Evaluated during construction, which forces the lazy layoutHelper to resolve right away.
     */
    override var drawPadding: Int = layoutHelper.contentsPadding

    /**
     * Returns the current drawPadding, so a later assignment changes the padding reported.
     */
    override fun getHorizontalPadding(): Int = drawPadding

    override fun getKoin(): z8.a_2 = c_2.G()

}
