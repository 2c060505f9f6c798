/*
 * Defines tag-based lookups of device feature flags behind a swappable interface; the companion
 * constant holds one tag for callers to pass in.
 */
package com.samsung.knox.securefolder.common.wrapper.android

interface FloatingFeatureWrapper {
    fun getString(tag: String, defaultValue: String): String?
    fun getString(tag: String): String?
    fun getBoolean(tag: String): Boolean
    fun isSupportConventionalMode(): Boolean
    fun isUsingDCMotorForHaptic(): Boolean

    companion object {
        const val isGraphicSupport3DSurfaceTransition =
            "SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_3D_SURFACE_TRANSITION_FLAG"
    }
}
