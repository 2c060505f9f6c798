/*
 * Hosts the lock-type preference screen. onCreate applies a theme chosen through ThemeUtil,
 * inflates the data-bound layout, sizes the two side panes, locks portrait on non-tablets, puts a
 * LockTypePreferenceFragment in the settings container, sets up the action bar and passes the
 * content resolver to the view model. Pane widths come from the view model using the real display
 * metrics, and they are recomputed on each configuration change the activity receives.
 */
package com.samsung.knox.securefolder.setup.view

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout

import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.util.ThemeUtil
import com.samsung.knox.securefolder.common.widget.SecureFolderActivity
import com.samsung.knox.securefolder.common.wrapper.android.DisplayWrapper
import com.samsung.knox.securefolder.setup.viewmodel.LockTypePreferenceActivityViewModel

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class LockTypePreferenceActivity : SecureFolderActivity(), KoinComponent {

    val viewModel: LockTypePreferenceActivityViewModel by viewModels()
    val deviceUtil: DeviceUtil by inject()
    private val displayWrapper: DisplayWrapper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set before the layout is inflated on the next line so the inflated
        // views pick it up.
        setTheme(getThemeResource())
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.lock_type_preference_activity)
        // Must run after setContentView, because it looks up both pane views and reads their
        // layout params.
        setListWidth()
        if (!deviceUtil.isTablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // replace swaps out any fragment already in settings_container, including one restored
        // after recreation, for a new instance.
        supportFragmentManager.beginTransaction().replace(R.id.settings_container,
                LockTypePreferenceFragment()).commit()
        initActionBar()
        viewModel.setNewSecureFolder(contentResolver)
    }

    /**
     * ThemeUtil is fetched from Koin on each call rather than held as an injected field.
     */
    private fun getThemeResource(): Int = if (get<ThemeUtil>().needWindowLightAttribute()) {
        R.style.LockTypePreferenceActivityTheme_ColorPalette
    } else {
        R.style.LockTypePreferenceActivityTheme
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            // Calls the superclass handler directly, so the setResult in this class's
            // onBackPressed does not run for the Up button.
            super.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the pane widths because the display metrics may differ after rotation or
        // resizing.
        setListWidth()
    }

    private fun initActionBar() {
        supportActionBar?.apply {
            title = resources.getString(R.string.lock_type_preference_title)
            setDisplayShowHomeEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Both panes must have a LinearLayout parent, or the layout-param casts throw. Each pane gets
     * the same width from getSideWidth.
     */
    private fun setListWidth() {
        val metrics = displayWrapper.getRealMetrics(this)
        val contentStartPaneLayoutParams =
                findViewById<LinearLayout>(R.id.content_start_pane).layoutParams as LinearLayout.LayoutParams
        val contentEndPaneLayoutParams =
                findViewById<LinearLayout>(R.id.content_end_pane).layoutParams as LinearLayout.LayoutParams
        val sideWidth = viewModel.getSideWidth(metrics)
        contentStartPaneLayoutParams.width = sideWidth
        contentEndPaneLayoutParams.width = sideWidth
    }
}
