/*
 * Hosts the disable dialog, showing it on creation; the dialog fragment finishes this activity
 * when it is destroyed.
 */
package com.samsung.knox.securefolder.launcher.home.view.disable

import android.os.Bundle
import com.samsung.knox.securefolder.common.view.BaseActivity

class DisableAppActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DisableAppDialogFragment().show(supportFragmentManager, DisableAppDialogFragment::class.simpleName)
    }

}
