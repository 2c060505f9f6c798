/*
 * Backs the main settings screen, which talks to this view model only through three LiveData
 * fields wrapping Event values; the activity observes them to start activities, move its task back
 * or finish. init reads the launch extras and finishes at once when the intent has no action or
 * the calling user is not a secure folder user. Otherwise it may redirect to the locked screen
 * when the device is reported compromised. The fromSecureFolderTile flag set in init later decides
 * what the home key does in selectOptionItem, so init must run first. onReceive listens for the
 * same finish action that createIntentFilterOnFinishContainer registers.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.samsung.UserInfoWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SecureFolderMainSettingActivityViewModel: ViewModel(), KoinComponent {

    private val tag = "SecureFolderMainSettingActivityViewModel"
    private var fromSecureFolder = false
    private var fromSecureFolderTile = false
    private val history: History by inject(named("applicationHistory"))
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val userHandle: UserHandleWrapper by inject()
    private val userInfoWrapper: UserInfoWrapper by inject()
    private val saLogging: SALogging by inject()

    /**
     * Set with value on the main-thread paths and with postValue in onReceive.
     */
    val finishActivity = MutableLiveData<Event<Unit>>()
    /**
     * Only ever carries true, emitted from selectHomeKey.
     */
    val moveTaskToBack = MutableLiveData<Event<Boolean>>()
    val startActivityAsUser = MutableLiveData<Event<Intent>>()

    /**
     * Builds an explicit intent for ContainerKLMSLockedActivity from a Koin-provided Intent,
     * passing the user id that was checked and a fixed lock type of 1.
     */
    private fun createContainerKLMSLockedActivity(userId: Int): Intent {
        return get<Intent>().apply {
            action = Intent.ACTION_MAIN
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.presentation.switcher.view.ContainerKLMSLockedActivity"
            )
            putExtra("extra_name_user_id", userId)
            putExtra("extra_name_klms_lock_type", 1)
        }
    }

    private fun createNeedSearchIconInActionBarBundle(): Bundle {
        return get<Bundle>().apply {
            putBoolean("need_search_icon_in_action_bar", false)
        }
    }

    /**
     * Opens the system Settings BiometricsAndSecuritySettingsActivity, passing fragment args that
     * turn off the search icon in its action bar.
     */
    private fun createSecuritySettingsActivity(): Intent {
        return get<Intent>().apply {
            setClassName("com.android.settings",
                "com.android.settings.Settings\$BiometricsAndSecuritySettingsActivity")
            // Assigning flags replaces any flags already on the provided intent rather than adding
            // to them.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(":settings:show_fragment_args",
                createNeedSearchIconInActionBarBundle())
        }
    }

    private fun createSettingsFragmentBundle(preferenceKey: String): Bundle {
        return get<Bundle>().apply {
            putString("bundle_key_global_search_preference_key", preferenceKey)
        }
    }

    /**
     * Returns null when the extra is absent, which getArgumentsOnFragment turns into a null
     * bundle.
     */
    private fun getExtraFragmentArgsKey(intent: Intent) =
        intent.getStringExtra(":settings:fragment_args_key")

    private fun isDeviceCompromised(userId: Int): Boolean =
        userInfoWrapper.isDeviceCompromised(userId).also {
            history.i(tag, "isDeviceCompromised - value : $it")
        }

    private fun isInvalidAction(intent: Intent) = intent.action == null

    /**
     * The action check runs first, so an intent with no action finishes without querying
     * PersonaManagerUtil.
     */
    private fun isNeedToFinishActivity(intent: Intent): Boolean {
        if (isInvalidAction(intent)) {
            history.e(tag, "isNeedToFinishActivity() - intent.action is null!!")
            return true
        }
        if (!isSecureFolderContainer()) {
            history.e(tag, "isNeedToFinishActivity() - This is not secure folder container!!")
            return true
        }
        return false
    }

    /**
     * Checks the calling user id, while startContainerKLMSLockedActivity checks semGetMyUserId.
     */
    private fun isSecureFolderContainer() =
        personaManagerUtil.isSecureFolderId(userHandle.semGetCallingUserId())

    private fun selectHomeKey() {
        history.d(tag, "selectHomeKey()")
        saLogging.insertEventLog("300", "3000")
        // Only when launched from the tile does the home key open security settings and send the
        // task back; in every case the activity is then finished.
        if (fromSecureFolderTile) {
            startActivityAsUser.apply {
                value = Event(createSecuritySettingsActivity())
            }
            moveTaskToBack.value = Event(true)
        }
        finishActivity.apply {
            value = Event(Unit)
        }
    }

    /**
     * When the device is not reported compromised nothing is emitted, and the activity stays open.
     */
    private fun startContainerKLMSLockedActivity() {
        val userId = userHandle.semGetMyUserId()
        if (isDeviceCompromised(userId)) {
            startActivityAsUser.apply {
                value = Event(createContainerKLMSLockedActivity(userId))
            }
            finishActivity.apply {
                value = Event(Unit)
            }
        }
    }

    fun createIntentFilterOnFinishContainer() =
        get<IntentFilter>().apply {
            addAction("com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH")
        }

    /**
     * For example, an intent whose fragment args key is "abc" yields a bundle with
     * bundle_key_global_search_preference_key set to "abc", the key SettingFragmentViewModel reads
     * back.
     */
    fun getArgumentsOnFragment(intent: Intent): Bundle? {
        val preferenceKey = getExtraFragmentArgsKey(intent)
        return if (preferenceKey != null) {
            history.i(tag,"getArgumentsOnFragment - preferenceKey is $preferenceKey")
            createSettingsFragmentBundle(preferenceKey)
        } else {
            history.i(tag,"getArgumentsOnFragment - preferenceKey is null!")
            null
        }
    }

    fun init(intent: Intent) {
        // Both flags default to false when the extras are missing.
        fromSecureFolder = intent.getBooleanExtra("launch_from_secure_folder", false)
        fromSecureFolderTile = intent.getBooleanExtra("fromTile", false)
        history.i(tag, "init - fromSecureFolder : $fromSecureFolder, " +
                "fromSecureFolderTile : $fromSecureFolderTile")
        if (isNeedToFinishActivity(intent)) {
            finishActivity.apply {
                value = Event(Unit)
            }
            // Returning here skips the compromise check, so only one finish event is emitted.
            return@init
        }
        startContainerKLMSLockedActivity()
    }

    /**
     * postValue is used because it may be called from any thread and delivers later on the main
     * thread; a null or different action is ignored.
     */
    fun onReceive(intent: Intent) {
        intent.action?.let {
            if (it == "com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH") {
                finishActivity.apply {
                    postValue(Event(Unit))
                }
            }
        }
    }

    /**
     * Returns true only for the up button so the activity reports it as handled; other items
     * return false.
     */
    fun selectOptionItem(item: MenuItem) = if (item.itemId == android.R.id.home) {
        selectHomeKey()
        true
    } else {
        false
    }
}
