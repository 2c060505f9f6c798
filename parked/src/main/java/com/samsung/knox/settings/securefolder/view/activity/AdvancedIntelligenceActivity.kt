/*
 * Hosts a screen whose logic lives in the view model: the activity registers the view model as a
 * lifecycle observer and turns its one-shot events into actions. Two of those events launch other
 * activities through result launchers, and each launcher passes the returned result code back to
 * the view model, which closes the loop. If a launch finds no matching activity, it is recorded in
 * the application history instead of crashing. The finish event closes the activity.
 */
package com.samsung.knox.settings.securefolder.view.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.common.view.BaseActivity
import com.samsung.knox.settings.securefolder.viewmodel.AdvancedIntelligenceActivityViewModel
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AdvancedIntelligenceActivity : BaseActivity() {

    private val viewModel: AdvancedIntelligenceActivityViewModel by viewModels()
    private val history: History by inject(qualifier = named("applicationHistory"))
    /**
     * Both launchers are registered as field initializers because result launchers must be
     * registered before the activity reaches the started state. Only the result code is forwarded;
     * any returned data is dropped.
     */
    private val intelligenceServiceSettingsLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        viewModel.onActivityResultForSettings(result.resultCode)
    }
    private val addSamsungAccountLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        viewModel.onActivityResultForSamsungAccount(result.resultCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the view model receive this activity's lifecycle events.
        lifecycle.addObserver(viewModel)
        initObserver()
    }

    private fun initObserver() {
        // Each observer is bound to this activity as its lifecycle owner, so LiveData stops
        // delivering events to it once the activity is destroyed.
        viewModel.startActivity.observe(this, EventObserver(::onStartActivityRequested))
        viewModel.startIntelligenceServiceSettings.observe(this, EventObserver(::onIntelligenceSettingsRequested))
        viewModel.startAddSamsungAccount.observe(this, EventObserver(::onAddSamsungAccountRequested))
        viewModel.finish.observe(this, EventObserver(::onFinishRequested))
    }

    private fun onStartActivityRequested(intent: Intent) = startActivity(intent)

    private fun onIntelligenceSettingsRequested(intent: Intent) = launchIntelligenceServiceSettings(intent)

    private fun launchIntelligenceServiceSettings(intent: Intent) {
        try {
            intelligenceServiceSettingsLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            history.t(e)
        }
    }

    private fun onAddSamsungAccountRequested(intent: Intent) = launchAddSamsungAccount(intent)

    private fun launchAddSamsungAccount(intent: Intent) {
        try {
            addSamsungAccountLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            history.t(e)
        }
    }

    /**
     * The Unit parameter only matches the finish event's payload type, so the method reference
     * fits EventObserver.
     */
    private fun onFinishRequested(it: Unit) = finish()

}
