/*
 * Handles the single bottom button of the hide introduction screen. One click records a history
 * entry and sets the background-while-locked helper and the behavior_on_lock_state preference to
 * true. It then posts an Event on finishOnResultOk for the observing view and calls
 * setHideContentLocked on the notification controller. Collaborators come from Koin; the history
 * and the preference are resolved by named qualifiers.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.AllowBackgroundActivityWhileLockedHelper
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.SimpleNotificationController

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HideSecureFolderIntroductionActivityViewModel : ViewModel(), KoinComponent {
    private val tag = "HideSecureFolderIntroductionActivityViewModel"
    private val history: History by inject(qualifier = named("provisioningHistory"))
    private val allowBackgroundActivityWhileLockedHelper: AllowBackgroundActivityWhileLockedHelper by inject()
    private val behaviorOnLockStatePreference: Preference by inject(qualifier = named("behavior_on_lock_state"))
    private val simpleNotificationController : SimpleNotificationController by inject()

    val finishOnResultOk: MutableLiveData<Event<Unit>> = MutableLiveData()

    fun onBottomButtonClicked() {
        history.i(tag, "onBottomButtonClicked()")

        allowBackgroundActivityWhileLockedHelper.setValue(true)

        behaviorOnLockStatePreference.setBoolean("behavior_on_lock_state", true)
        // Each click wraps Unit in a new Event, so observers get a distinct value every time.
        finishOnResultOk.value = Event(Unit)
        simpleNotificationController.setHideContentLocked()
    }
}
