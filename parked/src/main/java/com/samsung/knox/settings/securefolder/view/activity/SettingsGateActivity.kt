/*
 * Acts as a screenless gate whose view model decides what happens next. Either it launches another
 * activity under a given user, or it simply closes. onCreate subscribes to the view model's
 * one-shot events before calling start(). Launch events carry an intent and a user id, which go
 * through the injected ContextWrapper. Finish events end this activity.
 */
package com.samsung.knox.settings.securefolder.view.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.samsung.knox.common.reflection.android.ContextWrapper
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.settings.securefolder.model.IntentAsUser
import com.samsung.knox.settings.securefolder.viewmodel.SettingsGateActivityViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SettingsGateActivity : AppCompatActivity(), KoinComponent {

    private val settingsGateActivityViewModel: SettingsGateActivityViewModel by viewModels()

    private val contextWrapper: ContextWrapper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribing first means any event that start() emits already has a handler tied to this
        // activity's lifecycle.
        initObserver()
        settingsGateActivityViewModel.start()
    }

    private fun initObserver() {
        with(settingsGateActivityViewModel) {
            startActivityAsUser.observe(this@SettingsGateActivity, EventObserver(::handleStartActivityAsUser))
            finish.observe(this@SettingsGateActivity, EventObserver(::handleFinishEvent))
        }
    }

    private fun handleStartActivityAsUser(intentAsUser: IntentAsUser) {
        with(intentAsUser) {
            // This activity is the launching context, and the intent and userId are unpacked from
            // the event. The third argument is passed as null.
            contextWrapper.startActivityAsUser(this@SettingsGateActivity, intent, null, userId)
        }
    }

    /**
     * The Unit payload carries nothing; the event only signals that the gate should close.
     */
    private fun handleFinishEvent(@Suppress("UNUSED_PARAMETER") unit: Unit) {
        finish()
    }
}
