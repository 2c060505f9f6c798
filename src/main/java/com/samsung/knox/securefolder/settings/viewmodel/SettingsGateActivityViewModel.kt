/*
 * Resolves the Secure Folder user id and asks the UI to open this package's main settings activity
 * in that user, then asks the UI to close. start() logs and hands startAsUser to
 * personaManagerUtil.getSecureFolderId as a callback. The callback builds an IntentAsUser from a
 * Koin-supplied Intent and posts it on startActivityAsUser. The finish event is posted as soon as
 * the lookup call returns. Both signals travel as Event-wrapped LiveData values for an observing
 * activity.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.settings.model.IntentAsUser

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class SettingsGateActivityViewModel : ViewModel(), KoinComponent {

    companion object {
        private const val CLASS_NAME_OF_SECURE_FOLDER_SETTING_MAIN_ACTIVITY =
            "com.samsung.knox.securefolder.settings.view.activity" +
                    ".SecureFolderMainSettingActivity"
    }

    private val tag = SettingsGateActivityViewModel::class.java.simpleName
    private val context: Context by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val history: History by inject(named("applicationHistory"))

    val startActivityAsUser = MutableLiveData<Event<IntentAsUser>>()
    val finish = MutableLiveData<Event<Unit>>()

    private fun createIntentAsUser(userId: Int): IntentAsUser {
        return IntentAsUser(createSettingsActivityIntent(), userId)
    }

    private fun createSettingsActivityIntent(): Intent {
        // The Intent comes from the Koin container rather than a constructor, and every field used
        // here is set explicitly afterwards.
        val intent = get<Intent>()
        intent.component = ComponentName(
            context.packageName,
            CLASS_NAME_OF_SECURE_FOLDER_SETTING_MAIN_ACTIVITY
        )
        intent.action = Intent.ACTION_MAIN
        // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK, so the
        // settings activity becomes the root of a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("fromTile", true)

        return intent
    }

    private fun startAsUser(userId: Int) {
        history.i(tag, "start - userId : $userId")
        // LiveData.setValue must run on the main thread, so the lookup has to deliver this
        // callback there.
        startActivityAsUser.value = Event(createIntentAsUser(userId))
    }

    fun start() {
        history.i(tag, "start")
        personaManagerUtil.getSecureFolderId(this::startAsUser)
        // Posted unconditionally once getSecureFolderId returns, whether or not the callback has
        // run by then.
        finish.value = Event(Unit)
    }

    /**
     * Every inject and get in this class resolves through the global Koin context, so Koin must be
     * started before first access.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}
