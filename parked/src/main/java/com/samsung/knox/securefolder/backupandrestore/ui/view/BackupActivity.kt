/*
 * Shows the backup screen: it sets the bar titles, puts a single BackupFragment in the content
 * frame, makes that fragment the binding's button action, and forwards each new intent to the
 * fragment's notification handler.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.samsung.knox.securefolder.backupandrestore.R

class BackupActivity : BackupRestoreBaseActivity() {

    /**
     * Built together with the activity, so onNewIntent reaches the same instance that onCreate
     * commits.
     */
    private val backupFragment: BackupFragment = BackupFragment()

    private fun updateActionBarTitle() {
        // The resource is a format pattern, and its placeholder takes the app name string.
        val title =
            getString(R.string.back_up_ps_data).format(getString(R.string.sf_half_app_name))

        supportActionBar?.setTitle(title)
        binding.collapsingAppBar.title = title
        binding.title = title
    }

    private fun updateBottomBar() {
        binding.bottomBar.visibility = View.VISIBLE
        binding.backupRestoreButton.text = getString(R.string.back_up)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        updateActionBarTitle()

        binding.buttonAction = backupFragment

        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.content_frame,
                backupFragment,
                null
            )
            .commit()

        // Only the bottom bar stays visible, labelled back up.
        binding.bottomFrame.visibility = View.GONE
        updateBottomBar()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        backupFragment.handleNotificationIntent(intent)
    }
}
