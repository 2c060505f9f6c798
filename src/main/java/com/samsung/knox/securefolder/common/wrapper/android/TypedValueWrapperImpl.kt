/*
 * Converts dp to pixels with the injected Resources' display metrics, and reads float resource
 * values by id.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.content.res.Resources
import android.util.TypedValue

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class TypedValueWrapperImpl : TypedValueWrapper, KoinComponent {
    private val resources: Resources by inject()

    /**
     * applyDimension scales dp by the display density and toInt truncates, e.g. 10.5 dp at density
     * 2.625 gives 27.5625, returned as 27.
     */
    override fun dpToPixel(dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        ).toInt()
    }

    override fun getValue(id: Int): Float {
        val typedValue = TypedValue()
        // Passing true resolves references to their final value; the value's data is then read
        // back as a float.
        resources.getValue(id, typedValue, true)
        return typedValue.float
    }
}
