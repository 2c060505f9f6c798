/*
 * Exposes boolean and string floating-feature lookups by tag, plus one fixed native-AI flag.
 */
package com.samsung.knox.common.wrapper.samsung

interface FloatingFeatureWrapper {
    fun getBoolean(tag: String): Boolean
    fun getString(tag: String): String
    fun isDisableNativeAi(): Boolean
}
