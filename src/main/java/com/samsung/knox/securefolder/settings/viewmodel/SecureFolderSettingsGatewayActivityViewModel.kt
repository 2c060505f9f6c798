/*
 * Relays a settings request into the secure folder user and then closes. startSecureFolderSetting
 * copies the fragment args key from the incoming intent onto the common secure folder settings
 * intent. It asks PersonaManagerUtil for the secure folder id, and its callback emits
 * StartActivityAsUserData pairing that intent with the id. It then emits finish.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.CommonIntentUtil
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.settings.model.StartActivityAsUserData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SecureFolderSettingsGatewayActivityViewModel: ViewModel(), KoinComponent {

    private val tag = "SecureFolderSettingsGatewayActivityViewModel"
    private val history: History by inject(named("applicationHistory"))
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val commonIntentUtil: CommonIntentUtil by inject()

    val startActivityAsUser = MutableLiveData<Event<StartActivityAsUserData>>()
    val finish = MutableLiveData<Event<Unit>>()

    private fun createSecureFolderSettingIntent(preferenceKey: String) =
        commonIntentUtil.getSecureFolderSettingsIntent().apply {
            putExtra(":settings:fragment_args_key", preferenceKey)
        }

    private fun createStartActivityAsUserData(preferenceKey: String, secureFolderId: Int) =
        StartActivityAsUserData(
            createSecureFolderSettingIntent(preferenceKey),
            secureFolderId
        )

    fun startSecureFolderSetting(intent: Intent) {
        // A missing key becomes an empty string, so the forwarded intent always carries the extra.
        val preferenceKey = intent.getStringExtra(":settings:fragment_args_key") ?: ""
        // The id reaches this code both through the callback and as the return value; here the
        // return value is only logged.
        val secureFolderId = personaManagerUtil.getSecureFolderId { secureFolderId ->
            startActivityAsUser.apply {
                value = Event(createStartActivityAsUserData(preferenceKey, secureFolderId))
            }
        }
        history.i(tag, "startSecureFolderSettings - preferenceKey : " +
                "$preferenceKey, secureFolderId : $secureFolderId")
        // finish is emitted whether or not the callback has fired.
        finish.apply {
            value = Event(Unit)
        }
    }
}
