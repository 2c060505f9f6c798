/*
 * Sets up the backup screen on top of the base activity's layout: it titles the toolbar, hides the
 * bottom frame and shows the bottom bar with a back-up label. One fragment instance is bound as
 * the layout's button action, placed in the fragment container, and later gets each new intent, so
 * the same object must stay in all three roles.
 */
package com.samsung.knox.securefolder.backuprestore.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.widget.MaxLargeSizeTextView
import com.samsung.knox.securefolder.databinding.BackupAndRestoreActivityBinding

class BackupActivity : BackupRestoreBaseActivity() {

    /**
     * Created once per activity instance so the binding, the container and onNewIntent all refer
     * to the same fragment.
     */
    private val backupFragment = BackupFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        updateActionBarTitle()

        val binding: BackupAndRestoreActivityBinding? = binding
        binding?.buttonAction = backupFragment
        supportFragmentManager.beginTransaction().replace(R.id.fragment, backupFragment).commit()

        findViewById<FrameLayout>(R.id.bottom_frame).visibility = View.GONE
        updateBottomBar()
    }

    private fun updateActionBarTitle() {
        val backupText = getString(R.string.back_up_ps_data)
        // The app-name string fills the placeholder in the back-up title, and the result is set on
        // both the action bar and the collapsing toolbar.
        val actionTitle = String.format(backupText, getString(R.string.sf_half_app_name))

        supportActionBar?.let {
            it.title = actionTitle
        }

        findViewById<CollapsingToolbarLayout>(R.id.collapsing_app_bar).title = actionTitle
    }

    private fun updateBottomBar() {
        findViewById<LinearLayout>(R.id.bottom_bar).visibility = View.VISIBLE
        findViewById<MaxLargeSizeTextView>(R.id.backup_restore_button).text = getString(R.string.back_up)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The fragment, not the activity, decides what a notification intent means.
        backupFragment.handleNotificationIntent(intent)
    }
}
