/*
 * Maps an internal Smart Switch action string to the task that handles it, passing the bundle and
 * service callbacks only to the constructors that take them. Each call logs the action to the
 * backup/restore history. Any action other than the seven listed throws IllegalArgumentException,
 * so callers must send only these. The setup-item action yields BackupItemSelectionTask, whose
 * success path starts the service again with the setup-password action that this factory also
 * handles.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.bnrtask

import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BnrTaskFactory : KoinComponent {
    private val tag = BnrTaskFactory::class.java.simpleName
    private val history: History by inject(named("backupRestoreHistory"))

    fun create(action: String, bundle: Bundle, serviceAction: ServiceAction): BnrTask {
        history.d(tag, "create($action)")
        return when (action) {
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_START" -> SmartSwitchBackupTask(bundle, serviceAction)
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_ITEM" -> BackupItemSelectionTask(bundle, serviceAction)
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_PASSWORD" -> SmartSwitchPasswordSetupTask(bundle, serviceAction)
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_FINISH" -> SmartSwitchDirectoryClearTask()
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_START" -> SmartSwitchRestoreTask(bundle, serviceAction)
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_CONFIRM_PASSWORD" -> SmartSwitchPasswordConfirmTask(serviceAction)
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_MOVE_DATA" -> SmartSwitchMoveTask(bundle)
            else -> throw IllegalArgumentException("Unknown Action!")
        }
    }
}
