/*
 * Turns three Smart Switch V2 broadcasts (backup, data prepare and restore) into one-time
 * WorkManager jobs. Each job is enqueued under its own tag, with input data converted from the
 * broadcast intent. The receiver proceeds only when the user is not the main user, the reverse of
 * the gate in the other receivers here. Both helpers are resolved from Koin lazily on first use,
 * so a broadcast rejected by that gate resolves neither of them.
 */
package com.samsung.knox.securefolder.backupandrestore

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.backupandrestore.smartswitch.helper.SmartSwitchV2WorkDataHelper
import com.samsung.knox.securefolder.backupandrestore.smartswitch.workmanager.SmartSwitchV2BackupWorker
import com.samsung.knox.securefolder.backupandrestore.smartswitch.workmanager.SmartSwitchV2DataPrepareWorker
import com.samsung.knox.securefolder.backupandrestore.smartswitch.workmanager.SmartSwitchV2RestoreWorker
import com.samsung.knox.securefolder.common.receivers.AbstractBackgroundBroadcastReceiver
import com.samsung.knox.securefolder.common.wrapper.android.WorkManagerWrapper

class SmartSwitchActionReceiver : AbstractBackgroundBroadcastReceiver("backupRestoreHistory") {
    private val smartSwitchV2WorkDataHelper by lazy {
        getKoin().get<SmartSwitchV2WorkDataHelper>()
    }
    private val workManagerWrapper by lazy {
        getKoin().get<WorkManagerWrapper>()
    }

    /**
     * The three start methods differ only in the tag and the worker class. What happens to an
     * already queued job with the same tag is decided by
     * WorkManagerWrapper.enqueueOneTimeWorkerByTag.
     */
    private fun startBackupWorker(intent: Intent) {
        workManagerWrapper.enqueueOneTimeWorkerByTag(
            "SmartSwitchV2BackupWorker",
            SmartSwitchV2BackupWorker::class.java,
            inputData = smartSwitchV2WorkDataHelper.convertToWorkData(intent)
        )
    }

    private fun startDataPrepareWorker(intent: Intent) {
        workManagerWrapper.enqueueOneTimeWorkerByTag(
            "SmartSwitchV2DataPrepareWorker",
            SmartSwitchV2DataPrepareWorker::class.java,
            inputData = smartSwitchV2WorkDataHelper.convertToWorkData(intent)
        )
    }

    private fun startRestoreWorker(intent: Intent) {
        workManagerWrapper.enqueueOneTimeWorkerByTag(
            "SmartSwitchV2RestoreWorker",
            SmartSwitchV2RestoreWorker::class.java,
            inputData = smartSwitchV2WorkDataHelper.convertToWorkData(intent)
        )
    }

    /**
     * This check is inverted compared with the other receivers: the main user is turned away, and
     * every other user goes on to the dispatch below.
     */
    override suspend fun onReceiveInternalTask(context: Context, intent: Intent) {
        if (isMainUser) {
            history.w(tag, "user is Main User.")
            return
        }

        // An action outside the three known ones is logged as a warning and dropped rather than
        // thrown, unlike SmartSwitchReceiver.
        when (action) {
            "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_V2" -> startBackupWorker(intent)
            "com.samsung.android.intent.action.REQUEST_SFOLDER_DATA_PREPARED" -> startDataPrepareWorker(intent)
            "com.samsung.android.intent.action.REQUEST_RESTORE_SFOLDER_V2" -> startRestoreWorker(intent)
            else -> history.w(tag, "onReceiverInternal() - Unknown action!! [action: $action]")
        }
    }
}
