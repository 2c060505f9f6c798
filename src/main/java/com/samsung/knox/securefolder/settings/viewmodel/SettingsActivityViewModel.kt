/*
 * Decides how a settings screen starts and exits, based on its launch intent and the user it runs
 * under, and posts each decision as an Event on LiveData for the screen to act on. init first
 * records two launch-source flags, then either asks the screen to finish or checks whether the
 * device is compromised. If it is, init asks the screen to start a locked activity as the user and
 * then to finish. selectHomeKey reads those flags, so init must run first. Collaborators are
 * injected lazily through Koin.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.MenuItem
import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserInfoWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.settings.util.SettingsIntentUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SettingsActivityViewModel(
) : BaseViewModel(), KoinComponent {
    private val context by inject<Context>()
    private val history by inject<History>(named("applicationHistory"))
    private val personaManagerUtil by inject<PersonaManagerUtil>()
    private val userHandle by inject<UserHandleWrapper>()
    private val userInfoWrapper by inject<SfwUserInfoWrapper>()
    private val saLogging by inject<SALogging>()

    private val tag = this::class.java.simpleName

    var fromSecureFolder = false
        private set
    var fromSFtile = false
        private set

    /**
     * Each field carries one kind of request; the screen observes it and performs the matching
     * activity action.
     */
    val finishActivity = MutableLiveData<Event<Unit>>()
    val moveTaskToBack = MutableLiveData<Event<Boolean>>()
    val startActivityAsUser = MutableLiveData<Event<Intent>>()

    fun init(intent: Intent) {
        fromSecureFolder = intent.getBooleanExtra(
            "launch_from_secure_folder", false
        )
        fromSFtile = intent.getBooleanExtra(
            "fromTile", false
        )
        // Returning here means a screen already told to finish never also gets the locked-activity
        // request.
        if (checkToFinishActivity(intent)) {
            return
        }
        checkToStartContainerKLMSLockedActivity()
    }

    fun selectOptionItem(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                selectHomeKey()
                true
            }

            else -> false
        }
    }

    /**
     * A tile launch posts three events in order: open security settings, move the task back, then
     * finish. Every other launch only finishes.
     */
    fun selectHomeKey() {
        history.d(tag, "selectHomeKey()")
        saLogging.insertEventLog("300", "3000")

        if (fromSecureFolder) {
            finishActivity.value = Event(Unit)
        } else if (fromSFtile) {
            startActivityAsUser.value = Event(SettingsIntentUtil().getSecuritySettingsActivity())
            moveTaskToBack.value = Event(true)
            finishActivity.value = Event(Unit)
        } else {
            finishActivity.value = Event(Unit)
        }
    }

    /**
     * The filter matches a single container-finish action; the caller registers whatever receiver
     * uses it.
     */
    fun getIntentFilterOnFinishContainer(): IntentFilter {
        return IntentFilter().apply {
            addAction("com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH")
        }
    }

    /**
     * Both conditions must hold to keep the screen open. For example, an intent with a null action
     * always finishes, even when the caller is a secure-folder user.
     */
    fun checkToFinishActivity(intent: Intent): Boolean {
        if (intent.action != null
            && personaManagerUtil.isSecureFolderId(userHandle.semGetCallingUserId())
        ) {
            return false
        }
        finishActivity.value = Event(Unit)
        return true
    }

    /**
     * The check uses this process's own user id, not the calling one. Any exception is logged and
     * reported as not compromised, so the method returns false.
     */
    fun checkToStartContainerKLMSLockedActivity(): Boolean {
        try {
            val callingUserId = userHandle.semGetMyUserId()
            if (userInfoWrapper.isDeviceCompromised(context, callingUserId)) {
                startActivityAsUser.value = Event(
                    SettingsIntentUtil().getContainerKLMSLockedActivity(
                        callingUserId, 1
                    )
                )
                finishActivity.value = Event(Unit)
                return true
            }
        } catch (e: Exception) {
            history.e(tag, "${e.message ?: "exception is null"}")
        }
        return false
    }
}
