/*
 * Shows AddSecureFolderDialogFragment with its add flag set to false; the activity itself sets no
 * content view.
 */
package com.samsung.knox.securefolder.settings.view.activity

import android.os.Bundle
import com.samsung.knox.securefolder.settings.view.fragment.AddSecureFolderDialogFragment
import androidx.appcompat.app.AppCompatActivity

class AddSecureFolderDialogActivity : AppCompatActivity() {
    private fun showAddSecureFolderDialog() {
        AddSecureFolderDialogFragment().apply {
            arguments = Bundle().apply {
                putBoolean("bundle_key_add_secure_folder", false)
            }
        }.show(supportFragmentManager, AddSecureFolderDialogFragment::class.java.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the dialog itself, so showing it again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            showAddSecureFolderDialog()
        }
    }
}
