/*
 * Forwards a settings search hit to the Secure Folder settings screen. It reads the fragment-args
 * key from the incoming intent, copies it onto a new settings intent, and hands that intent to the
 * caller's Action along with the Secure Folder id.
 */
package com.samsung.knox.securefolder.settings.search.switcher

import android.content.Intent
import com.samsung.knox.securefolder.common.util.CommonIntentUtil
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SettingsGatewayController : KoinComponent {

    private val tag = this.javaClass.simpleName

    private val history: History by inject(qualifier = named("applicationHistory"))

    fun startSecureFolderSettings(action: Action, intent: Intent) {
        // A missing extra yields null, which is then put on the new intent as a null string.
        val key = intent.getStringExtra(":settings:fragment_args_key")
        history.d(tag, "startSecureFolderSettings - key : $key")

        // The launch happens only inside this callback, so it depends on getSecureFolderId
        // invoking it.
        get<PersonaManagerUtil>().getSecureFolderId { secureFolderId ->
            get<CommonIntentUtil>().getSecureFolderSettingsIntent().apply {
                putExtra(":settings:fragment_args_key", key)

                action.actionStartActivityAsUser(this, secureFolderId)
            }
        }
        // Runs unconditionally once getSecureFolderId returns, whether or not its callback has
        // run.
        action.onComplete()
    }

    interface Action {
        fun actionStartActivityAsUser(intent: Intent, secureFolderId: Int)
        fun onComplete()
    }
}
