/*
 * A rounded-corner frame layout whose horizontal padding comes from the shared LayoutHelper
 * contents padding, resolved through Koin.
 */
package com.samsung.knox.common.view

import A8.a_2

import F6.y_2

import F8.c_2

import android.content.Context
import android.util.AttributeSet

import com.samsung.knox.common.helper.LayoutHelper

class RoundedCornerHomeBottom @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet
) : RoundedCornerFrameLayout(context, attrs), a_2 {

    private val layoutHelper: LayoutHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(y_2.a.b(LayoutHelper::class.java), null, null) as LayoutHelper
    }

    /**
     * Reads layoutHelper on each call, so the first call resolves it lazily.
     */
    override fun getHorizontalPadding(): Int = layoutHelper.contentsPadding

    override fun getKoin(): z8.a_2 = c_2.G()
}
