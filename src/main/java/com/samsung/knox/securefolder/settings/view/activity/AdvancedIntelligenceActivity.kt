/*
 * Turns events from AdvancedIntelligenceActivityViewModel into platform actions: plain activity
 * starts, two launches that return results and finishing the activity. The view model is added as
 * a lifecycle observer in onCreate before its events are observed. For the intelligence service
 * settings and the account launches, only the result code goes back to the view model. If no
 * activity can handle either launch, the error is logged to history and no result arrives.
 */
package com.samsung.knox.securefolder.settings.view.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.view.BaseActivity
import com.samsung.knox.securefolder.settings.viewmodel.AdvancedIntelligenceActivityViewModel
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class AdvancedIntelligenceActivity : BaseActivity() {
    private val history: History by inject(named("applicationHistory"), LazyThreadSafetyMode.SYNCHRONIZED)

    private val advancedIntelligenceActivityViewModel: AdvancedIntelligenceActivityViewModel by viewModels()

    /**
     * Registered in a field initializer because registerForActivityResult has to be called before
     * the activity reaches STARTED. The result data Intent is dropped.
     */
    private val intelligenceServiceSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            advancedIntelligenceActivityViewModel.onActivityResultForSettings(activityResult.resultCode)
        }
    private val addSamsungAccountLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            advancedIntelligenceActivityViewModel.onActivityResultForSamsungAccount(activityResult.resultCode)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Gives the view model the activity's lifecycle callbacks.
        lifecycle.addObserver(advancedIntelligenceActivityViewModel)
        initObserver()
    }

    private fun initObserver() {
        advancedIntelligenceActivityViewModel.startActivity.observe(this, EventObserver { intent ->
            startActivity(intent)
        })
        advancedIntelligenceActivityViewModel.startIntelligenceServiceSettings.observe(this, EventObserver { intent ->
            launchIntelligenceServiceSettings(intent)
        })
        advancedIntelligenceActivityViewModel.startAddSamsungAccount.observe(this, EventObserver { intent ->
            launchAddSamsungAccount(intent)
        })
        // The event payload is ignored; any finish event closes the screen.
        advancedIntelligenceActivityViewModel.finish.observe(this, EventObserver {
            finish()
        })
    }

    /**
     * If launch throws, the view model never gets onActivityResultForSettings for this attempt.
     */
    private fun launchIntelligenceServiceSettings(intent: Intent) {
        try {
            intelligenceServiceSettingsLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            history.t(e)
        }
    }

    /**
     * As with the settings launcher, a failed launch means the view model gets no callback.
     */
    private fun launchAddSamsungAccount(intent: Intent) {
        try {
            addSamsungAccountLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            history.t(e)
        }
    }
}
