/*
 * Shows the restore screen inside the shared backup/restore layout, titles it for restore and
 * makes the bottom bar visible. A single RestoreFragment is created with the activity. It serves
 * as the binding's button action, fills the fragment container and receives each new intent
 * delivered to the activity.
 */
package com.samsung.knox.securefolder.backuprestore.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.knox.securefolder.R

import org.koin.core.component.KoinComponent

class RestoreActivity : BackupRestoreBaseActivity(), KoinComponent {
    private val restoreFragment = RestoreFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        updateActionBarTitle()
        binding?.apply {
            // The fragment handles the bottom buttons, so it must be the same instance that is
            // placed in the container below.
            setButtonAction(restoreFragment)
        }
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.backup_restore_fragment, restoreFragment)
                .commit()
        findViewById<FrameLayout>(R.id.bottom_frame).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.bottom_bar).visibility = View.VISIBLE
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Passes the intent to the fragment instance held in the field rather than looking it up
        // in the fragment manager.
        restoreFragment.handleNotificationIntent(intent)
    }

    private fun updateActionBarTitle() {
        val title = getString(R.string.restore)
        // The title is set on both the action bar and the collapsing layout, which displays its
        // own title.
        supportActionBar?.title = title
        findViewById<CollapsingToolbarLayout>(com.samsung.knox.securefolder.R.id.collapsing_app_bar).title = title
    }
}
