/*
 * Builds explicit intents for two activities of the system Settings app. Each intent starts as an
 * Intent resolved through Koin and is then passed to GlobalSettingsIntentUtil to disable the
 * multi-pane layout.
 */
package com.samsung.knox.settings.securefolder.helper.dialog

import android.content.Intent
import com.samsung.knox.settings.common.util.GlobalSettingsIntentUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class PrivacyPolicyIntentHelperImpl : PrivacyPolicyIntentHelper, KoinComponent {

    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by inject()

    override fun createConnectionsSettingsActivityIntent(): Intent {
        return get<Intent>().apply {
            // The dollar sign is escaped because the target is a nested class, whose binary name
            // uses $.
            setClassName("com.android.settings", "com.android.settings.Settings\$ConnectionsSettingsActivity")
            globalSettingsIntentUtil.disableMultiPaneLayout(this)
        }
    }

    override fun createDataUsageSummaryActivityIntentOnPolicy(): Intent {
        return get<Intent>().apply {
            setClassName("com.android.settings", "com.android.settings.Settings\$DataUsageSummaryActivity")
            globalSettingsIntentUtil.disableMultiPaneLayout(this)
        }
    }
}
