/*
 * Builds setup intents on Intent instances obtained from Koin and fills in the target and extras.
 * The lock-type intent targets LockTypeDeciderActivity and carries the lock type and both
 * biometric flags. The biometric intent chooses its target from biometricType and then adds the
 * extras shared by all types.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.provisioning.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SetupIntentHelperImpl : SetupIntentHelper, KoinComponent {

    override fun createLockTypeDeciderIntent(
        lockType: Int,
        activeFingerprint: Boolean,
        activeIris: Boolean
    ): Intent {
        return get<Intent>().apply {
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.provisioning.setup.view.LockTypeDeciderActivity"
            )
            putExtra("activeFingerprint", activeFingerprint)
            putExtra("activeIris", activeIris)
            putExtra("called_pass_type", lockType)
        }
    }

    override fun createBiometricTypeIntent(previousStage: String, biometricType: Int): Intent {
        return get<Intent>().apply {
            // Only 1 and 16 set a target. Any other value returns an intent that has the shared
            // extras but no component or action.
            when (biometricType) {
                1 -> {
                    setClassName(
                        "com.android.settings",
                        "com.samsung.android.settings.biometrics.fingerprint.FingerprintLockSettings"
                    )
                    // The token extra is put explicitly as a null byte array.
                    putExtra("hw_auth_token", null as ByteArray?)
                }

                16 -> {
                    action = "com.samsung.settings.REGISTER_IRIS"
                }
            }
            putExtra("previousStage", previousStage)
            putExtra("isFromKnoxSetupWizard", true)
            // The display name is read from the Koin-provided Context.
            putExtra("displayKnoxName", get<Context>().getString(R.string.securefolder_title))
        }
    }
}
