/*
 * Declares conversion from dp to whole pixels and lookup of float resource values.
 */
package com.samsung.knox.securefolder.common.wrapper.android

interface TypedValueWrapper {
    fun dpToPixel(dp: Float): Int
    fun getValue(id: Int): Float
}
