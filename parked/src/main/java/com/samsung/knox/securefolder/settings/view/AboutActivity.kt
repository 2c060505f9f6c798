/*
 * Hosts the About screen. onCreate inflates the layout, sets up a toolbar whose custom app-info
 * view is bound to the view model, and subscribes to the view model's start-activity events, which
 * are launched through SfwAmWrapper as another user. The About fragment and the navigation bar
 * color are applied only when checkUserOwnerOnUserId returns false.
 */
package com.samsung.knox.securefolder.settings.view

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.util.UiUtil
import com.samsung.knox.securefolder.common.widget.SecureFolderActivity
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAmWrapper
import com.samsung.knox.securefolder.databinding.AboutActivityBinding
import com.samsung.knox.securefolder.databinding.ToolbarAppInfoLayoutBinding
import com.samsung.knox.securefolder.settings.viewmodel.AboutActivityViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AboutActivity : SecureFolderActivity(), KoinComponent {

    val viewModel : AboutActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<AboutActivityBinding>(
            this,
            R.layout.about_activity
        )
        initActionBar()

        // Runs before the owner check, so the subscription exists even when onCreate returns early
        // below.
        initObserver()

        // A true result ends setup here: no AboutFragment is added and the navigation bar color is
        // left unchanged.
        if (viewModel.checkUserOwnerOnUserId()) {
            return
        }

        supportFragmentManager.beginTransaction()
            .replace(R.id.container, AboutFragment())
            .commit()

        val uiUtil : UiUtil by inject()
        uiUtil.updateNavigationBarColor(window)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The Up arrow enabled in initActionBar closes this activity instead of navigating to
            // a parent.
            android.R.id.home -> {
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun initActionBar() {
        // Painted with the window background color resolved against the current theme.
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.basic_window_bg, theme))

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val toolbarBinding = DataBindingUtil.inflate<ToolbarAppInfoLayoutBinding>(
            layoutInflater,
            R.layout.toolbar_app_info_layout, null, false
        )
        supportActionBar?.apply {
            displayOptions =
                ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_HOME_AS_UP
            setCustomView(toolbarBinding.root)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayShowTitleEnabled(true)
            title = ""
        }
        // The view model is the same object whose startActivityAsUser events are observed in
        // initObserver.
        toolbarBinding.appInfoListener = viewModel
    }

    private fun initObserver() {
        viewModel.startActivityAsUser.observe(this,EventObserver{
            startActivityAsUser(it)})
    }

    private fun startActivityAsUser(intent: Intent) {
        // The wrapper is looked up from Koin each time an intent is launched.
        val wrapper : SfwAmWrapper by inject()
        wrapper.startActivityAsUser(this,intent, null, 0)
    }
}
