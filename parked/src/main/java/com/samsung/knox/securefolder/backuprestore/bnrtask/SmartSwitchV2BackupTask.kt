/*
 * Backs up the item types that a request lists, one type at a time, and then reports success and
 * cleans up. Koin supplies the dependencies, and the request is built from the same bundle that is
 * handed to each backup work. Every work writes to the request's save path. The success response
 * and the cleaner run only after the loop finishes.
 */
package com.samsung.knox.securefolder.backuprestore.bnrtask

import android.app.Notification
import android.os.Bundle
import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchCleaner
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchV2ResponseSender
import com.samsung.knox.securefolder.backuprestore.work.backupwork.SmartSwitchV2BackupWorkFactory
import com.samsung.knox.securefolder.common.util.lineToString
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SmartSwitchV2BackupTask(private val bundle: Bundle) : BnrTask, KoinComponent {
    private val tag = javaClass.simpleName

    private val history: History by inject(named("backupRestoreHistory"))
    private val smartSwitchRequest: SmartSwitchRequest by inject { parametersOf(bundle) }
    private val workFactory: SmartSwitchV2BackupWorkFactory by inject()
    private val responseSender: SmartSwitchV2ResponseSender by inject()
    private val smartSwitchCleaner: SmartSwitchCleaner by inject()

    /**
     * This always returns null, so this task supplies no foreground notification.
     */
    override val foregroundNotification: Notification?
        get() = null

    override suspend fun runTask() {
        smartSwitchRequest.backupItems.also { list ->
            history.d(tag, "runTask() list = ${list.lineToString()}")
            // Back up each requested item type in order, then report success and clean up.
            list.forEach { type ->
                val smartSwitchV2BackupWork = workFactory.create(type, bundle)
                // If any work throws, the loop stops and neither the success response nor the
                // cleanup runs.
                smartSwitchV2BackupWork.startBackup(smartSwitchRequest.savePath)
            }
            responseSender.sendBackupSuccess(smartSwitchRequest)
            // Cleanup runs only after the success response has been sent.
            smartSwitchCleaner.clean()
        }
    }
}
