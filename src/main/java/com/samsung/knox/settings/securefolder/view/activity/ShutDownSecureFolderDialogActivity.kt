/*
 * Hosts the shut-down confirmation dialog: on creation it shows the dialog fragment, which
 * finishes this activity once it detaches.
 */
package com.samsung.knox.settings.securefolder.view.activity

import android.os.Bundle
import com.samsung.knox.securefolder.common.view.BaseActivity
import com.samsung.knox.settings.securefolder.view.fragment.ShutDownSecureFolderDialogFragment

/**
 * Sets no content view here; the dialog fragment is all the user sees.
 */
class ShutDownSecureFolderDialogActivity : BaseActivity()  {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val shutDownSecureFolderDialogFragment = ShutDownSecureFolderDialogFragment()
        shutDownSecureFolderDialogFragment.show(supportFragmentManager, ShutDownSecureFolderDialogFragment::class.java.simpleName)
    }
}
