/*
 * Supplies a BackupRestoreBroadcastReceiverListener that ignores ping responses, error codes and
 * result codes, so SmartSwitchModule's injection test can build a BackupRestoreBroadcastReceiver
 * without reacting to anything.
 */
package com.samsung.knox.securefolder.backupandrestore.di.module

import com.samsung.knox.securefolder.backupandrestore.constant.ErrorCode
import com.samsung.knox.securefolder.backupandrestore.constant.ResultCode
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBroadcastReceiverListener

class SmartSwitchInjectionTestBroadcastReceiverListener : BackupRestoreBroadcastReceiverListener {
    override fun pingResponse() {}
    override fun errorCode(errorCode: ErrorCode) {}
    override fun response(resultCode: ResultCode) {}
}
