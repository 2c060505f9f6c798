/*
 * Turns an internal action string into a new BnrTask, logging each request to the backup/restore
 * history. Each call builds a fresh instance. Tasks take the bundle, serviceAction, both or
 * neither, depending on their constructors. An unrecognized action throws IllegalArgumentException
 * instead of returning a fallback task.
 */
package com.samsung.knox.securefolder.backupandrestore.bnrtask

import android.os.Bundle

import bb.b0_2

import com.samsung.knox.common.debug.dump.History

import dc.a_2

class BnrTaskFactory : a_2 {
    private val tag = BnrTaskFactory::class.java.simpleName

    private val historyQualifier = b0_2.N("backupRestoreHistory")

    private val history: History by lazy {
        getKoin().get<History>(historyQualifier)
    }

    /**
     * For example, the setup-item action yields a BackupItemSelectionTask. Its success path starts
     * the service with the setup-password action, which this same method then maps to
     * SmartSwitchPasswordSetupTask.
     */
    fun create(action: String, bundle: Bundle, serviceAction: ServiceAction): BnrTask {
        history.d(tag,"create($action)")

        return when (action) {
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_ITEM" -> BackupItemSelectionTask(
                bundle,
                serviceAction
            )
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_START" -> SmartSwitchBackupTask(
                bundle,
                serviceAction
            )
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_PASSWORD" -> SmartSwitchPasswordSetupTask(
                bundle,
                serviceAction
            )
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_FINISH" -> SmartSwitchDirectoryClearTask()

            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_START" -> SmartSwitchRestoreTask(
                bundle,
                serviceAction
            )
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_CONFIRM_PASSWORD" -> SmartSwitchPasswordConfirmTask(
                serviceAction
            )

            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_START_V2" -> SmartSwitchV2BackupTask(
                bundle
            )
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_START_V2" -> SmartSwitchV2RestoreTask(
                bundle
            )
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_MOVE_DATA" -> SmartSwitchMoveTask(
                bundle
            )
            else -> throw IllegalArgumentException("Unknown Action!")
        }
    }

    override fun getKoin(): cc.a_2 {
        return b0_2.y()
    }
}
