/*
 * Shows a screen with a collapsing toolbar and a side-key settings button. Button clicks go to the
 * view model, and each intent that arrives on its startActivityAsUser stream is launched for user
 * 0 through the reflection context wrapper, with failures logged rather than thrown. The observer
 * is registered in onCreate before the toolbar and layout are set up. A configuration change asks
 * the view model to recompute the expandable app bar height.
 */
package com.samsung.knox.securefolder.settings.view.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.settings.databinding.QuickSwitchActivityBinding
import com.samsung.knox.securefolder.settings.viewmodel.QuickSwitchActivityViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class QuickSwitchActivity : AppCompatActivity(),
    KoinComponent {
    private val tag = "QuickSwitchActivity"
    /**
     * viewModels() scopes the view model to this activity, so it survives configuration changes
     * such as rotation.
     */
    private val viewModel: QuickSwitchActivityViewModel by viewModels()
    private val history: History by inject(named("applicationHistory"))
    private val contextWrapper: ContextWrapper by inject()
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

    private fun initLayout() {
        binding.sideKeySettingsButton.setOnClickListener {
            viewModel.onClickOpenSideSettingsButton()
        }
    }

    private fun initToolbar() {
        binding.toolbar.let {
            setSupportActionBar(it)
            // The activity title is captured first because, inside supportActionBar.apply, title
            // refers to the ActionBar's own title.
            val titleName = title
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeButtonEnabled(true)
                setDisplayShowTitleEnabled(true)
                title = titleName
            }
            // The collapsing app bar shows the same title as the toolbar.
            binding.collapsingAppBar.title = titleName
            // The navigation icon closes this screen instead of navigating up to a parent
            // activity.
            it.setNavigationOnClickListener {
                finish()
            }
        }
    }

    fun initObserver() {
        viewModel.startActivityAsUser.observe(
            this, EventObserver {
                startActivityAsUser(it)
            }
        )
    }

    private fun startActivityAsUser(intent: Intent) {
        try {
            // The call passes no options bundle and targets user 0; catching Exception keeps a
            // failed launch from crashing the screen.
            contextWrapper.startActivityAsUser(this, intent, null, /* userId */ 0)
        } catch (e: Exception) {
            history.e(tag, "exception - ${e.message}")
        }
    }
}
