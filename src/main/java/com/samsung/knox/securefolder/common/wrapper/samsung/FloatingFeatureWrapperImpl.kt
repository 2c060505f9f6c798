/*
 * Reads device feature flags from SemFloatingFeature and combines one flag with a Vibrator query
 * to detect DC-motor haptics. Each call fetches the SemFloatingFeature instance again rather than
 * caching it. The haptic check uses short-circuit evaluation, so the Vibrator service is looked up
 * only when the flag is true; if the system returns no Vibrator, the safe call yields null, which
 * is not 1, so the result is false.
 */
package com.samsung.knox.securefolder.common.wrapper.samsung

import android.content.Context
import android.os.Vibrator
import android.os.semGetSupportedVibrationType
import com.samsung.android.feature.SemFloatingFeature
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class FloatingFeatureWrapperImpl : FloatingFeatureWrapper, KoinComponent {
    override fun getBoolean(tag: String): Boolean = SemFloatingFeature.getInstance().getBoolean(tag)

    override fun getString(tag: String): String = SemFloatingFeature.getInstance().getString(tag)

    /**
     * Native AI is reported as disabled only when this floating feature flag is set.
     */
    override fun isDisableNativeAi(): Boolean =
        getBoolean("SEC_FLOATING_FEATURE_COMMON_DISABLE_NATIVE_AI")

    /**
     * The flag is read first; vibration type 1 is a DC motor.
     */
    override fun isUsingDCMotorForHaptic(): Boolean =
        getBoolean("SEC_FLOATING_FEATURE_AUDIO_SUPPORT_DC_MOTOR_HAPTIC_FEEDBACK") &&
            get<Context>().getSystemService(Vibrator::class.java)?.semGetSupportedVibrationType() == 1
}
