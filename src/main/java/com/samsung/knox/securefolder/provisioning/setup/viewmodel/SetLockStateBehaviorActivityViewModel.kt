/*
 * Backs a setup screen where the user picks, with two radio buttons, how apps behave while locked,
 * and then confirms with a bottom button. onRadioButtonClicked records the choice, updates the two
 * container flags and posts the button label. onBottomButtonClicked then either applies the
 * close-all-apps settings and signals the activity to finish, or signals it to open the next
 * screen. Either way it logs an analytics event. init should run first: it clears the stored flag,
 * so the flag is true only after close-all-apps is confirmed.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.AllowBackgroundActivityWhileLockedHelper
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.SimpleNotificationController
import com.samsung.knox.securefolder.provisioning.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SetLockStateBehaviorActivityViewModel : ViewModel(), KoinComponent {

    private val tag = "SetLockStateBehaviorActivityViewModel"
    private val context: Context by inject()
    private val history: History by inject(named("provisioningHistory"))
    private val allowBackgroundActivityWhileLockedHelper: AllowBackgroundActivityWhileLockedHelper by inject()
    private val behaviorOnLockStatePreference: Preference by inject(named("behavior_on_lock_state"))
    private val simpleNotificationController: SimpleNotificationController by inject()
    private val saLogging: SALogging by inject()
    private val settingsPreference: Preference by inject(named("PREF_SECURE_FOLDER"))
    /**
     * Read once when the view model is built: "update" when the onboarding flag is false or
     * missing, "install" when it is true. The value is sent with every logged event.
     */
    private val from = if (!settingsPreference.getBoolean(FOTA_ONBOARDING, false)) "update" else "install"

    /**
     * Starts on allow-background-activity, so the two container flags below begin as false and
     * true to match it.
     */
    private var stateOfRadioButton: Int = RadioButtonState.ALLOW_BACKGROUND_ACTIVITY
    private var stateCloseAllAppsContainer = false
    private var stateAllowBackgroundActivityContainer = true

    val changeBottomButtonName = MutableLiveData<String>()
    val finishOnResultOk = MutableLiveData<Event<Unit>>()
    val startNextActivity = MutableLiveData<Event<Unit>>()

    /**
     * Resets the stored flag so that a previous run's true value does not survive unless
     * close-all-apps is confirmed again.
     */
    fun init() {
        behaviorOnLockStatePreference.setBoolean(BEHAVIOR_ON_LOCK_STATE, false)
    }

    fun getAllowBackgroundActivityContainerState(): Boolean = stateAllowBackgroundActivityContainer

    fun getCloseAllAppsContainerState(): Boolean = stateCloseAllAppsContainer

    fun getCurrentRadioButtonState(): Int = stateOfRadioButton

    fun onRadioButtonClicked(nextState: Int) {
        history.d(
            tag,
            "current:[$stateOfRadioButton], next:[$nextState]"
        )
        updateRadioButtonState(nextState)
    }

    fun onBottomButtonClicked() {
        history.d(
            tag,
            "onBottomButtonClicked() - stateOfRadioButton[$stateOfRadioButton]"
        )

        // A state other than 0 or 1 runs no action, but the event is still logged.
        when (stateOfRadioButton) {
            RadioButtonState.CLOSE_ALL_APPS -> executeCloseAllAppsAction()
            RadioButtonState.ALLOW_BACKGROUND_ACTIVITY -> executeAllowBackgroundActivityAction()
        }

        insertEventLog()
    }

    private fun updateRadioButtonState(nextState: Int) {
        // Clicking the already selected button returns here, so no label is posted and the flags
        // are left unchanged.
        if (stateOfRadioButton == nextState) return

        stateOfRadioButton = nextState
        stateCloseAllAppsContainer = nextState == RadioButtonState.CLOSE_ALL_APPS
        stateAllowBackgroundActivityContainer = nextState == RadioButtonState.ALLOW_BACKGROUND_ACTIVITY

        // Any unknown state falls back to the "next" label; in that case both container flags are
        // false.
        val buttonName = when (nextState) {
            RadioButtonState.CLOSE_ALL_APPS -> context.getString(R.string.done)
            RadioButtonState.ALLOW_BACKGROUND_ACTIVITY -> context.getString(R.string.next)
            else -> context.getString(R.string.next)
        }
        // postValue may be called from any thread, and observers receive the label asynchronously.
        changeBottomButtonName.postValue(buttonName)
    }

    private fun executeCloseAllAppsAction() {
        applyCloseAllAppsSettings()
        emitFinishEvent()
    }

    private fun executeAllowBackgroundActivityAction() {
        emitNextActivityEvent()
    }

    /**
     * Turns background activity off, marks the stored behavior flag true, then updates
     * notification content; all three run before the finish event is emitted.
     */
    private fun applyCloseAllAppsSettings() {
        allowBackgroundActivityWhileLockedHelper.setValue(false)
        behaviorOnLockStatePreference.setBoolean(BEHAVIOR_ON_LOCK_STATE, true)
        simpleNotificationController.setShowContent()
    }

    /**
     * Direct value assignment, unlike postValue, must run on the main thread and notifies
     * observers right away.
     */
    private fun emitFinishEvent() {
        finishOnResultOk.value = Event(Unit)
    }

    private fun emitNextActivityEvent() {
        startNextActivity.value = Event(Unit)
    }

    /**
     * The logged set_value is the numeric state as text, for example "0" for close all apps and
     * "1" for allow background activity.
     */
    private fun insertEventLog() {
        val eventExtras = hashMapOf(
            INSERT_LOG_EVENT_FROM to from,
            INSERT_LOG_EVENT_VALUE to stateOfRadioButton.toString()
        )
        saLogging.insertEventLog(
            INSERT_LOG_SCREEN_ID_SETTING,
            INSERT_LOG_EVENT_LOCK_SACREEN_BEHAVIOR,
            eventExtras
        )
    }

    // Radio button positions on the lock state behavior screen
    private object RadioButtonState {
        /**
         * These numbers serve both as the selected radio state and as the value written to the
         * analytics log.
         */
        const val CLOSE_ALL_APPS = 0
        const val ALLOW_BACKGROUND_ACTIVITY = 1
    }

    companion object {
        private const val BEHAVIOR_ON_LOCK_STATE = "behavior_on_lock_state"
        private const val FOTA_ONBOARDING = "isFotaOnboardingShown"
        private const val INSERT_LOG_EVENT_FROM = "from"
        private const val INSERT_LOG_EVENT_VALUE = "set_value"
        private const val INSERT_LOG_SCREEN_ID_SETTING = "040"
        private const val INSERT_LOG_EVENT_LOCK_SACREEN_BEHAVIOR = "SFE0401"
    }
}
