/*
 * Hosts a SettingsGatewayController for one launch. onCreate passes it the launching intent
 * together with an Action implementation. The controller calls back into that Action to start the
 * settings screen as the Secure Folder user and then to finish this activity. The activity shows
 * nothing of its own.
 */
package com.samsung.knox.securefolder.settings.search.switcher

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAmWrapper
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Check secure folder id and start settings page (Gateway Activity for Entry Point)
 */
class SettingsGatewayActivity : Activity(), KoinComponent {

    private val tag = this.javaClass.simpleName

    private val history: History by inject(qualifier = named("applicationHistory"))

    /**
     * The controller drives this activity only through these two callbacks, so the launch and
     * finish steps stay here.
     */
    val action: SettingsGatewayController.Action = object : SettingsGatewayController.Action {

        override fun actionStartActivityAsUser(intent: Intent, secureFolderId: Int) {
            history.d(tag, "actionStartActivityAsUser - call SettingsActivity by secureFolderId[$secureFolderId]")
            // SfwAmWrapper is resolved from Koin at call time and starts the intent as the user
            // whose id is secureFolderId.
            get<SfwAmWrapper>().startActivityAsUser(this@SettingsGatewayActivity, intent, null, secureFolderId)
        }

        override fun onComplete() {
            history.d(tag, "onComplete - finish SettingsGatewayActivity")
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.d(tag, "onCreate")

        // Without an intent there is no key to forward, so the activity finishes before the
        // controller runs.
        if (intent == null) {
            history.w(tag, "onCreate intent is null")
            finish()
            return
        }

        SettingsGatewayController().apply {
            startSecureFolderSettings(action, intent = intent)
        }
    }
}
