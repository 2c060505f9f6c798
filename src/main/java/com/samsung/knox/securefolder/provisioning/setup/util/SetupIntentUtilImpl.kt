/*
 * Builds the explicit Intent for the Settings fingerprint lock screen, filled with the user id,
 * previous stage and setup flags.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.provisioning.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SetupIntentUtilImpl : SetupIntentUtil, KoinComponent {
    override fun createFingerprintsTypeIntentAsUser(previousStage: String, userId: Int): Intent {
        val intent = get<Intent>()
        intent.setClassName(
            "com.android.settings",
            "com.samsung.android.settings.biometrics.fingerprint.FingerprintLockSettings"
        )
        // The cast to ByteArray? picks the byte-array putExtra overload, so the hw_auth_token
        // extra is present but null.
        intent.putExtra("hw_auth_token", null as ByteArray?)
        intent.putExtra("android.intent.extra.USER_ID", userId)
        intent.putExtra("previousStage", previousStage)
        intent.putExtra("set_biometric_lock", true)
        intent.putExtra("isFromKnoxSetupWizard", true)
        // The label is the securefolder_title string resolved through the Context injected by
        // Koin.
        intent.putExtra(
            "displayKnoxName",
            get<Context>().getString(R.string.securefolder_title)
        )
        return intent
    }
}
