/*
 * Shows a collapsing-toolbar screen with a button that asks QuickSwitchActivityViewModel to open
 * side-key settings. The view model publishes the intent through startActivityAsUser; the activity
 * observes it with EventObserver and launches it through ContextWrapper. onCreate sets up the
 * observer before wiring the button, so a click cannot fire before anything observes the result.
 * When a configuration change reaches the activity, the view model recomputes the app bar height.
 * Launch failures are logged, not rethrown.
 */
package com.samsung.knox.settings.securefolder.view.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.android.ContextWrapper
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.settings.securefolder.databinding.QuickSwitchActivityBinding
import com.samsung.knox.settings.securefolder.viewmodel.QuickSwitchActivityViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class QuickSwitchActivity :
    AppCompatActivity(),
    KoinComponent {

    // region Commons

    private val tag = QuickSwitchActivity::class.java.simpleName
    private val viewModel by viewModels<QuickSwitchActivityViewModel>()
    private val history: History by inject(named("applicationHistory"), mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val contextWrapper: ContextWrapper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    // endregion Commons

    private val binding by lazy {
        QuickSwitchActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        initObserver()
        initToolbar()
        initLayout()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewModel.updateExpandableAppBarHeight()
    }

    fun initObserver() {
        // Uses the activity as lifecycle owner, so intents are delivered only while it is active.
        viewModel.startActivityAsUser.observe(this, EventObserver { intent ->
            startActivityAsUser(intent)
        })
    }

    private fun initToolbar() {
        setSupportActionBar(binding.actionBar)

        supportActionBar?.apply {
            this.setDisplayHomeAsUpEnabled(true)
            this.setHomeButtonEnabled(true)
            this.setDisplayShowTitleEnabled(true)
            this.title = this@QuickSwitchActivity.title
        }

        binding.collapsingAppBar.title = title

        // Finishes the activity directly instead of routing through onOptionsItemSelected.
        binding.actionBar.setNavigationOnClickListener { finish() }
    }

    private fun initLayout() {
        binding.sideKeySettingsButton.setOnClickListener { viewModel.onClickOpenSideSettingsButton() }
    }

    private fun startActivityAsUser(intent: Intent) {
        try {
            contextWrapper.startActivityAsUser(this, intent, null, 0)
        } catch (e: Exception) {
            history.d(tag, "exception - ${e.message}")
        }
    }
}
