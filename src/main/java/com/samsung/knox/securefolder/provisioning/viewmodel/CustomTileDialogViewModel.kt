package com.samsung.knox.securefolder.provisioning.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.constant.SecureFolderVisibleStatus
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.provisioning.helper.HideStateHelper
import com.samsung.knox.securefolder.provisioning.helper.HideStateHelperCallback
import com.samsung.knox.securefolder.provisioning.helper.LockSetupCompleteHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * A view model for the custom tile quick setting panel.
 */
class CustomTileDialogViewModel : ViewModel(), KoinComponent, HideStateHelperCallback {

    private val tag = "CustomTileDialogViewModel"

    private val history: History by inject(named("provisioningHistory"))

    private val coroutineScope: CoroutineScope by inject()

    private val settingsPreference: Preference by inject(named("PREF_SECURE_FOLDER"))

    /**
     * Registers this view model as the helper's callback, which is why updateUI is overridden
     * below.
     */
    private val hideStateHelper: HideStateHelper by inject { parametersOf(this) }

    private val lockSetupCompleteHelper: LockSetupCompleteHelper by inject()

    private val personaManagerUtil: PersonaManagerUtil by inject()

    val finishActivity = MutableLiveData<Event<Unit>>()

    val showDialog = MutableLiveData<Event<Unit>>()

    val dismissDialog = MutableLiveData<Event<Unit>>()

    val startHomeActivity = MutableLiveData<Event<Unit>>()

    val startLockSetupActivity = MutableLiveData<Event<Unit>>()

    /**
     * Initialization of CustomTileDialogViewModel
     *
     * @param intent The intent used to start CustomTileDialogActivity activity
     * @param hideState The hide state of secure folder
     */
    fun init(intent: Intent, hideState: Int) {
        // When the extra is absent, the tap is treated as a normal click, so the dialog is shown.
        val isLongClick = intent.getBooleanExtra("isLongClick", false)
        if (isLongClick) {
            handleLongClick(hideState)
        } else {
            showDialog.value = Event(Unit)
        }
    }

    /**
     * This function must be called when clicking negative button is occurred
     */
    fun onClickNegativeButton() {
        collapseActivity()
    }

    /**
     * This function must be called when clicking positive button is occurred
     *
     * @param hideState int, The hide state of Secure Folder
     * @param doNotShowAgain boolean, Indicates if the dialog is checked to do not
     *                  show again
     */
    fun onClickPositiveButton(hideState: Int, doNotShowAgain: Boolean = false,
        isLongClick: Boolean = false) {
        history.d(tag, "onClickPositiveButton()  hideState[$hideState] , doNotShowAgain[$doNotShowAgain], isLongClick[$isLongClick]")
        // The preference write and the quiet-mode request run in the injected scope, and
        // collapseActivity below runs right after launching without waiting, so the activity may
        // finish before the request completes.
        coroutineScope.launch {
            // The "do not show again" flag is only ever set to true here, never cleared.
            if (doNotShowAgain) {
                settingsPreference.setBoolean("tile_dialog_do_not_show_again", true)
            }
            requestQuietModeEnabled(hideState, isLongClick)
        }
        collapseActivity()
    }

    /**
     * Callback from HideStateHelper. The dialog is already collapsed after a positive click, so
     * there is nothing to refresh.
     */
    override fun updateUI() {
        history.d(tag, "updateUI() - do nothing!")
    }

    /**
     * Handle a long press request
     *
     * @param hideState int, The hide state of Secure Folder
     */
    private fun handleLongClick(hideState: Int) {
        history.i(tag, "handleLongClick() - hideState[$hideState]")
        // A long press never shows the dialog. If the folder is already shown, it is opened
        // directly. Otherwise, showing it is requested as if the positive button were pressed.
        if (hideState == SecureFolderVisibleStatus.Show.value) {
            showSecureFolder()
        } else {
            // Always passes Show, so requestQuietModeEnabled takes the quiet-mode-off branch with
            // isLongClick set to true.
            onClickPositiveButton(SecureFolderVisibleStatus.Show.value, isLongClick = true)
        }
    }

    private fun collapseActivity() {
        // Dismisses the dialog before finishing, so both observers receive their events in this
        // order.
        dismissDialog.value = Event(Unit)
        finishActivity.value = Event(Unit)
    }

    private suspend fun requestQuietModeEnabled(hideState: Int, isLongClick: Boolean) {
        // Only the Hide value turns quiet mode on. Any other value, including unknown ones, turns
        // it off.
        if (hideState == SecureFolderVisibleStatus.Hide.value) {
            hideStateHelper.requestQuietModeOn()
        } else {
            hideStateHelper.requestQuietModeOff(isLongClick)
        }
    }

    private fun showSecureFolder() {
        try {
            startHomeActivity()
        } catch (e: IllegalStateException) {
            startLockSetupActivity.value = Event(Unit)
        }
    }

    private fun startHomeActivity() {
        personaManagerUtil.getSecureFolderId {
            if (!lockSetupCompleteHelper.isLockSetupCompleted(it)) {
                // Signals an incomplete lock setup to showSecureFolder, so startHomeActivity is
                // not posted.
                throw IllegalStateException()
            }
            startHomeActivity.value = Event(Unit)
        }
    }
}
