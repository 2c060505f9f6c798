/*
 * Lists the callbacks a task makes to its host: progress notifications, starting activities or
 * services, managing broadcast receivers, and cancelling the current task.
 */
package com.samsung.knox.securefolder.backupandrestore.bnrtask

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter

interface ServiceAction {
    fun actionUpdateBackupProgressNotification()
    fun actionUpdateRestoreProgressNotification(msg:String)
    fun actionStartActivity(intent: Intent)
    fun actionStartService(intent: Intent)
    fun actionRegisterReceiver(broadcastReceiver: BroadcastReceiver, intentFilter: IntentFilter?)
    fun actionUnregisterReceiver(broadcastReceiver: BroadcastReceiver)
    fun cancelTask()
}
