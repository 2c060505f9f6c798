/*
 * Opens the permissions screen. execute logs to the provisioning history, builds an explicit
 * intent for the activity, and passes it to the ActivityAction to start.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork

import android.content.ComponentName
import android.content.Intent

import com.samsung.knox.securefolder.common.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * WorkExecutor that call Permissions Activity.
 */
class PermissionWorkImpl : KoinComponent, WorkExecutor {

    private val tag: String = this.javaClass.simpleName

    private val history: History by inject(named("provisioningHistory"))

    override fun execute(activityAction: ActivityAction) {
        history.d(tag, "execute()")
        val intent = Intent().apply {
            // This class sits under provisioning.view, not under the setup.view package that the
            // other setup screens here use.
            component = ComponentName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.provisioning.view.PermissionsActivity"
            )
        }
        activityAction.actionStartActivity(intent)
    }
}
