/*
 * Declares factories for the intents that open biometric registration and the lock type decider
 * screen.
 */
package com.samsung.knox.securefolder.setup.util

import android.content.Intent

interface SetupIntentHelper {
    fun createBiometricTypeIntent(previousStage: String, biometricType: Int): Intent
    fun createLockTypeDeciderIntent(lockType: Int, activeFingerprint: Boolean, activeIris: Boolean): Intent
}
