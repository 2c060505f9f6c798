/*
 * Declares two factories for intents that open intelligence-service settings screens, one at
 * service level and one global.
 */
package com.samsung.knox.settings.securefolder.helper

import android.content.Intent

interface IntelligenceIntentHelper {
    fun getIntelligenceServiceSettingsIntent(): Intent
    fun getIntelligenceGlobalSettingsIntent(): Intent
}
