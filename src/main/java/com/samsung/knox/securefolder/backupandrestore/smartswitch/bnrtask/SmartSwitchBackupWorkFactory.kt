/*
 * Builds the list of backup work items to run for a given Smart Switch request.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.bnrtask

import com.samsung.knox.securefolder.backupandrestore.work.backupwork.BackupWork
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest

interface SmartSwitchBackupWorkFactory {
    fun getBackupWork(smartSwitchRequest: SmartSwitchRequest): List<BackupWork>
}
