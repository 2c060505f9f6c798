/*
 * Runs a Smart Switch backup on the IO dispatcher. It reads the items and save path from a request
 * built from the task's Bundle, creates one backup work per item and runs them one after another,
 * then sends a success response and cleans up. Dependencies come lazily from the global Koin
 * context.
 */
package com.samsung.knox.securefolder.backupandrestore.bnrtask

import android.app.Notification
import android.os.Bundle

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.ext.lineToString
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.SmartSwitchCleaner
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.SmartSwitchV2BackupWorkFactory
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchV2ResponseSender

import kotlinx.coroutines.withContext

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SmartSwitchV2BackupTask(private val bundle: Bundle) : BnrTask, KoinComponent {
    private val tag = "SmartSwitchV2BackupTask"
    private val history: History by inject(qualifier = named("backupRestoreHistory"))
    /**
     * The request is resolved with this task's bundle as its parameter, so its items and save path
     * come from that Bundle.
     */
    private val smartSwitchRequest: SmartSwitchRequest by inject { parametersOf(bundle) }
    private val workFactory: SmartSwitchV2BackupWorkFactory by inject()
    private val responseSender: SmartSwitchV2ResponseSender by inject()
    private val smartSwitchCleaner: SmartSwitchCleaner by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    override suspend fun runTask() {
        withContext(dispatcherProvider.io) {
            val list = smartSwitchRequest.backupItems
            history.d(tag, "runTask() list = ${list.lineToString()}")
            history.d(tag, "smartSwitchRequest = $smartSwitchRequest")

            for (item in list) {
                // A null entry in the list throws NullPointerException here, which ends the task
                // before any response is sent.
                val backupWork = workFactory.create(item!!, bundle)
                backupWork.startBackup(smartSwitchRequest.savePath)
            }

            // Reached only if every startBackup returns without throwing. An exception skips both
            // the success response and the cleanup.
            responseSender.sendBackupSuccess(smartSwitchRequest)
            smartSwitchCleaner.clean()
        }
    }

    override fun getForegroundNotification(): Notification? {
        // Supplies no foreground notification for this task.
        return null
    }

    /**
     * The lazily injected fields resolve through this global context on first use, so Koin must
     * already be started before runTask runs.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

}
