/*
 * Base screen for backup and restore. It inflates a three-pane layout through data binding and
 * sizes the panes and extended app bar from UiUtil, recomputing both on configuration changes. It
 * shows a single RestoreProgressFragment in the content area from creation onward. Subclasses and
 * fragments drive that fragment and the bottom button through the BottomButtonAndProgressCommand
 * methods, which show or remove the same fragment instance and forward its state text.
 */
package com.samsung.knox.securefolder.backuprestore.ui.view

import android.content.res.Configuration
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.UiUtil
import com.samsung.knox.securefolder.common.widget.MaxLargeSizeTextView
import com.samsung.knox.securefolder.common.widget.SecureFolderActivity
import com.samsung.knox.securefolder.backupandrestore.cloud.view.RestoreProgressFragment
import com.samsung.knox.securefolder.databinding.BackupAndRestoreActivityBinding

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class BackupRestoreBaseActivity : SecureFolderActivity(), BottomButtonAndProgressCommand, KoinComponent {
    /**
     * Null until onCreate assigns it.
     */
    var binding: BackupAndRestoreActivityBinding? = null
    /**
     * One instance for the activity's life, so setProgressState reaches the same fragment that
     * setProgressVisible adds and removes.
     */
    private val progressFragment = RestoreProgressFragment()
    private val uiUtil by inject<UiUtil>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.backup_and_restore_activity)
        updatePaneWeight()
        val extendView: AppBarLayout = findViewById(R.id.app_bar)
        updateExtendBarHeight(extendView)
        val actionBarView = findViewById<Toolbar>(R.id.action_bar)
      val extendBar = findViewById<AppBarLayout>(R.id.app_bar)
      val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_app_bar)
      initActionBar(actionBarView, extendBar, collapsingToolbarLayout)

        // commitAllowingStateLoss does not throw if state has already been saved, though the
        // transaction may then be lost on restore.
        supportFragmentManager.beginTransaction().replace(R.id.content_view, progressFragment).commitAllowingStateLoss()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePaneWeight()
        val extendView: AppBarLayout = findViewById(R.id.app_bar)
        updateExtendBarHeight(extendView)
    }

    /**
     * The center pane takes the content weight and both side panes take the same side weight,
     * keeping the content centered.
     */
    private fun updatePaneWeight() {
        (findViewById<RelativeLayout>(R.id.center_pane).layoutParams as LinearLayout.LayoutParams).weight =
            uiUtil.getContentFrameWeight()
        val sideFrameWeight = uiUtil.getSideFrameWeight()
        (findViewById<LinearLayout>(R.id.start_pane).layoutParams as LinearLayout.LayoutParams).weight =
            sideFrameWeight
        (findViewById<LinearLayout>(R.id.end_pane).layoutParams as LinearLayout.LayoutParams).weight =
            sideFrameWeight
    }

    override fun setEnableBottomButton(enable: Boolean) {
        findViewById<MaxLargeSizeTextView>(R.id.backup_restore_button).isClickable = enable
        findViewById<MaxLargeSizeTextView>(R.id.backup_restore_button).isEnabled = enable
        // Disabled buttons are dimmed to 40% opacity as well as made non-clickable.
        findViewById<MaxLargeSizeTextView>(R.id.backup_restore_button).alpha = if (enable) 1.0F else 0.4F
    }

    override fun setProgressState(progressState: String?) {
        // A null state is passed on as an empty string.
        progressFragment.setState(progressState.orEmpty())
    }

    override fun setProgressVisible(visible: Boolean) {
        if (visible) {
            supportFragmentManager.beginTransaction().replace(R.id.content_view, progressFragment)
                .commitAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction().remove(progressFragment)
                .commitAllowingStateLoss()
        }
    }
}
