/*
 * Turns incoming broadcasts into work for the backup/restore service or into a reply.
 * onReceiveInternal first ignores every broadcast while the current user id is 0. Otherwise it
 * dispatches on the action. The two request actions are mapped to internal actions and forwarded
 * to BackupRestoreService as a foreground service. The data-prepared action is answered through
 * SmartSwitchV2ResponseSender.
 */
package com.samsung.knox.securefolder.backuprestore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchV2ResponseSender
import com.samsung.knox.securefolder.receivers.AbstractBackgroundWorkBroadcastReceiver
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class SmartSwitchActionReceiver : AbstractBackgroundWorkBroadcastReceiver("backupRestoreHistory") {

    private val responseSender: SmartSwitchV2ResponseSender by inject()

    override suspend fun onReceiveInternal(context: Context, intent: Intent) {

        if (isUserOwner()) {
            history.w(tag, "user is owner.")
            return
        }

        when (this.action) {
            "com.samsung.android.intent.action.REQUEST_RESTORE_SFOLDER_V2" -> startSmartSwitchBackupRestoreService(
                context,
                "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_START_V2",
                intent
            )

            "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_V2" -> startSmartSwitchBackupRestoreService(
                context,
                "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_START_V2",
                intent
            )

            "com.samsung.android.intent.action.REQUEST_SFOLDER_DATA_PREPARED" -> sendDataPreparedResponse(intent)

            else -> IllegalArgumentException("Unknown Action")
        }
    }

    private fun isUserOwner(): Boolean = (myUserId == 0)

    /**
     * Builds a fresh Intent from Koin with an explicit class name, so only BackupRestoreService
     * receives the internal action. The extras are repacked through SmartSwitchRequest, and
     * missing extras are replaced by a Bundle from Koin. Because it is started as a foreground
     * service, the service must move itself to the foreground soon after it starts.
     */
    private fun startSmartSwitchBackupRestoreService(context: Context, internalAction: String, inputIntent: Intent) {
        history.d(tag, "startSmartSwitchBackupRestoreService")

        get<Intent>().also {
            it.action = internalAction
            it.setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.backuprestore.BackupRestoreService"
            )
            it.putExtras(SmartSwitchRequest(inputIntent.extras ?: get<Bundle>()).toBundle())

            context.startForegroundService(it)
        }
    }

    private fun sendDataPreparedResponse(inputIntent: Intent) {
        history.d(tag, "sendDataPreparedResponse")
        // The incoming extras, which may be null, are passed as a Koin parameter to build the
        // object that the sender takes.
        responseSender.sendDataPreparedResponse(get { parametersOf(inputIntent.extras) })
    }
}
