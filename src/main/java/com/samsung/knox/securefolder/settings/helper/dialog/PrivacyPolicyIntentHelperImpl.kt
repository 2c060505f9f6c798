/*
 * Creates explicit intents that target system Settings activities. Each method takes a base Intent
 * from Koin and sets its component to a nested Settings activity class. It then hands the intent
 * to GlobalSettingsIntentUtil.disableMultiPaneLayout before returning it.
 */
package com.samsung.knox.securefolder.settings.helper.dialog

import android.content.Intent
import com.samsung.knox.securefolder.settings.util.GlobalSettingsIntentUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class PrivacyPolicyIntentHelperImpl : PrivacyPolicyIntentHelper, KoinComponent {
    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by lazy {
        getKoin().get()
    }

    override fun createConnectionsSettingsActivityIntent(): Intent =
        get<Intent>().apply {
            // The escaped dollar keeps the nested-class separator literal instead of starting a
            // string template.
            setClassName(
                "com.android.settings", "com.android.settings.Settings\$ConnectionsSettingsActivity"
            )
            globalSettingsIntentUtil.disableMultiPaneLayout(this)
        }

    override fun createDataUsageSummaryActivityIntentOnPolicy(): Intent =
        get<Intent>().apply {
            setClassName(
                "com.android.settings", "com.android.settings.Settings\$DataUsageSummaryActivity"
            )
            globalSettingsIntentUtil.disableMultiPaneLayout(this)
        }
}
