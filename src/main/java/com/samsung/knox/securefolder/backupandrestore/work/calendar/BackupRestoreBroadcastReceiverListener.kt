/*
 * Callbacks through which BackupRestoreBroadcastReceiver hands an error code, a ping reply or a
 * result code to the waiting work.
 */
package com.samsung.knox.securefolder.backupandrestore.work.calendar

import com.samsung.knox.securefolder.backupandrestore.constant.ErrorCode
import com.samsung.knox.securefolder.backupandrestore.constant.ResultCode

interface BackupRestoreBroadcastReceiverListener {
    fun errorCode(errorCode: ErrorCode)
    fun pingResponse()
    fun response(resultCode: ResultCode)
}
