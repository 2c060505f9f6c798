/*
 * Restores every item listed in a Smart Switch request built from the given bundle, one after
 * another, then reports success and cleans up. Its helpers come from Koin. The restore-in-progress
 * flag is set before the first worker and cleared after the last, so it spans the whole loop.
 */
package com.samsung.knox.securefolder.backuprestore.bnrtask

import android.app.Notification
import android.os.Bundle
import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchCleaner
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchV2ResponseSender
import com.samsung.knox.securefolder.backuprestore.work.restorework.SmartSwitchV2RestoreWorkFactory
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil
import com.samsung.knox.securefolder.common.util.lineToString
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SmartSwitchV2RestoreTask(
    private val bundle: Bundle
) : BnrTask, KoinComponent {
    private val tag = javaClass.simpleName
    private val history: History by inject(named("backupRestoreHistory"))
    private val smartSwitchUtil: SmartSwitchUtil by inject()
    /**
     * The bundle is passed to Koin as a parameter, so this request and every worker read the same
     * bundle.
     */
    private val smartSwitchRequest: SmartSwitchRequest by inject { parametersOf(bundle) }
    private val restoreWorkFactory: SmartSwitchV2RestoreWorkFactory by inject()
    private val responseSender: SmartSwitchV2ResponseSender by inject()
    private val smartSwitchCleaner: SmartSwitchCleaner by inject()

    override suspend fun runTask() {
        val list = smartSwitchRequest.backupItems
        history.d(tag, "runTask() list = ${lineToString(list)}")
        smartSwitchUtil.setRestoreInProgress(true)
        // Items run in list order. An empty list skips the loop and still goes on to report
        // success.
        for (item in list) {
            val worker = restoreWorkFactory.create(item, bundle)
            worker.startRestore()
        }
        smartSwitchUtil.setRestoreInProgress(false)
        smartSwitchUtil.setRestoreDataPresent(false)
        // Success is sent before cleanup, using the same request that supplied the item list.
        responseSender.sendRestoreSuccess(smartSwitchRequest)
        smartSwitchCleaner.clean()
    }

    /**
     * This task supplies no foreground notification of its own.
     */
    override fun getForegroundNotification(): Notification? = null
}
