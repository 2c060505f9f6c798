/*
 * Shows a screen with a collapsing app bar and one button that passes the hide request to the view
 * model. On creation it sets the inflated binding as content, applies the theme the view model
 * returns, installs the toolbar as the action bar and wires the button. The app bar's height is
 * recomputed from an injected height helper at setup, on every configuration change and on every
 * resume, so it follows the current display. The home (up) button closes the activity.
 */
package com.samsung.knox.settings.securefolder.view.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.ui.ExpandableAppBarHeightUtil
import com.samsung.knox.common.view.BaseActivity
import com.samsung.knox.settings.securefolder.databinding.ActivityHideSecureFolderBinding
import com.samsung.knox.settings.securefolder.viewmodel.HideSecureFolderViewModel
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HideSecureFolderActivity : BaseActivity() {

    private val tag: String = HideSecureFolderActivity::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val viewModel: HideSecureFolderViewModel by viewModels()
    /**
     * Lazy so that inflation uses layoutInflater only after the activity exists. Its first access
     * is setContentView in onCreate.
     */
    private val binding by lazy { inflateBinding() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        history.i(tag, "onCreate()")
        setContentView(binding.root)
        setTheme(viewModel.getThemeResource())
        initActionBar(
            toolbar = binding.actionBar,
            appBar = binding.appBar,
            collapsingAppBar = binding.collapsingAppBar
        )
        initLayout()
    }

    private fun initActionBar(toolbar: Toolbar, appBar: AppBarLayout, collapsingAppBar: CollapsingToolbarLayout) {
        setSupportActionBar(toolbar)
        // The bar starts collapsed, so the large title area stays hidden until the user drags it
        // open.
        appBar.setExpanded(false)

        updateExtendBarHeight(appBar)

        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowCustomEnabled(true)
            // The activity's title is copied to both the action bar and the collapsing layout,
            // because the collapsing layout draws its own title while expanded.
            title = this@HideSecureFolderActivity.title
        }
        collapsingAppBar.title = title
    }

    private fun initLayout() {
        binding.hideButton.setOnClickListener {viewModel.clickHideSecureFolder()}
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateExtendBarHeight(binding.appBar)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        /***
         *  The home button is handled first and consumed by returning true.
         *  Other menu items are handled by super.onOptionsItemSelected.
         */
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        /***
         *  Reset the app bar height according to the current display configuration.
         */
        updateExtendBarHeight(binding.appBar)
    }

    private fun updateExtendBarHeight(appBar: AppBarLayout) {
        // The height is changed on the existing params, which are then assigned back. Reassigning
        // the params requests a new layout. Changing the field alone would not resize the bar on
        // screen.
        appBar.layoutParams.apply {
            // The helper is looked up from Koin on each call instead of being kept in a field.
            height = getKoin().get<ExpandableAppBarHeightUtil>().getExpandableAppBarHeight()
        }.also {
            appBar.layoutParams = it
        }
    }

    private fun inflateBinding() = ActivityHideSecureFolderBinding.inflate(layoutInflater)

}
