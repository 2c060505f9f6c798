/*
 * Declares builders for the three intents that the About view-model helper returns unchanged.
 */
package com.samsung.knox.securefolder.settings.helper

import android.content.Intent

interface AboutIntentHelper {
    fun createTermsAndConditionActivityIntent(): Intent
    fun createOpenSourceLicensesActivityIntent(): Intent
    fun createSamsungAppStoreIntent(): Intent
}
