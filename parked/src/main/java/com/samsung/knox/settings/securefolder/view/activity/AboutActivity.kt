/*
 * Hosts the about screen: it sets up a toolbar with a custom app-info view, places AboutFragment
 * in the container, and passes the measured size of the contents area to that fragment. A one-shot
 * global layout listener is registered in onCreate and again on every configuration change. It
 * removes itself when it fires and forwards width and height through onActivityLayoutUpdate. The
 * status bar is hidden in landscape and shown otherwise. Clicks on the app-info image go to the
 * view model, and its startActivityAsUser events are handed to AboutUiHelper.
 */
package com.samsung.knox.settings.securefolder.view.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewTreeObserver
import android.view.WindowInsets

import androidx.activity.viewModels

import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.common.view.BaseActivity
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.databinding.AboutActivityBinding
import com.samsung.knox.settings.securefolder.databinding.ToolbarAppInfoLayoutBinding
import com.samsung.knox.settings.securefolder.helper.AboutUiHelper
import com.samsung.knox.settings.securefolder.view.fragment.AboutFragment
import com.samsung.knox.settings.securefolder.viewmodel.AboutActivityViewModel

import org.koin.core.component.inject

/**
 * About Secure Folder Activity
 */
class AboutActivity : BaseActivity() {

    private val viewModel: AboutActivityViewModel by viewModels()

    private val aboutUiHelper: AboutUiHelper by inject()

    private val binding by lazy { AboutActivityBinding.inflate(layoutInflater) }

    /**
     * Lazy, so the same fragment instance is both committed in onCreate and given the size
     * updates.
     */
    private val aboutFragment: AboutFragment by lazy { AboutFragment() }

    /**
     * Initialize about action bar
     */
    private fun initAboutActionBar(toolbarAppInfoBinding: ToolbarAppInfoLayoutBinding) {
        val actionBar = supportActionBar
        // This is read after setSupportActionBar has run in initActionBar. If it is still null,
        // the custom toolbar view is never attached.
        if (actionBar != null) {
            with(toolbarAppInfoBinding) {
                aboutUiHelper.initAboutActionBar(actionBar, root)
            }
        }
    }

    /**
     * Initialize action bar
     */
    private fun initActionBar() {
        binding.toolbar.setBackgroundColor(resources.getColor(R.color.basic_window_bg, theme))
        setSupportActionBar(binding.toolbar)
        // The custom layout is inflated without a parent. Its root view is given to AboutUiHelper
        // together with the action bar.
        ToolbarAppInfoLayoutBinding.inflate(layoutInflater).also { toolbarAppInfoBinding ->
            with(toolbarAppInfoBinding) {
                appInfoImage.setOnClickListener {
                    viewModel.onAppInfoClick()
                }
            }
            initAboutActionBar(toolbarAppInfoBinding)
        }
    }

    /**
     * Initialize viewModel observer
     */
    private fun initObserver() {
        viewModel.startActivityAsUser.observe(this, EventObserver {
            // The event's value is passed to AboutUiHelper.startActivityAsOwner, with this
            // activity as the context.
            aboutUiHelper.startActivityAsOwner(this@AboutActivity, it)
        })
    }

    /**
     * Call to onActivityLayoutUpdate from AboutFragment to do layout setting
     */
    fun onActivityLayoutUpdate(contentsWidth: Int, contentsHeight: Int) {
        aboutFragment.onActivityLayoutUpdate(contentsWidth, contentsHeight)
    }

    /**
     * Pass the contents' size to the fragment once laid out
     */
    private val activityContentsViewTreeObserver = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            binding.activityContents.let {
                // Removing the listener first means each registration reports only one layout
                // pass. Later layouts do not resend the size until updateActivityLayoutSize
                // registers it again.
                it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                onActivityLayoutUpdate(it.width, it.height)
            }
        }
    }

    /**
     * Add ViewTreeObserver to observe the contents' layout
     */
    private fun updateActivityLayoutSize() {
        binding.activityContents.viewTreeObserver.addOnGlobalLayoutListener(
            activityContentsViewTreeObserver
        )
    }

    /**
     * Update status bar visible
     */
    private fun updateStatusBarVisible() {
        // Runs from onCreate and onConfigurationChanged. If insetsController is null, the status bar is left as it is.
        window.insetsController?.let {
            val orientation = resources.configuration.orientation
            if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                // hide status bar on landscape
                it.hide(WindowInsets.Type.statusBars())
            } else {
                // show status bar otherwise
                it.show(WindowInsets.Type.statusBars())
            }
        }
    }

    /**
     * Callback of onConfigurationChanged
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateStatusBarVisible()
        // Re-registers the listener, so the size after a rotation or resize reaches the fragment
        // once the new layout completes.
        updateActivityLayoutSize()
    }

    /**
     * About activity onCreate()
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initActionBar()
        initObserver()
        // The fragment is added after setContentView so that R.id.container exists. replace swaps
        // out any fragment already in that container.
        supportFragmentManager.beginTransaction().replace(R.id.container, aboutFragment).commit()
        updateStatusBarVisible()
        updateActivityLayoutSize()
    }

    /**
     * About activity onDestroy()
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.activityContents.let {
            // Removes the listener in case the activity is destroyed before a layout pass ever
            // fired it.
            it.viewTreeObserver.removeOnGlobalLayoutListener(activityContentsViewTreeObserver)
        }
    }

    /**
     * Action bar back icon listener
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar up button closes this activity; other items fall through to the base
                // class.
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
