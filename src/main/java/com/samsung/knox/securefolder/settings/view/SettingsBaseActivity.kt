/*
 * Sets up the settings screen from the settings_activity layout, then sizes its three horizontal
 * panes and prepares the app bar and toolbar. The pane weights and app bar height are read again
 * on every configuration change, so they follow the new configuration without recreating the
 * screen. Up navigation always reports success and closes the activity when the base class cannot
 * navigate up.
 */
package com.samsung.knox.securefolder.settings.view

import android.content.res.Configuration
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.UiUtil
import com.samsung.knox.securefolder.common.widget.SecureFolderActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class SettingsBaseActivity : SecureFolderActivity(), KoinComponent {
    private val uiUtil: UiUtil by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById call below, or those lookups return null.
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.settings_activity)
        updatePaneWeight()
        updateExtendBarHeight(findViewById<AppBarLayout>(R.id.app_bar))
        initActionBar(findViewById<Toolbar>(R.id.action_bar),
            findViewById<AppBarLayout>(R.id.app_bar),
            findViewById<CollapsingToolbarLayout>(R.id.collapsing_app_bar)
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePaneWeight()
        updateExtendBarHeight(findViewById<AppBarLayout>(R.id.app_bar))
    }

    /**
     * The content frame gets its own weight, and both side panes share one weight, so any width
     * left beside the content is split evenly. Each cast assumes the view sits directly in a
     * LinearLayout and throws otherwise.
     */
    private fun updatePaneWeight() {
        val contentFrame = findViewById<FrameLayout>(R.id.content_frame)
        val contentFrameParam = contentFrame.layoutParams as LinearLayout.LayoutParams
        contentFrameParam.weight = uiUtil.getContentFrameWeight()
        val sideFrameWeight = uiUtil.getSideFrameWeight()

        val startPane = findViewById<LinearLayout>(R.id.content_start_pane)
        val startPaneParam = startPane.layoutParams as LinearLayout.LayoutParams
        startPaneParam.weight = sideFrameWeight

        val endPane = findViewById<LinearLayout>(R.id.content_end_pane)
        val endPaneParam = endPane.layoutParams as LinearLayout.LayoutParams
        endPaneParam.weight = sideFrameWeight
    }

    /**
     * Returning true in both branches marks Up as handled even when the activity only finishes.
     */
    override fun onNavigateUp(): Boolean {
        if (!super.onNavigateUp())
            finish()
        return true
    }
}
