package com.samsung.knox.securefolder.settings.view.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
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
     * The launchers are registered while the activity is being constructed, because
     * registerForActivityResult must run before the activity reaches STARTED.
     */
    private val intelligenceServiceSettingsLauncher =
        registerForActivityResult(e.b_2(1)) { activityResult ->
            advancedIntelligenceActivityViewModel.onActivityResultForSettings(activityResult.k)
        }
    private val addSamsungAccountLauncher =
        registerForActivityResult(e.b_2(1)) { activityResult ->
            advancedIntelligenceActivityViewModel.onActivityResultForSamsungAccount(activityResult.k)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycle.a(advancedIntelligenceActivityViewModel)
        initObserver()
    }

    private fun initObserver() {
        // Plain launch, with no result delivered back to the view model.
        advancedIntelligenceActivityViewModel.startActivity.e(this, EventObserver { intent ->
            startActivity(intent)
        })
        advancedIntelligenceActivityViewModel.startIntelligenceServiceSettings.e(this, EventObserver { intent ->
            launchIntelligenceServiceSettings(intent)
        })
        advancedIntelligenceActivityViewModel.startAddSamsungAccount.e(this, EventObserver { intent ->
            launchAddSamsungAccount(intent)
        })
        advancedIntelligenceActivityViewModel.finish.e(this, EventObserver {
            finish()
        })
    }

    private fun launchIntelligenceServiceSettings(intent: Intent) {
        // If no activity handles the intent, the exception is logged to history instead of
        // crashing. The view model then gets no result callback.
        try {
            intelligenceServiceSettingsLauncher.a(intent, null)
        } catch (e: ActivityNotFoundException) {
            history.t(e)
        }
    }

    private fun launchAddSamsungAccount(intent: Intent) {
        try {
            addSamsungAccountLauncher.a(intent, null)
        } catch (e: ActivityNotFoundException) {
            history.t(e)
        }
    }
}
