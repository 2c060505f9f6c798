// Stand-in for the device vendor framework's members on LockPatternUtils (biometric supplement states and the
// management lock of the visible pattern), as functions the call sites import. Called members only.
package com.samsung.android.widget

import com.android.internal.widget.LockPatternUtils
import com.samsung.android.securefolder.fwwrapper.LockPatternUtilsWrapper

/** The states live with the stand-in device's lock credentials (LockPatternUtilsWrapper), which need no context. */
fun LockPatternUtils.getBiometricState(biometricType: Int, userId: Int): Int =
    LockPatternUtilsWrapper.getBiometricState(null, biometricType, userId)

fun LockPatternUtils.setBiometricState(biometricType: Int, state: Int, userId: Int) {
    LockPatternUtilsWrapper.setBiometricState(null, biometricType, state, userId)
}

fun LockPatternUtils.isVisiblePatternDisabledByMDM(): Boolean =
    LockPatternUtilsWrapper.isVisiblePatternDisabledByMDM(null)
