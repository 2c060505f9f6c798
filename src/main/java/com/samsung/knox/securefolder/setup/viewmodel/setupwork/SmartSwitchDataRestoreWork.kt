/*
 * Opens the backup-restore gate activity to confirm a restore password. execute logs to the
 * provisioning history and builds an intent that carries both an explicit class and an action
 * string. It then passes that intent to ActivityAction to start.
 */
package com.samsung.knox.securefolder.setup.viewmodel.setupwork

import android.content.Intent
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.ActivityAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchDataRestoreWork : KoinComponent {
    private val tag = this.javaClass.simpleName
    private val history: History by inject(named("provisioningHistory"))

    fun execute(activityAction: ActivityAction) {
        history.d(tag, "execute()")
        val intent = Intent().apply {
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.backuprestore.ui.view.SmartSwitchGateActivity"
            )
            // The explicit class name decides which activity receives the intent. The action
            // string travels with it so that the activity can read which request it got.
            action = "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_CONFIRM_PASSWORD"
        }
        activityAction.actionStartActivity(intent)
    }
}
