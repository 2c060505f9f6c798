/*
 * Shows BackupRestoreFragment in the content frame on top of the base activity's layout, and
 * copies the fragment view model's actionBarTitle into both the toolbar and the collapsing app
 * bar.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.view

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.a_2
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.ui.viewmodel.BackupRestoreFragmentViewModel

class BackupRestoreActivity : BackupRestoreBaseActivity() {
    private val backupRestoreFragmentViewModel: BackupRestoreFragmentViewModel by viewModels()

    private fun updateActionBar(title: String) {
        supportActionBar?.w(title)
        binding.collapsingAppBar.title = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        backupRestoreFragmentViewModel.actionBarTitle.e(this) {
            // The !! throws if the observed title is null.
            updateActionBar(it!!)
        }

        a_2(supportFragmentManager).apply {
            i(R.id.content_frame, BackupRestoreFragment(), null)
            e(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume and hides the bottom frame that the base class fills with the
        // progress fragment.
        binding.bottomFrame.visibility = View.GONE
    }
}
