/*
 * Opens the provisioning screen. execute logs to the provisioning history, builds an explicit
 * intent from a package and class name, and lets ActivityAction start it.
 */
package com.samsung.knox.securefolder.setup.viewmodel.setupwork

import android.content.ComponentName
import android.content.Intent
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.ActivityAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ProvisioningWork : KoinComponent {
    /**
     * The tag is the runtime class's simple name, so these log entries read "ProvisioningWork".
     */
    private val tag = this.javaClass.simpleName
    private val history: History by inject(named("provisioningHistory"))

    fun execute(activityAction: ActivityAction) {
        history.d(tag, "execute()")
        val intent = Intent().apply {
            component = ComponentName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.setup.view.ProvisioningActivity"
            )
        }
        // Any result this launch produces is handled by whoever owns ActivityAction, not here.
        activityAction.actionStartActivity(intent)
    }
}
