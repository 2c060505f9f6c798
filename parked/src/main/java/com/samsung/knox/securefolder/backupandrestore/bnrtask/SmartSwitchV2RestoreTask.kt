/*
 * Runs a Smart Switch V2 restore on the IO dispatcher. It reads the backup items from a request
 * built from the bundle, then creates and starts one restore work per item in list order. After
 * that it clears the progress and data flags on the shared SmartSwitchUtil, sends a success
 * response and cleans up. Koin injects the dependencies lazily, so the request is only built when
 * runTask first reads it.
 */
package com.samsung.knox.securefolder.backupandrestore.bnrtask

import android.app.Notification
import android.os.Bundle

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.ext.lineToString
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.SmartSwitchCleaner
import com.samsung.knox.securefolder.backupandrestore.work.restorework.SmartSwitchV2RestoreWorkFactory
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchV2ResponseSender
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil

import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Restores the items listed in a Smart Switch V2 request.
 */
class SmartSwitchV2RestoreTask(
    private val bundle: Bundle
) : BnrTask, KoinComponent {

    private val tag: String = javaClass.simpleName

    private val history: History by inject(named("backupRestoreHistory"))

    private val smartSwitchUtil: SmartSwitchUtil by inject()

    /**
     * The request is built from this task's bundle, and the same bundle is also passed to every
     * restore work.
     */
    private val smartSwitchRequest: SmartSwitchRequest by inject {
        parametersOf(bundle)
    }

    private val restoreWorkFactory: SmartSwitchV2RestoreWorkFactory by inject()

    private val responseSender: SmartSwitchV2ResponseSender by inject()

    private val smartSwitchCleaner: SmartSwitchCleaner by inject()

    private val dispatcherProvider: DispatcherProvider by inject()

    override suspend fun runTask() {
        withContext(dispatcherProvider.io) {
            val list = smartSwitchRequest.backupItems
            history.d(tag, "runTask() list = ${list.lineToString()}")
            history.d(tag, "smartSwitchRequest = $smartSwitchRequest")

            // The flag stays true while every item is restored in turn, including when the list is
            // empty.
            smartSwitchUtil.isRestoreInProgress = true

            list.forEach {
                restoreWorkFactory.create(
                    backupItem = it,
                    bundle = bundle
                ).startRestore()
            }

            // These steps run only if no startRestore call throws; otherwise the flags stay as set
            // and no response is sent.
            smartSwitchUtil.isRestoreInProgress = false
            smartSwitchUtil.isRestoreDataPresent = false
            responseSender.sendRestoreSuccess(smartSwitchRequest)
            smartSwitchCleaner.clean()
        }
    }

    override fun getForegroundNotification(): Notification? {
        return null
    }

}
