/*
 * Hosts a screen whose decisions are made by AdvancedIntelligenceActivityViewModel. In onCreate
 * the activity registers the view model as a lifecycle observer and subscribes to its event
 * streams, which tell it to start an intent, open one of two result-returning screens, or finish.
 * The two result launchers pass only the returned result code back to the view model, which closes
 * the loop for each flow.
 */
package com.samsung.knox.settings.common.view.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.common.view.BaseActivity
import com.samsung.knox.settings.common.viewmodel.AdvancedIntelligenceActivityViewModel

import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AdvancedIntelligenceActivity : BaseActivity() {

    private val history: History by inject(named("applicationHistory"))
    private val advancedIntelligenceActivityViewModel: AdvancedIntelligenceActivityViewModel by viewModels()

    /**
     * Registered in a property initializer so registration happens before the activity is started,
     * as the Activity Result API requires. The result's data intent is ignored.
     */
    private val intelligenceServiceSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        advancedIntelligenceActivityViewModel.onActivityResultForSettings(result.resultCode)
    }

    private val addSamsungAccountLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        advancedIntelligenceActivityViewModel.onActivityResultForSamsungAccount(result.resultCode)
    }

    /**
     * Observing with this activity as the lifecycle owner means events are delivered only while it
     * is at least started, and the observers are removed on destroy.
     */
    private fun initObserver() {
        // This is a plain start, so no result comes back, and unlike the two launchers below,
        // ActivityNotFoundException is not caught here.
        advancedIntelligenceActivityViewModel.startActivity.observe(
            this, EventObserver { intent ->
                startActivity(intent)
            }
        )
        advancedIntelligenceActivityViewModel.startIntelligenceServiceSettings.observe(
            this, EventObserver { intent ->
                launchIntelligenceServiceSettings(intent)
            }
        )
        advancedIntelligenceActivityViewModel.startAddSamsungAccount.observe(
            this, EventObserver { intent ->
                launchAddSamsungAccount(intent)
            }
        )
        advancedIntelligenceActivityViewModel.finish.observe(
            this, EventObserver {
                finish()
            }
        )
    }

    /**
     * If no activity handles the intent, the exception is recorded in history and the view model
     * never receives a result callback for this flow.
     */
    private fun launchAddSamsungAccount(intent: Intent) {
        try {
            addSamsungAccountLauncher.launch(intent, null)
        } catch (e: ActivityNotFoundException) {
            history.t(e)
        }
    }

    private fun launchIntelligenceServiceSettings(intent: Intent) {
        try {
            intelligenceServiceSettingsLauncher.launch(intent, null)
        } catch (e: ActivityNotFoundException) {
            history.t(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is attached to the lifecycle before the observers are wired, so it sees
        // lifecycle changes from this point on.
        lifecycle.addObserver(advancedIntelligenceActivityViewModel)
        initObserver()
    }
}
