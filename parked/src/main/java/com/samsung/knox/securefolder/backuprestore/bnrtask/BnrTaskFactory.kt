/*
 * Maps an internal Smart Switch action string to a newly built BnrTask, passing the caller's
 * Bundle and ServiceAction only to those tasks whose constructors take them. Any action not listed
 * is rejected with an exception.
 */
package com.samsung.knox.securefolder.backuprestore.bnrtask

import android.os.Bundle
import com.samsung.knox.securefolder.backuprestore.ServiceAction
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BnrTaskFactory : KoinComponent {

    private val tag = this::class.java.simpleName
    /**
     * Resolved lazily through Koin by the backupRestoreHistory qualifier, so that definition must
     * be registered before the first create call.
     */
    private val history: History by inject(named("backupRestoreHistory"))

    fun create(action: String, bundle: Bundle, serviceAction: ServiceAction): BnrTask {
        // The action is recorded before matching, so a rejected action still leaves an entry.
        history.d(tag, "create($action)")
        // Matching is exact string equality, so an action with different case or an added suffix
        // falls through to the else branch. For example, the BACKUP_FINISH action ignores both
        // arguments and builds a directory-clear task.
        return when (action) {
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_MOVE_DATA" -> SmartSwitchMoveTask(bundle)
            // V2 related
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_START_V2" -> SmartSwitchV2BackupTask(bundle)
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_START_V2" -> SmartSwitchV2RestoreTask(bundle)
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_ITEM" -> BackupItemSelectionTask(bundle, serviceAction)
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_FINISH" -> SmartSwitchDirectoryClearTask()
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_START" -> SmartSwitchRestoreTask(bundle, serviceAction)
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_PASSWORD" -> SmartSwitchPasswordSetupTask(bundle, serviceAction)
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_CONFIRM_PASSWORD" -> SmartSwitchPasswordConfirmTask(serviceAction)
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_START" -> SmartSwitchBackupTask(bundle, serviceAction)
            else -> throw IllegalArgumentException("Unknown Action!")
        }
    }
}
