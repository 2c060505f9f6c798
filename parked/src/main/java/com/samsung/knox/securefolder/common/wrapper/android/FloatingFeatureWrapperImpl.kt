/*
 * Reads device feature flags by tag through SemFloatingFeature, looked up again on every call; the
 * two mode checks are built on getBoolean, which gives false when no instance exists.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.os.Vibrator
import com.samsung.android.feature.SemFloatingFeature
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class FloatingFeatureWrapperImpl : FloatingFeatureWrapper, KoinComponent {
    override fun getString(tag: String, defaultValue: String): String? {
        // The return inside apply leaves the method, so defaultValue comes back only when
        // getInstance() yields null.
        SemFloatingFeature.getInstance()?.apply {
            return getString(tag, defaultValue)
        } ?: return defaultValue
    }

    override fun getString(tag: String): String? {
        return SemFloatingFeature.getInstance()?.getString(tag)
    }

    override fun getBoolean(tag: String): Boolean {
        SemFloatingFeature.getInstance()?.apply {
            return getBoolean(tag)
        } ?: return false
    }

    override fun isSupportConventionalMode(): Boolean {
        return getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_CONVENTIONAL_MODE")
    }

    override fun isUsingDCMotorForHaptic(): Boolean {
        // Vibration type 1 denotes a DC motor
        return getBoolean("SEC_FLOATING_FEATURE_AUDIO_SUPPORT_DC_MOTOR_HAPTIC_FEEDBACK")
                && (get<Vibrator>().semGetSupportedVibrationType()
                == 1
                || false)
    }
}
