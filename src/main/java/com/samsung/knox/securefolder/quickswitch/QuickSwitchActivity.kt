/*
 * An activity with no screen of its own: on creation it asks an injected helper to start the
 * launcher activity, records that in the application history, then finishes itself.
 */
package com.samsung.knox.securefolder.quickswitch

import android.app.Activity
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.util.StartLauncherActivityHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class QuickSwitchActivity : Activity(), KoinComponent {
    private val tag = QuickSwitchActivity::class.java.simpleName

    /**
     * Resolved lazily through Koin on first use, from the History bound under the
     * applicationHistory qualifier.
     */
    private val history: History by inject(named("applicationHistory"))

    private val startLauncherActivityHelper: StartLauncherActivityHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startLauncherActivity()
        finish()
    }

    private fun startLauncherActivity() {
        startLauncherActivityHelper.startLauncherActivity()
        history.i(tag, "startLauncherActivity")
    }
}
