/*
 * Hosts only a DisableAppDialogFragment: onCreate shows it through the support fragment manager,
 * tagged with its simple class name.
 */
package com.samsung.knox.launcher.view

import android.os.Bundle
import com.samsung.knox.common.view.BaseActivity

class DisableAppActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialog = DisableAppDialogFragment()
        dialog.show(supportFragmentManager, DisableAppDialogFragment::class.simpleName)
    }

}
