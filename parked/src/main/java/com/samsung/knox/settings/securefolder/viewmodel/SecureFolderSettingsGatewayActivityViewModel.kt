/*
 * Forwards a settings request into the Secure Folder user. It copies the fragment preference key
 * from the launch intent into the Secure Folder settings intent. It then pairs that intent with
 * the Secure Folder id and passes it to startActivityAsUser. That hand-off happens inside a
 * callback given to PersonaManagerUtil. Finish is always requested afterwards, whether or not the
 * callback ran.
 */
package com.samsung.knox.settings.securefolder.viewmodel

import android.content.Intent

import androidx.lifecycle.P_2
import androidx.lifecycle.l0_2

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.CommonIntentUtil
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.settings.securefolder.model.StartActivityAsUserData

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class SecureFolderSettingsGatewayActivityViewModel : l0_2(), KoinComponent {

    private val tag = "SecureFolderSettingsGatewayActivityViewModel"
    private val history: History by inject(named("applicationHistory"))
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val commonIntentUtil: CommonIntentUtil by inject()

    val startActivityAsUser = P_2<Event<StartActivityAsUserData>>()
    val finish = P_2<Event<Unit>>()

    /**
     * Start secure folder settings screen.
     */
    fun startSecureFolderSetting(intent: Intent) {
        // A missing key becomes "", so the forwarded intent always carries the extra.
        val preferenceKey = intent.getStringExtra(":settings:fragment_args_key") ?: ""
        // The start request happens only inside this callback, so whether it happens depends on
        // getSecureFolderId. The returned id is used only in the log below.
        val secureFolderId = personaManagerUtil.getSecureFolderId { secureFolderId ->
            startActivityAsUser.k(Event(createStartActivityAsUserData(preferenceKey, secureFolderId)))
        }

        history.i(tag, "startSecureFolderSettings - preferenceKey : $preferenceKey, secureFolderId : $secureFolderId")
        // Requested on every call, independent of the callback.
        finish.k(Event(Unit))
    }

    private fun createStartActivityAsUserData(preferenceKey: String, secureFolderId: Int): StartActivityAsUserData {
        return StartActivityAsUserData(createSecureFolderSettingIntent(preferenceKey), secureFolderId)
    }

    private fun createSecureFolderSettingIntent(preferenceKey: String): Intent {
        return commonIntentUtil.getSecureFolderSettingsIntent().also {
            // The same extra name as the one read, so the target screen receives the key
            // unchanged.
            it.putExtra(":settings:fragment_args_key", preferenceKey)
        }
    }

    /**
     * Injections and lookups come from the global Koin context, which must already be started.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}
