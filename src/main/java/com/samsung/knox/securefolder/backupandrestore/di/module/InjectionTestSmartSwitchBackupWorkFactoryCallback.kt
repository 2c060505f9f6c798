package com.samsung.knox.securefolder.backupandrestore.di.module

import com.samsung.knox.securefolder.backupandrestore.model.BackupResult
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.BackupWorkCallback
import org.json.JSONObject

/**
 * Empty BackupWorkCallback for the injection test's SmartSwitchBackupWorkFactory; success, error and result are ignored.
 */
class InjectionTestSmartSwitchBackupWorkFactoryCallback: BackupWorkCallback {
    override fun onSuccess(backupResult: BackupResult) {}
    override fun onError() {}
    override fun result(backupSize:Long,fileJsonObjects:List<JSONObject>) {}
}
