/*
 * An abstract activity that listens for an internal setup-cancel broadcast while alive and closes
 * itself when it arrives. When destroyed, it broadcasts userAction, with smartSwitchRequest as
 * extras, to the securefolder package. Subclasses set those two fields before finishing, because
 * whatever they hold at onDestroy is what gets sent. The receiver is registered in onCreate and
 * unregistered in onDestroy, just before the outgoing broadcast.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.view.SideMarginActivity
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class BackupPasswordBaseActivity : SideMarginActivity() {

    private val tag = javaClass.simpleName

    private val history: History by inject<History>(qualifier = named("backupRestoreHistory"))

    /**
     * Action of the broadcast sent from onDestroy. Subclasses overwrite it as the user's choice
     * changes, and the last value assigned is the one sent.
     */
    var userAction = ""
    var smartSwitchRequest = Bundle()

    private val actionCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL" -> {
                    history.d(tag, "onReceive : INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL")
                    finish()
                }
            }
        }
    }

    private fun registerActionCompleteReceiver() {
        history.d(tag, "registerActionCompleteReceiver")

        val filter = IntentFilter()
        filter.addAction("securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL")

        // RECEIVER_NOT_EXPORTED keeps other apps from delivering this action to the receiver.
        registerReceiver(actionCompleteReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    private fun sendIntent() {
        history.d(tag, "sendIntent() $userAction")

        val intent = Intent().apply {
            // Setting the package limits delivery to receivers inside that package.
            `package` = "com.samsung.knox.securefolder"
            action = userAction
            putExtras(smartSwitchRequest)
        }

        sendBroadcast(intent)
    }

    private fun unregisterActionCompleteReceiver() {
        history.d(tag, "unregisterActionCompleteReceiver")
        unregisterReceiver(actionCompleteReceiver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerActionCompleteReceiver()
    }

    override fun onDestroy() {
        history.d(tag, "onDestroy()")

        unregisterActionCompleteReceiver()
        sendIntent()

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pausing ends the activity, so switching away also reaches onDestroy and broadcasts the
        // current userAction.
        finish()
    }
}
