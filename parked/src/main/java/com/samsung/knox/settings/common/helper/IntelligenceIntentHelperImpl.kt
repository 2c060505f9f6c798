/*
 * Builds intents that open the device's intelligence service settings screens, taking an Intent
 * from Koin on each call and setting its action.
 */
package com.samsung.knox.settings.common.helper

import android.content.Intent
import org.koin.core.component.KoinComponent

class IntelligenceIntentHelperImpl: IntelligenceIntentHelper, KoinComponent {
    override fun getIntelligenceGlobalSettingsIntent(): Intent {
        return getKoin().get<Intent>().apply {
            // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TASK, which
            // only takes effect with NEW_TASK, empties the target task first.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            action = "com.samsung.android.settings.action.INTELLIGENCE_SERVICE_GLOBAL_SETTINGS"

        }
    }

    override fun getIntelligenceServiceSettingsIntent(): Intent {
        return getKoin().get<Intent>().apply {
            action = "com.samsung.android.settings.action.INTELLIGENCE_SERVICE_SETTINGS"
        }
    }
}
