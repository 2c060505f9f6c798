/*
 * Shows or hides the Secure Folder by turning its profile's quiet mode off or on, and keeps the
 * stored tile hide state and the UI in step. setSecureFolderVisibleStatus is the entry point. Show
 * launches requestQuietModeOff(true) in the injected scope. Any other state either opens the
 * custom tile dialog or, once "do not show again" is set, launches requestQuietModeOn. Both
 * suspend requests run on the default dispatcher and check lock setup first; without it, only the
 * icon state changes. Every state change goes through setSecureFolderHideState, which logs an
 * event, stores the state and then calls updateUI.
 */
package com.samsung.knox.securefolder.provisioning.helper

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.constant.SecureFolderVisibleStatus
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.reflection.android.RefPendingIntentWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.CommonIntentUtil
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HideStateHelperImpl(
    private val hideStateHelperCallback: HideStateHelperCallback,
): KoinComponent, HideStateHelper {

    private val tag = "HideStateHelperImpl"
    private val history: History by inject(named("provisioningHistory"))
    private val context: Context by inject()
    private val coroutineScope: CoroutineScope by inject()
    private val settingsPreference: Preference by inject(named("PREF_SECURE_FOLDER"))
    private val secureFolderTileServiceHelper: SecureFolderTileServiceHelper by inject()
    private val dispatcherProvider: DispatcherProvider by inject()
    private val pendingIntentWrapper: RefPendingIntentWrapper by inject()
    private val userManagerWrapper: UserManagerWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val lockSetupCompleteHelper: LockSetupCompleteHelper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val commonIntentUtil: CommonIntentUtil by inject()

    /**
     * Resolved once, on first use, through the persona manager; later calls reuse the cached id.
     */
    private val secureFolderId: Int by lazy { personaManagerUtil.getSecureFolderId {} }

    /**
     * When executeHome is true, the intent opens the home activity inside the Secure Folder user;
     * otherwise it opens the Secure Folder settings screen.
     */
    private fun createLaunchIntent(executeHome: Boolean): Intent = when {
        executeHome -> commonIntentUtil.getHomeActivityIntent(secureFolderId)
        else -> commonIntentUtil.getSecureFolderSettingsIntent()
    }

    /**
     * Wraps the launch intent so it can be handed over as an IntentSender when quiet mode is
     * turned off; the options let the creator start the activity from the background.
     */
    private fun createPendingIntent(executeHome: Boolean): PendingIntent = run {
        createLaunchIntent(executeHome).let { intent ->
            val opts = ActivityOptions.makeBasic()
                .setPendingIntentCreatorBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
            // Built for the Secure Folder user. FLAG_CANCEL_CURRENT replaces any earlier pending
            // intent with request code 0, and FLAG_ONE_SHOT lets it fire once. A null result
            // throws, which quietModeOff catches and logs.
            pendingIntentWrapper.getActivityAsUser(
                context,
                0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT,
                opts.toBundle(),
                userHandleWrapper.semOf(secureFolderId)!!
            ) ?: throw IllegalStateException("createPendingIntent() - getActivityAsUser() return null!")
        }
    }

    private fun handleHideState() {
        when {
            // The preference defaults to false, so the dialog is shown until the user opts out;
            // after that, hiding goes straight to quiet mode.
            !settingsPreference.getBoolean("tile_dialog_do_not_show_again", false) -> startCustomTileDialogActivity()
            else -> coroutineScope.launch { requestQuietModeOn() }
        }
    }

    private fun handleShowState() {
        coroutineScope.launch {
            requestQuietModeOff(true)
        }
    }

    private fun isLockSetupCompleted(): Boolean = lockSetupCompleteHelper
        .isLockSetupCompleted(secureFolderId)
        .also { history.d(tag, "isLockSetupCompleted() - return[${it}]") }

    private fun isQuietModeEnabled(): Boolean = userManagerWrapper
        .isQuietModeEnabled(userHandleWrapper.semOf(secureFolderId)!!)
        .also { history.d(tag, "isQuietModeEnabled() - return[${it}]") }

    /**
     * Called only after lock setup is complete and quiet mode is on. The pending intent's sender
     * is passed with the request.
     */
    private fun quietModeOff(executeHome: Boolean) {
        try {
            val intent = createPendingIntent(executeHome)
            val isSuccess = userManagerWrapper.requestQuietModeEnabled(
                false,
                userHandleWrapper.semOf(secureFolderId)!!,
                intent.intentSender
            )
            // The state becomes Show only on success; a failed request leaves the stored hide
            // state as it was.
            when {
                isSuccess -> {
                    history.i(tag, "requestQuietModeEnabled() enableQuietMode[false] - Success!!")
                    setSecureFolderHideState(SecureFolderVisibleStatus.Show.value)
                }
                else -> history.e(tag, "requestQuietModeEnabled() enableQuietMode[false] - Fail!!!!!")
            }
        } catch (e: Exception) {
            history.e(tag, "requestQuietModeOff() - occur exception[${e.message}]")
        }
    }

    /**
     * requestQuietModeOn has already stored Hide, so a failed request here rolls the tile back to
     * Show.
     */
    private fun quietModeOn(): Unit = when {
        userManagerWrapper.requestQuietModeEnabled(
            true,
            userHandleWrapper.semOf(secureFolderId)!!
        ) -> history.i(tag, "requestQuietModeEnabled() enableQuietMode[true] - Success!!")
        else -> {
            history.e(tag, "requestQuietModeEnabled() enableQuietMode[true] - Fail!!!!! roll back tile state to Show!!")
            setSecureFolderHideState(SecureFolderVisibleStatus.Show.value)
        }
    }

    /**
     * The when has only an else branch, so the block always runs. The event log and the stored
     * state come before updateUI.
     */
    private fun setSecureFolderHideState(isHide: Int): Unit = when {
        else -> {
            history.i(tag, "setSecureFolderHideState($isHide)")
            secureFolderTileServiceHelper.insertSAEventLog(isHide)
            secureFolderTileServiceHelper.setHideState(isHide)
            hideStateHelperCallback.updateUI()
        }
    }

    private fun startCustomTileDialogActivity(): Unit = when {
        else -> {
            history.i(tag, "startCustomTileDialogActivity()")
            when {
                // Without finished lock setup, no dialog opens and quiet mode is left alone; only
                // the Hide icon state is stored.
                !isLockSetupCompleted() -> {
                    setSecureFolderHideState(SecureFolderVisibleStatus.Hide.value)
                    history.w(tag, "startCustomTileDialogActivity() - isLockSetupCompleted() is false, only update icon state!!")
                }
                else -> context.startActivity(commonIntentUtil.getCustomTileDialogActivityIntent())
            }
        }
    }

    override suspend fun requestQuietModeOff(executeHome: Boolean): Unit = withContext(dispatcherProvider.default) {
        // Checks run in order. Missing lock setup, or quiet mode already off, only syncs the icon
        // to Show. For example, lock set up and quiet mode on leads to quietModeOff(executeHome).
        when {
            !isLockSetupCompleted() -> {
                setSecureFolderHideState(SecureFolderVisibleStatus.Show.value)
                history.w(tag, "requestQuietModeOff() - isLockSetupCompleted() is false, only update icon state!!")
            }
            !isQuietModeEnabled() -> {
                setSecureFolderHideState(SecureFolderVisibleStatus.Show.value)
                history.w(tag, "requestQuietModeOff() - isQuietModeEnabled() is false, only update icon state!!")
            }
            else -> quietModeOff(executeHome)
        }
    }

    override suspend fun requestQuietModeOn(): Unit = withContext(dispatcherProvider.default) {
        // Hide is stored before quiet mode is requested, so the icon changes at once; quietModeOn
        // reverts it if the request fails.
        setSecureFolderHideState(SecureFolderVisibleStatus.Hide.value)

        when {
            !isLockSetupCompleted() ->
                history.w(tag, "requestQuietModeOn() - isLockSetupCompleted() is false, only update icon state!!")
            else -> quietModeOn()
        }
    }

    override fun setSecureFolderVisibleStatus(state: SecureFolderVisibleStatus) {
        history.i(tag, "setSecureFolderVisibleStatus() state[$state]")
        // Every value other than Show takes the hide path.
        when (state) {
            SecureFolderVisibleStatus.Show -> handleShowState()
            else -> handleHideState()
        }
    }
}
