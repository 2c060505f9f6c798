/*
 * Base for the backup and restore screens: it inflates the shared data-binding layout, connects
 * SideMarginActivityViewModel to that layout and to the lifecycle, sets up the toolbar, and places
 * a progress fragment in the bottom frame. Through BottomButtonAndProgressCommand, callers can
 * enable the bottom button and update, show or hide that fragment. Subclasses must call
 * super.onCreate first, because binding is assigned only there.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.databinding.g_2
import androidx.fragment.app.a_2
import com.samsung.knox.common.view.BaseActivity
import com.samsung.knox.common.viewmodel.SideMarginActivityViewModel
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.databinding.BackupAndRestoreActivityBinding

abstract class BackupRestoreBaseActivity : BaseActivity(), BottomButtonAndProgressCommand {
    private val viewModel: SideMarginActivityViewModel by viewModels()
    /**
     * Created once with the activity and reused, so setProgressState and setProgressVisible always
     * act on the same fragment instance.
     */
    private val progressFragment = RestoreProgressFragment()

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: BackupAndRestoreActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = g_2.d(this, R.layout.backup_and_restore_activity) as BackupAndRestoreActivityBinding
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        binding.title = title.toString()

        lifecycle.a(viewModel)

        initActionBar(binding.actionBar)

        a_2(supportFragmentManager).apply {
            i(R.id.bottom_frame, progressFragment, null)
            e(true)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Asks the view model to refresh after each configuration change; the binding observes it
        // with this activity as lifecycle owner.
        viewModel.update()
    }

    private fun initActionBar(actionBar: Toolbar) {
        setSupportActionBar(actionBar)
        supportActionBar?.apply {
            q(true)
            u()
            t(true)
            w(this@BackupRestoreBaseActivity.title)
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home item closes the activity.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setEnableBottomButton(isEnable: Boolean) {
        binding.backupRestoreButton.apply {
            isClickable = isEnable
            this.isEnabled = isEnable
            // Disabling blocks clicks and dims the button to 40% opacity rather than hiding it.
            alpha = if (isEnable) 1F else 0.4F
        }
    }

    override fun setProgressState(progressState: String) {
        progressFragment.setState(progressState)
    }

    /**
     * Showing places the same progressFragment into bottom_frame again; hiding passes it to h.
     */
    override fun setProgressVisible(visible: Boolean) {
        if (visible) {
            a_2(supportFragmentManager).apply {
                i(R.id.bottom_frame, progressFragment, null)
                e(true)
            }
        } else {
            a_2(supportFragmentManager).apply {
                h(progressFragment)
                e(true)
            }
        }
    }
}
