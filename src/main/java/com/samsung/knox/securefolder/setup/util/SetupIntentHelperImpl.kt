/*
 * Builds setup intents from a fresh Intent obtained from Koin. It sets either a target class or an
 * action, then attaches the extras the receiving screen reads.
 */
package com.samsung.knox.securefolder.setup.util

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SetupIntentHelperImpl : SetupIntentHelper, KoinComponent {
    override fun createBiometricTypeIntent(previousStage: String, biometricType: Int): Intent {
        val registrationIntent = get<Intent>()
        // 1: fingerprint, 16: iris
        when (biometricType) {
            1 -> {
                registrationIntent.setClassName(
                    "com.android.settings",
                    "com.samsung.android.settings.biometrics.fingerprint.FingerprintLockSettings"
                )
                // The cast selects the ByteArray overload of putExtra, storing a null token under
                // hw_auth_token.
                registrationIntent.putExtra("hw_auth_token", null as ByteArray?)
            }
            16 -> registrationIntent.action = "com.samsung.settings.REGISTER_IRIS"
        }
        return registrationIntent.apply {
            putExtra("previousStage", previousStage)
            putExtra("isFromKnoxSetupWizard", true)
            putExtra("displayKnoxName", get<Context>().getString(R.string.securefolder_title))
        }
    }

    override fun createLockTypeDeciderIntent(
        lockType: Int,
        activeFingerprint: Boolean,
        activeIris: Boolean
    ): Intent {
        // Targets this app's LockTypeDeciderActivity by explicit class name, and lockType travels
        // as called_pass_type.
        return get<Intent>().apply {
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.setup.view.LockTypeDeciderActivity"
            )
            putExtra("activeFingerprint", activeFingerprint)
            putExtra("activeIris", activeIris)
            putExtra("called_pass_type", lockType)
        }
    }
}
