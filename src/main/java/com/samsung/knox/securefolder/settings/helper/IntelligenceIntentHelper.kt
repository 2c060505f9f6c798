/*
 * Declares builders for the two intents that open intelligence service settings screens.
 */
package com.samsung.knox.securefolder.settings.helper

import android.content.Intent

interface IntelligenceIntentHelper {
    fun getIntelligenceGlobalSettingsIntent(): Intent
    fun getIntelligenceServiceSettingsIntent(): Intent
}
