/*
 * Starts the restore step of a SmartSwitch backup. It builds an explicit intent for a gate
 * activity in the secure folder package, with an internal restore-confirm-password action, and
 * hands it to activityAction to launch.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork

import android.content.Intent
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchDataRestoreWorkImpl : KoinComponent, WorkExecutor {
    private val tag = SmartSwitchDataRestoreWorkImpl::class.java.simpleName
    private val history by inject<History>(named("provisioningHistory"))

    override fun execute(activityAction: ActivityAction) {
        history.d(tag, "execute()")
        val smartSwitchRestoreIntent = Intent()
            .setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.backupandrestore.smartswitch.view.SmartSwitchGateActivity"
            )
            .setAction("securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_CONFIRM_PASSWORD")
        // The intent names a fixed package, class and action and carries no extras.
        activityAction.actionStartActivity(smartSwitchRestoreIntent)
    }
}
