/*
 * Opens the permissions screen. execute writes a debug entry to the provisioning history, builds
 * an explicit intent that names the target activity by package and class, and passes it to
 * ActivityAction to start.
 */
package com.samsung.knox.securefolder.setup.viewmodel.setupwork

import android.content.ComponentName
import android.content.Intent
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.ActivityAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PermissionWork : KoinComponent {
    private val tag = this.javaClass.simpleName
    /**
     * Koin resolves the History bound under this qualifier lazily, on its first use in execute.
     */
    private val history: History by inject(named("provisioningHistory"))

    fun execute(activityAction: ActivityAction) {
        history.d(tag, "execute()")
        val intent = Intent().apply {
            component = ComponentName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.setup.view.PermissionsActivity"
            )
        }
        activityAction.actionStartActivity(intent)
    }
}
