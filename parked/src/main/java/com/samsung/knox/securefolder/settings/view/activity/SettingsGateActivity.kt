package com.samsung.knox.securefolder.settings.view.activity

import android.os.Bundle
import androidx.activity.viewModels
import bf.e0_2
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.settings.model.IntentAsUser
import com.samsung.knox.securefolder.settings.viewmodel.SettingsGateActivityViewModel
import i.n_2
import xi.a_2
import xi.inject

/**
 * Gate activity that forwards to whatever the view model chooses and then closes itself.
 */
class SettingsGateActivity : n_2(), a_2 {
    private val settingsGateActivityViewModel: SettingsGateActivityViewModel by viewModels()
    private val contextWrapper: ContextWrapper by inject()

    override fun getKoin(): wi.a_2 = e0_2.x()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are attached before start() so the events start() raises reach this activity.
        initObserver()
        settingsGateActivityViewModel.start()
    }

    private fun initObserver() {
        settingsGateActivityViewModel.startActivityAsUser.e(this, EventObserver(this::launchUserIntent))
        settingsGateActivityViewModel.finish.e(this, EventObserver(this::onFinishRequested))
    }

    private fun launchUserIntent(userIntent: IntentAsUser) {
        // Passes no launch options; the target user comes only from the IntentAsUser.
        contextWrapper.startActivityAsUser(this, userIntent.intent, null, userIntent.userId)
    }

    private fun onFinishRequested(unit: Unit) {
        finish()
    }
}
