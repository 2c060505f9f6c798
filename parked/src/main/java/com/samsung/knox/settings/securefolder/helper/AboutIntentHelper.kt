/*
 * Declares builders for the about screen's three intents: app store, open source licenses, terms
 * and conditions.
 */
package com.samsung.knox.settings.securefolder.helper

import android.content.Intent

interface AboutIntentHelper {

    fun createSamsungAppStoreIntent(): Intent

    fun createOpenSourceLicensesActivityIntent(): Intent

    fun createTermsAndConditionActivityIntent(): Intent
}
