/*
 * Turns a request to open Secure Folder settings into two LiveData events for the hosting view.
 * start looks up the Secure Folder user id. In that lookup's callback, it builds an intent for the
 * main settings activity and posts the intent with the id on startActivityAsUser. It then posts
 * finish.
 */
package com.samsung.knox.settings.securefolder.viewmodel

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.settings.securefolder.model.IntentAsUser
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SettingsGateActivityViewModel : ViewModel(), KoinComponent {

    private val tag = "SettingsGateActivityViewModel"

    private val context: Context by inject()

    private val history: History by inject(named("applicationHistory"))

    private val personaManagerUtil: PersonaManagerUtil by inject()

    /**
     * Carries the settings intent together with the user id it is meant to be started as.
     */
    val startActivityAsUser = MutableLiveData<Event<IntentAsUser>>()

    val finish = MutableLiveData<Event<Unit>>()

    fun start() {
        history.i(tag, "start")
        personaManagerUtil.getSecureFolderId { userId: Int ->
            history.i(tag, "start - userId : $userId")
            startActivityAsUser.value = Event(createIntentAsUser(userId))
        }
        // Set unconditionally once getSecureFolderId returns, so the finish event is posted
        // whether or not the callback delivered an id.
        finish.value = Event(Unit)
    }

    private fun createIntentAsUser(userId: Int): IntentAsUser {
        return IntentAsUser(intent = createSettingsActivityIntent(), userId = userId)
    }

    private fun createSettingsActivityIntent(): Intent {
        return get<Intent>().apply {
            component = ComponentName(
                context.packageName,
                "com.samsung.knox.settings.securefolder.view.activity.SecureFolderMainSettingActivity"
            )
            action = Intent.ACTION_MAIN
            // NEW_TASK with CLEAR_TASK clears any existing task for the activity before starting
            // it, and CLEAR_TOP drops activities above an existing instance.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra("fromTile", true)
        }
    }
}
