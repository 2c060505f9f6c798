/*
 * Hosts BackupRestoreFragment, replacing it with a fresh instance and hiding the bottom frame on
 * every resume. It copies each title published by the shared fragment view model into both the
 * support action bar and the collapsing toolbar.
 */
package com.samsung.knox.securefolder.backuprestore.ui.view

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.activity.viewModels

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.ui.viewmodel.BackupRestoreFragmentViewModel

import org.koin.core.component.KoinComponent

class BackupRestoreActivity : BackupRestoreBaseActivity(), KoinComponent {
    private val backupRestoreFragmentViewModel: BackupRestoreFragmentViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        backupRestoreFragmentViewModel.actionBarTitle.observe(this) {
            updateActionBar(it)
        }
    }

    override fun onResume() {
        super.onResume()
        supportFragmentManager.beginTransaction()
            .replace(2131296472, BackupRestoreFragment())
            .commit()
        findViewById<FrameLayout>(R.id.bottom_frame).visibility = View.GONE
    }

    /**
     * Sets both titles so the expanded and collapsed app bar show the same text.
     */
    private fun updateActionBar(string: String) {
        supportActionBar?.title = string
        val collapsingAppBar = findViewById<CollapsingToolbarLayout>(R.id.collapsing_app_bar)
        collapsingAppBar.title = string
    }
}
