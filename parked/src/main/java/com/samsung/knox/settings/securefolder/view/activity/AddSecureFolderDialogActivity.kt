/*
 * Opens a dialog fragment from an otherwise empty activity. It passes false under
 * bundle_key_add_secure_folder and tags the dialog AddSecureFolderDialogFragment.
 */
package com.samsung.knox.settings.securefolder.view.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.samsung.knox.settings.securefolder.view.fragment.AddSecureFolderDialogFragment

/**
 * Trampoline Activity to show
 * [com.samsung.knox.settings.securefolder.view.fragment.AddSecureFolderDialogFragment]
 */
class AddSecureFolderDialogActivity : AppCompatActivity() {

    /**
     * Show add secure folder dialog
     */
    private fun showAddSecureFolderDialog() {
        AddSecureFolderDialogFragment().apply {
            arguments = Bundle().apply {
                putBoolean(
                    "bundle_key_add_secure_folder",
                    false
                )
            }
        }.show(supportFragmentManager, "AddSecureFolderDialogFragment")
    }

    /**
     * OnCreate Callback of activity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on a fresh start. After recreation the fragment manager restores the dialog
        // already shown, so showing it again would add a second copy.
        if (savedInstanceState == null) {
            showAddSecureFolderDialog()
        }
    }
}
