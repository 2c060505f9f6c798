/*
 * Drives the Secure Folder main settings screen by turning intents and menu presses into requests
 * on three fields that each carry an Event. init reads two launch flags. If the intent has no
 * action, or the calling user is not the Secure Folder, it asks to finish. Otherwise it checks
 * whether the device is compromised and, if so, asks to start the KLMS locked screen and finish. A
 * Home press logs an analytics event and finishes, first opening the device security settings when
 * launched from a tile. init must run before selectOptionItem, since the Home path reads the tile
 * flag that init sets.
 */
package com.samsung.knox.settings.securefolder.viewmodel

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem

import androidx.lifecycle.P_2
import androidx.lifecycle.l0_2

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.common.wrapper.samsung.UserInfoWrapper

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class SecureFolderMainSettingActivityViewModel : l0_2(), KoinComponent {

    private val tag = "SecureFolderMainSettingActivityViewModel"
    /**
     * Every log line in this class goes to this history, which is picked by the
     * "applicationHistory" qualifier, with tag as its prefix.
     */
    private val history: History by inject(named("applicationHistory"))
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val userHandle: UserHandleWrapper by inject()
    private val userInfoWrapper: UserInfoWrapper by inject()
    private val saLogging: SALogging by inject()

    /**
     * Both flags stay false until init reads them from the launch intent.
     */
    private var fromSecureFolder: Boolean = false
    /**
     * Read only by selectHomeKey, which chooses the extra security-settings path when this is
     * true.
     */
    private var fromSecureFolderTile: Boolean = false

    /**
     * The activity acts on these three fields: finish itself, move its task back (always given
     * true) and start an intent.
     */
    val finishActivity = P_2<Event<Unit>>()
    val moveTaskToBack = P_2<Event<Boolean>>()
    val startActivityAsUser = P_2<Event<Intent>>()

    /**
     * Returns an IntentFilter that represents filtering to receive
     * the container finish intent of type INTENT_ACTION_CONTAINER_FINISH
     */
    fun createIntentFilterOnFinishContainer(): IntentFilter = getKoin().get<IntentFilter>().also {
        // This action is the only one added, and it matches the only action onReceive handles.
        it.addAction("com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH")
    }

    /**
     * Returns a Bundle containing the preference key on the Settings specified by name.
     */
    fun getArgumentsOnFragment(intent: Intent): Bundle? = getExtraFragmentArgsKey(intent)
        ?.let { preferenceKey ->
            history.i(tag, "getArgumentsOnFragment - preferenceKey is $preferenceKey")
            // Any non-null extra, including an empty string, produces a bundle, so "" still yields
            // arguments with an empty key.
            createSettingsFragmentBundle(preferenceKey)
        } ?: run {
        // A missing extra gives no fragment arguments at all, not an empty bundle.
        history.i(tag, "getArgumentsOnFragment - preferenceKey is null!")
        null
    }

    /**
     * Obtain the left Home icon item to [MenuItem] in Action Bar.
     *
     * @return true if event handling completed to task, false otherwise.
     */
    fun selectOptionItem(item: MenuItem) = when (item.itemId) {
        // Only the action bar Home item is consumed. Every other item returns false and is left to
        // other handlers.
        android.R.id.home -> {
            selectHomeKey()
            true
        }
        else -> false
    }

    /**
     * Return the Bundle containing the preference key on the Settings specified by name.
     */
    private fun createSettingsFragmentBundle(preferenceKey: String): Bundle = getKoin().get<Bundle>().also {
        it.putString("bundle_key_global_search_preference_key", preferenceKey)
    }

    /**
     * Return preference key of default fragment arguments of extras in intent.
     */
    private fun getExtraFragmentArgsKey(intent: Intent): String? = intent.getStringExtra(
        ":settings:fragment_args_key")

    /**
     * Initializes this ViewModel.
     */
    fun init(intent: Intent) {
        // Missing extras default to false.
        fromSecureFolder = intent.getBooleanExtra("launch_from_secure_folder", false)
        fromSecureFolderTile = intent.getBooleanExtra("fromTile", false)
        history.i(tag, "init - fromSecureFolder : $fromSecureFolder, fromSecureFolderTile : $fromSecureFolderTile")
        // The two branches exclude each other. For example, an intent with a null action asks to
        // finish and skips the compromise check completely.
        if (isNeedToFinishActivity(intent)) {
            finishActivity.k(Event(Unit))
        } else {
            startContainerKLMSLockedActivity()
        }
    }

    /**
     * Finishes the activity when intent action is INTENT_ACTION_CONTAINER_FINISH.
     */
    fun onReceive(intent: Intent) {
        if (intent.action == "com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH") {
            // Any other action is ignored.
            finishActivity.l(Event(Unit))
        }
    }

    private fun isNeedToFinishActivity(intent: Intent): Boolean {
        // The null-action check comes first, so an intent that fails both checks is logged as a
        // null action.
        when {
            isInvalidAction(intent) -> {
                history.e(tag, "isNeedToFinishActivity() - intent.action is null!!")
                return true
            }
            !isSecureFolderContainer() -> {
                history.e(tag, "isNeedToFinishActivity() - This is not secure folder container!!")
                return true
            }
            else -> return false
        }
    }

    private fun isInvalidAction(intent: Intent): Boolean = (intent.action == null)

    /**
     * The id checked is the caller's id, not this process's own user id.
     */
    private fun isSecureFolderContainer(): Boolean = personaManagerUtil
        .isSecureFolderId(userHandle.semGetCallingUserId())

    private fun selectHomeKey() {
        history.d(tag, "selectHomeKey()")
        // The press is logged before any navigation request, on both paths.
        saLogging.insertEventLog("300", "3000")
        // From a tile, the order is: start security settings, move the task back, then finish.
        if (fromSecureFolderTile) {
            startActivityAsUser.k(Event(createSecuritySettingsActivity()))
            moveTaskToBack.k(Event(true))
        }
        finishActivity.k(Event(Unit))
    }

    private fun startContainerKLMSLockedActivity() {
        // This uses this process's own user id, unlike the caller id used in
        // isSecureFolderContainer.
        val userId = userHandle.semGetMyUserId()
        if (isDeviceCompromised(userId)) {
            // The locked screen is requested before finish, so the settings screen is not left
            // open on a compromised device.
            startActivityAsUser.k(Event(createContainerKLMSLockedActivity(userId)))
            finishActivity.k(Event(Unit))
        }
    }

    private fun isDeviceCompromised(userId: Int): Boolean {
        val deviceCompromised = userInfoWrapper.isDeviceCompromised(userId)
        history.i(tag, "isDeviceCompromised - value : $deviceCompromised")
        return deviceCompromised
    }

    private fun createContainerKLMSLockedActivity(userId: Int): Intent {
        val type = 1
        return getKoin().get<Intent>().also {
            it.action = Intent.ACTION_MAIN
            it.setClassName("com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.provisioning.setup.view.ContainerKLMSLockedActivity")
            it.putExtra("extra_name_user_id", userId)
            it.putExtra("extra_name_klms_lock_type", type)
        }
    }

    private fun createSecuritySettingsActivity(): Intent = getKoin().get<Intent>().also {
        it.setClassName("com.android.settings",
            "com.android.settings.Settings\$BiometricsAndSecuritySettingsActivity")
        // Plain assignment replaces any flags already on the Intent from Koin, leaving only
        // NEW_TASK.
        it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        it.putExtra(":settings:show_fragment_args", createNeedSearchIconInActionBarBundle())
    }

    private fun createNeedSearchIconInActionBarBundle(): Bundle = getKoin().get<Bundle>().also {
        // Sent through show_fragment_args, so the opened settings screen gets false for this flag.
        it.putBoolean("need_search_icon_in_action_bar", false)
    }

    /**
     * Every inject and get call in this class resolves from the global Koin context, so Koin must
     * be started first.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}
