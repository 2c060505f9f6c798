/*
 * Shows the disable-confirmation dialog as soon as it is created; the dialog reads this activity's
 * intent extras and finishes it when destroyed.
 */
package com.samsung.knox.launcher.home.view.disable

import android.os.Bundle
import com.samsung.knox.common.view.BaseActivity

class DisableAppActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DisableAppDialogFragment().show(supportFragmentManager, DisableAppDialogFragment::class.simpleName)
    }
}
