/*
 * Shows the restore screen on the shared backup/restore base layout. It sets every title field to
 * the restore string, adds RestoreFragment into content_frame, shows the bottom bar, and wires the
 * fragment as the button action. The fragment is created along with the activity, so onNewIntent
 * reaches the same instance that was added.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.a_2
import com.samsung.knox.securefolder.backupandrestore.R

class RestoreActivity : BackupRestoreBaseActivity() {

    private val restoreFragment = RestoreFragment()

    private fun updateActionBarTitle() {
        val title = getString(R.string.restore)
        supportActionBar?.w(title)
        binding.collapsingAppBar.title = title
        binding.title = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateActionBarTitle()
        binding.buttonAction = restoreFragment
        val fragmentTransaction = a_2(supportFragmentManager)
        fragmentTransaction.i(R.id.content_frame, restoreFragment, null)
        fragmentTransaction.e(false)
        binding.bottomFrame.visibility = View.VISIBLE
        binding.bottomBar.visibility = View.VISIBLE
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Passing the intent on lets the fragment handle notification intents that arrive while
        // the activity already exists.
        restoreFragment.handleNotificationIntent(intent)
    }
}
