/*
 * Receives what BackupRestoreBroadcastReceiver parses from broadcasts: an error code, a success
 * result, or a calendar ping reply.
 */
package com.samsung.knox.securefolder.backuprestore.work

import com.samsung.knox.securefolder.backuprestore.constant.ErrorCode
import com.samsung.knox.securefolder.backuprestore.constant.ResultCode

interface BackupRestoreBroadcastReceiverListener {
    fun errorCode(errorCode: ErrorCode)
    fun response(resultCode: ResultCode)
    fun pingResponse()
}
