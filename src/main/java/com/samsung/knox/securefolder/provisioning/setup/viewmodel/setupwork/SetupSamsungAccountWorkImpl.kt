/*
 * Opens the Samsung account setup screen. execute logs to the provisioning history, asks
 * setupSamsungAccountActivityIntent for an Intent aimed at that activity, and passes it to the
 * ActivityAction to start.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork

import android.content.ComponentName
import android.content.Intent

import com.samsung.knox.securefolder.common.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * WorkExecutor that call Setup Samsung account Activity
 */
class SetupSamsungAccountWorkImpl : KoinComponent, WorkExecutor {

    private val tag: String = this.javaClass.simpleName

    private val history: History by inject(named("provisioningHistory"))

    private fun setupSamsungAccountActivityIntent(): Intent {
        // The base Intent is resolved from Koin, and apply sets its component, which replaces any
        // component it already had.
        return get<Intent>().apply {
            component = ComponentName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.provisioning.setup.view.SetupSamsungAccountActivity"
            )
        }
    }

    override fun execute(activityAction: ActivityAction) {
        history.d(tag, "execute()")
        activityAction.actionStartActivity(setupSamsungAccountActivityIntent())
    }
}
