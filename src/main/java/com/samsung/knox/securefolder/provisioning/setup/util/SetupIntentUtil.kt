/*
 * Declares building an Intent that opens fingerprint setup for a given user.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

import android.content.Intent

interface SetupIntentUtil {
    fun createFingerprintsTypeIntentAsUser(previousStage: String, userId: Int): Intent
}
