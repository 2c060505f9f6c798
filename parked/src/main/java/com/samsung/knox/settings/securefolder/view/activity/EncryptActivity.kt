/*
 * Shows an encryption screen whose title, guide text and button label come from EncryptViewModel
 * LiveData, and whose button forwards clicks to the view model. onCreate inflates the lazy
 * binding, sets up the toolbar and collapsing app bar, asks the view model to refresh its layout,
 * then registers observers. onResume and configuration changes recompute the app bar height, and
 * onResume also asks the view model to republish its texts.
 */
package com.samsung.knox.settings.securefolder.view.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.activity.viewModels

import com.samsung.knox.common.util.ui.ExpandableAppBarHeightUtil
import com.samsung.knox.common.view.BaseActivity
import com.samsung.knox.settings.securefolder.databinding.EncryptActivityBinding
import com.samsung.knox.settings.securefolder.viewmodel.EncryptViewModel

class EncryptActivity : BaseActivity() {

    private val viewModel: EncryptViewModel by viewModels()
    /**
     * Lazy, so inflation first happens in onCreate when layoutInflater is usable; the same binding
     * instance is reused by every later callback.
     */
    private val binding: EncryptActivityBinding by lazy {
        EncryptActivityBinding.inflate(layoutInflater)
    }

    private fun initActionBar(
        toolbar: androidx.appcompat.widget.Toolbar?,
        appBar: com.google.android.material.appbar.AppBarLayout,
        collapsingToolbarLayout: com.google.android.material.appbar.CollapsingToolbarLayout
    ) {
        setSupportActionBar(toolbar)
        // Starts collapsed; the height set on the next line limits how tall the bar can expand.
        appBar.setExpanded(false)
        updateExtendBarHeight(appBar)
        supportActionBar?.apply {
            n(true)
            q()
            p(true)
            s(title)
        }
        collapsingToolbarLayout.title = title
    }

    private fun initLayout() {
        // Runs before the observers are registered, but LiveData hands the latest value to an
        // observer once it starts observing, so the texts still appear.
        viewModel.refreshLayout()
        binding.encryptButton.setOnClickListener {
            viewModel.clickEncrypt()
        }
    }

    private fun initObservers() {
        viewModel.actionBarTitle.observe(this) {
            // Each emitted value is used as a string resource id and resolved here.
            val updatedTitle = getString(it.peekContent())

            supportActionBar?.s(updatedTitle)
            binding.collapsingAppBar.title = updatedTitle
        }

        viewModel.guideMessage.observe(this) {
            val message = getString(it.peekContent())
            // The safe call is needed because the binding field is nullable, so some layout
            // variants lack this view; the message is then dropped.
            binding.encryptGuideText?.setText(message)
        }

        viewModel.buttonText.observe(this) {
            val message = getString(it.peekContent())
            (binding.encryptButton as TextView).setText(message)
        }
    }

    private fun updateExtendBarHeight(appBar: com.google.android.material.appbar.AppBarLayout) {
        // Assigning layoutParams back after changing them makes the view lay out again with the
        // new height.
        appBar.layoutParams = appBar.layoutParams.apply {
            val heightUtil: ExpandableAppBarHeightUtil = getKoin().get<ExpandableAppBarHeightUtil>()
            height = heightUtil.getExpandableAppBarHeight()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A size or orientation change can change the expandable height, so it is computed again.
        updateExtendBarHeight(binding.appBar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        setTheme(viewModel.themeResource)

        val actionBar = binding.actionBar
        val appBar = binding.appBar
        val collapsingAppBar = binding.collapsingAppBar

        initActionBar(actionBar, appBar, collapsingAppBar)
        initLayout()
        initObservers()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow closes the activity; any other item goes to the base class.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        updateExtendBarHeight(binding.appBar)
        viewModel.refreshLayout()
    }
}
