/*
 * Acts as a gate with no screen of its own. It subscribes to two one-shot events from its view
 * model and then starts the view model, which decides what happens next. A launch event carries an
 * intent and a user ID and is started for that user through the injected context wrapper. A finish
 * event closes the activity.
 */
package com.samsung.knox.securefolder.settings.view.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.settings.model.IntentAsUser
import com.samsung.knox.securefolder.settings.viewmodel.SettingsGateActivityViewModel
import androidx.appcompat.app.AppCompatActivity
import org.koin.core.component.inject
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class SettingsGateActivity : AppCompatActivity(), KoinComponent {
    private val settingsGateActivityViewModel: SettingsGateActivityViewModel by viewModels()
    private val contextWrapper: ContextWrapper by inject()

    /**
     * The inject() lookups for this activity resolve against the global Koin context.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are attached before start() so any event that start() raises already has a
        // handler.
        initObserver()
        settingsGateActivityViewModel.start()
    }

    private fun initObserver() {
        settingsGateActivityViewModel.startActivityAsUser.observe(this, EventObserver(this::launchUserIntent))
        settingsGateActivityViewModel.finish.observe(this, EventObserver(this::onFinishRequested))
    }

    private fun launchUserIntent(userIntent: IntentAsUser) {
        contextWrapper.startActivityAsUser(this, userIntent.intent, null, userIntent.userId)
    }

    private fun onFinishRequested(unit: Unit) {
        finish()
    }
}
