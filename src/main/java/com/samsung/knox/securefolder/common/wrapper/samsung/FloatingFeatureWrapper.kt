package com.samsung.knox.securefolder.common.wrapper.samsung

/**
 * Tag lookups go to SemFloatingFeature; isDisableNativeAi reads one fixed boolean tag.
 */
interface FloatingFeatureWrapper {
    fun getBoolean(tag: String): Boolean

    fun getString(tag: String): String

    fun isDisableNativeAi(): Boolean

    /**
     * Whether haptic feedback comes from a DC motor.
     */
    fun isUsingDCMotorForHaptic(): Boolean
}
