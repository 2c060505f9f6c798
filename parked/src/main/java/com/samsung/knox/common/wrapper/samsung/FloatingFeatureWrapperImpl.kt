/*
 * Reads floating-feature tags through the SemFloatingFeature singleton on every call, with no
 * caching.
 */
package com.samsung.knox.common.wrapper.samsung

import com.samsung.android.feature.SemFloatingFeature

import org.koin.core.component.KoinComponent

class FloatingFeatureWrapperImpl : FloatingFeatureWrapper, KoinComponent {
    override fun getBoolean(tag: String) = SemFloatingFeature.getInstance().getBoolean(tag)
    override fun getString(tag: String): String = SemFloatingFeature.getInstance().getString(tag)
    /**
     * Reuses getBoolean with one fixed tag, so it follows the same lookup path.
     */
    override fun isDisableNativeAi() = getBoolean("SEC_FLOATING_FEATURE_COMMON_DISABLE_NATIVE_AI")
}
