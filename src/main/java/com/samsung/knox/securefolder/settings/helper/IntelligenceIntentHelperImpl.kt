/*
 * Builds intents for the intelligence service settings screens, each starting from an Intent
 * obtained from Koin and given a settings action. The global variant also starts a new, cleared
 * task and passes a bundle that selects fragment tab 2.
 */
package com.samsung.knox.securefolder.settings.helper

import android.content.Intent
import android.os.Bundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class IntelligenceIntentHelperImpl : IntelligenceIntentHelper, KoinComponent {
    override fun getIntelligenceGlobalSettingsIntent(): Intent = get<Intent>().apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        action = "com.samsung.android.settings.action.INTELLIGENCE_SERVICE_GLOBAL_SETTINGS"
    }.putExtra(":settings:show_fragment_args", get<Bundle>().apply {
        putInt(":settings:show_fragment_tab", 2)
    })

    override fun getIntelligenceServiceSettingsIntent(): Intent = get<Intent>().apply {
        action = "com.samsung.android.settings.action.INTELLIGENCE_SERVICE_SETTINGS"
    }
}
