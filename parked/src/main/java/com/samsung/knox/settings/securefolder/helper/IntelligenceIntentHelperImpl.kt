/*
 * Builds settings intents on Intent and Bundle objects obtained from Koin. The global variant adds
 * the NEW_TASK and CLEAR_TASK flags and nests a bundle holding fragment tab index 2 under the
 * fragment-args extra. The service variant sets only the action.
 */
package com.samsung.knox.settings.securefolder.helper

import android.content.Intent
import android.os.Bundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class IntelligenceIntentHelperImpl : IntelligenceIntentHelper, KoinComponent {

    override fun getIntelligenceGlobalSettingsIntent(): Intent {
        return get<Intent>().apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            action = "com.samsung.android.settings.action.INTELLIGENCE_SERVICE_GLOBAL_SETTINGS"
            get<Bundle>().let { bundle ->
                bundle.putInt(":settings:show_fragment_tab", 2)
                putExtra(":settings:show_fragment_args", bundle)
            }
        }
    }

    override fun getIntelligenceServiceSettingsIntent(): Intent {
        return get<Intent>().apply {
            action = "com.samsung.android.settings.action.INTELLIGENCE_SERVICE_SETTINGS"
        }
    }
}
