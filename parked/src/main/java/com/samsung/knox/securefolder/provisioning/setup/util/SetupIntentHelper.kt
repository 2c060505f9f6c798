/*
 * Declares the builders for setup intents: one opens the lock-type decision step, and one opens
 * biometric registration chosen by type.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

import android.content.Intent

interface SetupIntentHelper {
    fun createLockTypeDeciderIntent(
        lockType: Int,
        activeFingerprint: Boolean,
        activeIris: Boolean
    ): Intent

    fun createBiometricTypeIntent(previousStage: String, biometricType: Int): Intent
}
