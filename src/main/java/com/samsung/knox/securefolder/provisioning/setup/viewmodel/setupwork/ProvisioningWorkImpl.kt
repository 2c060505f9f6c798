/*
 * Opens the provisioning screen. Each execute logs to the provisioning history, builds a new
 * explicit intent naming the activity by package and class, and hands it to the ActivityAction,
 * which starts it.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork

import android.content.ComponentName
import android.content.Intent

import com.samsung.knox.securefolder.common.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * WorkExecutor that call Provisioning Activity.
 */
class ProvisioningWorkImpl : KoinComponent, WorkExecutor {

    private val tag: String = this.javaClass.simpleName

    private val history: History by inject(named("provisioningHistory"))

    override fun execute(activityAction: ActivityAction) {
        history.d(tag, "execute()")
        // The intent carries no extras or flags, only the target component.
        val intent = Intent().apply {
            component = ComponentName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.provisioning.setup.view.ProvisioningActivity"
            )
        }
        activityAction.actionStartActivity(intent)
    }
}
