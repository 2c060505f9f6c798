package com.samsung.knox.securefolder.common.wrapper.samsung

import com.samsung.android.feature.SemFloatingFeature
import org.koin.core.component.KoinComponent

class FloatingFeatureWrapperImpl : FloatingFeatureWrapper, KoinComponent {
    /**
     * The SemFloatingFeature singleton is looked up on each call; this wrapper caches nothing.
     */
    override fun getBoolean(tag: String): Boolean = SemFloatingFeature.getInstance().getBoolean(tag)

    override fun getString(tag: String): String = SemFloatingFeature.getInstance().getString(tag)

    override fun isDisableNativeAi(): Boolean =
        getBoolean("SEC_FLOATING_FEATURE_COMMON_DISABLE_NATIVE_AI")
}
