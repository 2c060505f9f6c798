/*
 * Callbacks a task uses to reach its host service: registering and unregistering receivers,
 * starting services or activities, updating progress notifications and cancelling the running
 * task.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.bnrtask

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter

interface ServiceAction {
    fun actionRegisterReceiver(receiver: BroadcastReceiver, intentFilter: IntentFilter)
    fun actionUnregisterReceiver(receiver: BroadcastReceiver)

    fun actionStartService(intent: Intent)
    fun actionStartActivity(intent: Intent)

    fun actionUpdateBackupProgressNotification()
    fun actionUpdateRestoreProgressNotification(appName: String)
    fun cancelTask()
}
